package net.caldatia.pojo.model.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import net.caldatia.pojo.model.CeliFile;
import net.caldatia.pojo.model.base.SessionEst;

/**
 * Opinion of a user about a business: rating and text, plus the photos sent with it.
 * @see SessionEst
 * @see Long id
 * @see Long rating
 * @see String comment text of the opinion
 * @see Long uid
 * @see String name name of the business
 * @see String tim date
 * @see String photo
 * @see List<CeliFile> encodedFiles photos sent with a new opinion
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Comment extends SessionEst implements Serializable {

    private static final long serialVersionUID = -6061285776850037289L;

    private Long id;
    private Long rating;
    private String comment;
    private Long uid;
    private String name;
    private String tim;
    private String photo;
    private List<CeliFile> encodedFiles;

    public Comment() {
    }

    /**
     * A new opinion of the user unique_id; id, uid, tim and photo are set by the server.
     */
    public Comment(Long rating, String comment, List<CeliFile> encodedFiles, Long idEst, String name, String unique_id) {
        super(unique_id, idEst);
        this.rating = rating;
        this.comment = comment;
        this.encodedFiles = encodedFiles;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRating() {
        return rating;
    }

    public void setRating(Long rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        this.tim = tim;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<CeliFile> getEncodedFiles() {
        return encodedFiles;
    }

    public void setEncodedFiles(List<CeliFile> encodedFiles) {
        this.encodedFiles = encodedFiles;
    }
}
