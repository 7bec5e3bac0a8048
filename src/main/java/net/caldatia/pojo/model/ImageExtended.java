/*
 * Extends Image with a poster id, names, avatar, a vote count, a business name and tim. tim always
 * goes through setTim, which keeps it only when CommonConstants.MODEL_VERSION exceeds 1 and
 * otherwise stores null, so with version 1 tim is never set and NON_NULL leaves it out of JSON.
 * equals and hashCode add names, avatar and votes to Image's checks.
 */
package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.CommonConstants;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImageExtended extends Image implements Serializable {

    private static final long serialVersionUID = -7505683463232861614L;
    private Long id, votes;
    private String firstname, lastname, avatar, business, tim;

    /**
     * Calls Image's empty constructor implicitly; every field starts null.
     */
    public ImageExtended() {
    }

    /**
     * Uses Image's URI-first constructor, so encoded and fileName stay null.
     */
    public ImageExtended(Long id, String uri, Long idEst, String sessionId, String firstname, String lastname, String avatar, Long votes, String business, String tim) {
        super(uri, idEst, sessionId);
        this.id = id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.avatar = avatar;
        this.votes = votes;
        this.business = business;
        // Goes through setTim rather than the field so the version gate applies here too.
        this.setTim(tim);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getVotes() {
        return votes;
    }

    public void setVotes(Long votes) {
        this.votes = votes;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        // E.g. with MODEL_VERSION 2 the given value is kept; with 1 or lower null is stored
        // whatever is passed.
        if (CommonConstants.MODEL_VERSION > 1) {
            this.tim = tim;
        } else {
            this.tim = null;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ImageExtended that = (ImageExtended) o;
        // id, business and tim are left out, so two images differing only in them are equal.
        return Objects.equals(firstname, that.firstname) && Objects.equals(lastname, that.lastname) && Objects.equals(avatar, that.avatar) && Objects.equals(votes, that.votes);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, on top of Image's hash.
        return Objects.hash(super.hashCode(), firstname, lastname, avatar, votes);
    }
}
