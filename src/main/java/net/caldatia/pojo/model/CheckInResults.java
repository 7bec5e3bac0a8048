/*
 * Extends CheckIn with display fields for a check-in result: tim, a count, nameBusiness, shown,
 * image, slug and a Comment. JSON mapping ignores unknown properties and omits nulls, so unset
 * fields are left out of output. No equals or hashCode is declared here, so equality is whatever
 * CheckIn inherits.
 */
package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import net.caldatia.pojo.model.comment.Comment;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CheckInResults extends CheckIn implements Serializable {

    private static final long serialVersionUID = 5699644703198819468L;
    private String tim;
    private Long count;
    private String nameBusiness, shown, image, slug;
    private Comment comment;

    /**
     * Leaves idEst and every field declared here null; Jackson needs this no-argument form to
     * build the object.
     */
    public CheckInResults() { }
    /**
     * Passes sessionId and idEst up through CheckIn, then sets the seven fields declared here
     * directly.
     */
    public CheckInResults(String sessionId, Long idEst, String tim, Long count, String nameBusiness, String shown, String image, String slug, Comment comment) {
        super(sessionId, idEst);
        this.tim = tim;
        // count is a Long, so a missing count stays null and is dropped from JSON rather than
        // shown as zero.
        this.count = count;
        this.nameBusiness = nameBusiness;
        this.shown = shown;
        this.image = image;
        this.slug = slug;
        this.comment = comment;
    }    
    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        this.tim = tim;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
    
    public String getNameBusiness() {
        return nameBusiness;
    }    

    /**
     * The parameter is called name but it sets nameBusiness.
     */
    public void setNameBusiness(String name) {
        this.nameBusiness = name;
    }    

    public String getShown() {
        return shown;
    }

    public void setShown(String shown) {
        this.shown = shown;
    }
    
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
    
    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }    
    
    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }


    
}
