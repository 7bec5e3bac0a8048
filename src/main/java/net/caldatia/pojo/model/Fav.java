package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import net.caldatia.pojo.model.base.SessionEst;

/**
 * A favourite business of the user, with the user's tags.
 * @see SessionEst
 * @see String tags
 * @see String name name of the business
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Fav extends SessionEst implements Serializable {

    private static final long serialVersionUID = 4708242113405856546L;

    private String tags;
    private String name;

    public Fav() {
    }

    /**
     * Tags and name stay null.
     */
    public Fav(SessionEst sessionEst) {
        super(sessionEst);
    }

    public Fav(SessionEst sessionEst, String tags) {
        super(sessionEst);
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
