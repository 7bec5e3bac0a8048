/*
 * Holds the user identifier, device and token that tie a request to a caller, and is the base of
 * the other session types. Any field may be null; the shorter constructors set the missing ones to
 * null explicitly. Copying, by constructor or by setSessionData, takes all three fields straight
 * from another instance. Jackson skips unknown properties when reading and omits null fields when
 * writing. equals and hashCode use all three fields, and equals requires the same runtime class,
 * so subclasses that call super.equals keep that rule.
 */
package net.caldatia.pojo.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

/**
 * Unique & basic data session, to associate a session to each request
 *
 * @see String unique_id
 * @see String device identification of the device
 * @see String token
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SessionData extends CeliBase implements Serializable {

    private static final long serialVersionUID = 7022142093139417838L;

    /// user identificator in the system
    private String unique_id;
    /// device in a human readable String
    private String device;
    /// token to be authenticated
    private String token;

    public SessionData() {
    }

    public SessionData(SessionData sessionData) {
        this.unique_id = sessionData.unique_id;
        this.device = sessionData.device;
        this.token = sessionData.token;
    }

    /**
     * Overwrites all three fields in place, nulls included, so values set earlier are lost; a null
     * argument throws NullPointerException.
     */
    public void setSessionData(SessionData sessionData) {
        this.unique_id = sessionData.unique_id;
        this.device = sessionData.device;
        this.token = sessionData.token;
    }

    public SessionData(String unique_id) {
        this.unique_id = unique_id;
        this.device = null;
        this.token = null;
    }

    public SessionData(String unique_id, String device) {
        this.unique_id = unique_id;
        this.device = device;
        this.token = null;
    }

    public SessionData(String unique_id, String device, String token) {
        this.unique_id = unique_id;
        this.device = device;
        this.token = token;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass rather than instanceof keeps equals symmetric between this class
        // and subclasses such as SessionEst.
        if (o == null || getClass() != o.getClass()) return false;
        SessionData that = (SessionData) o;
        return Objects.equals(unique_id, that.unique_id) &&
                Objects.equals(device, that.device) &&
                Objects.equals(token, that.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(unique_id, device, token);
    }
}
