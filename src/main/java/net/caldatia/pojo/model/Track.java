package net.caldatia.pojo.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import net.caldatia.pojo.model.base.FullSessionData;

/**
 * Record of an action performed by a user.
 * @see FullSessionData unique_id device token session
 * @see String action
 * @see Timestamp tim time of the action.
 * @see String description
 */
public class Track extends FullSessionData implements Serializable {

    private static final long serialVersionUID = -6866527888897298474L;

    /// Action to be saved
    private String action;
    /**
     * Time of the action.
     */
    private Timestamp tim;
    /**
     * Extra information about the action.
     */
    private String description;
    /**
     * Indicate a second aditional information
     */
    private String description1;


    /**
     * Fill the fields wit the parameters passed
     * @param action action performed by the user
     * @param tim indicate the moment in time
     * @param description first value is the description, the optional second one is description1
     */
    public void fillFields(String action, Timestamp tim, String... description) {

        // The action and time are always overwritten, so a call with only an action resets both
        // descriptions to null.
        this.action = action;
        this.tim = tim;

        // An empty varargs array gives null; a single value sets description and clears
        // description1.
        this.description = description.length > 0 ? description[0] : null;

        // Values past the second are ignored, so three strings keep only the first two.
        if (description.length > 1)
            this.description1 = description[1];
        else
            this.description1 = null;
    }

    ///default constructor
    public Track() {
    }

    public Track(String unique_id, String device, String token, Long session, String action, String description, String description1) {
        super(unique_id, device, token, session);
        // The time is left null here; use the constructor that takes a Timestamp, or setTim, to
        // record it.
        fillFields(action, null, description, description1);
    }

    public Track(String unique_id, String device, String token, Long session, String action, Timestamp tim, String description, String description1) {
        super(unique_id, device, token, session);
        fillFields(action, tim, description, description1);
    }

    /**
     * The session fields are copied from sessionData, and the varargs are passed on unchanged, so
     * zero, one or two descriptions are accepted.
     */
    public Track(FullSessionData sessionData, String action, String... description) {
        super(sessionData);
        fillFields(action, null, description);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Timestamp getTim() {
        return tim;
    }

    public void setTim(Timestamp tim) {
        this.tim = tim;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    /**
     * Equality needs the same concrete class, equal session fields from FullSessionData and all
     * four own fields equal, nulls included.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Track track = (Track) o;
        return Objects.equals(action, track.action) &&
                Objects.equals(tim, track.tim) &&
                Objects.equals(description, track.description) &&
                Objects.equals(description1, track.description1);
    }

    @Override
    public int hashCode() {
        // Built on the parent hash so that it agrees with equals, which also checks the session
        // fields.
        return Objects.hash(super.hashCode(), action, tim, description, description1);
    }
}
