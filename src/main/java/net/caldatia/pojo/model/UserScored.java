package net.caldatia.pojo.model;

import java.io.Serializable;

/**
 * Class to communicate the obtained value of the Score to an object user to be shown in a View
 * @see String unique_id
 * @see String firstName
 * @see String lastName
 * @see String email
 * @see String avatar
 * @see Double score the obtained
 */
public class UserScored extends User implements Serializable {

    private static final long serialVersionUID = -7282756920134891067L;

    /// Score of the user
    private Double score;

    public UserScored() {
    }

    /**
     * Only the score is set; every User field keeps its default.
     */
    public UserScored(Double score) {
        this.score = score;
    }

    public UserScored(String unique_id, String firstName, String lastName, String email, Double score) {
        // The avatar argument of the parent is passed as null, so it is not filled by this
        // constructor.
        super(unique_id, firstName, lastName, email, null);
        this.score = score;
    }

    public UserScored(String unique_id, String firstName, String lastName, Double score) {
        super(unique_id, firstName, lastName, null, null);
        this.score = score;
    }

    /**
     * The avatar goes through setAvatar after the parent call, because the parent constructor used
     * here receives null for it.
     */
    public UserScored(String unique_id, String firstName, String lastName, Double score, String avatar) {
        super(unique_id, firstName, lastName, null, null);
        this.score = score;
        setAvatar(avatar);
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
