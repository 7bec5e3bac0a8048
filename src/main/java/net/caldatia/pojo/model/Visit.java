package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.base.FullSessionData;

/**
 * Visit of a user to an establishment or another place.
 * @see FullSessionData
 * @see String user name in the cloud
 * @see Long idEst identifier for the establishment
 * @see String source which one is the provider?
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Visit extends FullSessionData implements Serializable {

    /**
     * This is the same value as in Track; each class is versioned on its own, so a match does not
     * link them.
     */
    private static final long serialVersionUID = -6866527888897298474L;

    /// User which arrives to the establishment
    private String user;
    /// Who provides the information
    private String source;
    /// Identifier for the establishment
    private Long idEst;
    /// Name of the establishment
    private String name;

    public Visit(){
    }

    /**
     * The session fields are copied from sessionData; source and name are left null and are
     * dropped from JSON by the NON_NULL rule.
     */
    public Visit(FullSessionData sessionData, String user, Long idEst) {
        super(sessionData);
        this.user= user;
        this.idEst = idEst;
    }

    public Visit(String unique_id, String device, String token, Long session, String user, Long idEst) {
        super(unique_id, device, token, session);
        this.user= user;
        this.idEst = idEst;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only user and idEst are compared beyond the session fields; source and name do not affect
     * equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Visit visit = (Visit) o;
        return Objects.equals(user, visit.user) &&
                Objects.equals(idEst, visit.idEst);
    }

    @Override
    public int hashCode() {

        // The same fields as in equals, so that equal visits get equal hashes.
        return Objects.hash(super.hashCode(), user, idEst);
    }

    public Long getIdEst() {
        return idEst;
    }

    public void setIdEst(Long idEst) {
        this.idEst = idEst;
    }
}
