package net.caldatia.pojo.model.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import net.caldatia.pojo.model.base.CeliStringBase;

/**
 * Opinion with the data of its author and the uris of its photos, to be shown in a list.
 * @see Comment
 * @see String firstName,lastName
 * @see String avatar
 * @see List<CeliStringBase> images uris of the photos
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentUser extends Comment implements Serializable {

    private static final long serialVersionUID = 3179024188748836492L;

    private String firstName;
    private String lastName;
    private String avatar;
    private List<CeliStringBase> images;

    public CommentUser() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<CeliStringBase> getImages() {
        return images;
    }

    public void setImages(List<CeliStringBase> images) {
        this.images = images;
    }
}
