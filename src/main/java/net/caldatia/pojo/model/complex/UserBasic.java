/*
 * Bundles a User with three counters for comments, favourites and images, carried as one
 * serializable value. Jackson ignores unknown properties and leaves out null fields.
 */
package net.caldatia.pojo.model.complex;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.User;
import net.caldatia.pojo.model.base.CeliBase;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UserBasic extends CeliBase implements Serializable {
    private static final long serialVersionUID = 1283316361110884307L;

    private User user;
    /**
     * The counts are boxed Longs, so a count that was never set stays null and is omitted from
     * JSON, which keeps it distinct from 0.
     */
    private Long countComments;
    private Long countFavs;
    private Long countImages;

    public UserBasic(){}

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Long getCountComments() {
        return countComments;
    }

    public void setCountComments(Long countComments) {
        this.countComments = countComments;
    }

    public Long getCountFavs() {
        return countFavs;
    }

    public void setCountFavs(Long countFavs) {
        this.countFavs = countFavs;
    }

    public Long getCountImages() {
        return countImages;
    }

    public void setCountImages(Long countImages) {
        this.countImages = countImages;
    }

    /**
     * countImages is left out of both equals and hashCode. Two objects that differ only in image
     * count compare equal, and they still hash alike, so the two methods stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserBasic userBasic = (UserBasic) o;
        return Objects.equals(user, userBasic.user) &&
                Objects.equals(countComments, userBasic.countComments) &&
                Objects.equals(countFavs, userBasic.countFavs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(user, countComments, countFavs);
    }

}
