/*
 * Attaches an establishment identifier to the session fields of SessionData. Constructors cover a
 * user id alone, user id and device, all three fields, a copy of another SessionEst, or any
 * SessionData plus a separate idEst. Equality and hashing extend those of SessionData with idEst
 * and demand the same runtime class, so a SessionEst never equals a plain SessionData holding the
 * same fields.
 */
package net.caldatia.pojo.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

/**
 * SessionData of an establishment
 *
 * @see SessionData
 * @see Long idEst
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionEst extends SessionData implements Serializable {

    private static final long serialVersionUID = 1331483496193036392L;

    /// identifier of the establishment
    private Long idEst;

    public SessionEst() {
    }

    /**
     * device and token stay null here.
     */
    public SessionEst(String unique_id, Long idEst) {
        super(unique_id);
        this.idEst = idEst;
    }

    public SessionEst(String unique_id, String device, Long idEst) {
        super(unique_id, device);
        this.idEst = idEst;
    }

    public SessionEst(String unique_id, String device, String token, Long idEst) {
        super(unique_id, device, token);
        this.idEst = idEst;
    }

    public SessionEst(SessionEst sessionData) {
        super(sessionData.getUnique_id(), sessionData.getDevice(), sessionData.getToken());
        this.idEst = sessionData.getIdEst();
    }

    /**
     * Reads through getters, so any SessionData subclass can be the source, but only its three
     * base fields are kept.
     */
    public SessionEst(SessionData sessionData, Long idEst) {
        super(sessionData.getUnique_id(), sessionData.getDevice(), sessionData.getToken());
        this.idEst = idEst;
    }

    public Long getIdEst() {
        return idEst;
    }

    public void setIdEst(Long idEst) {
        this.idEst = idEst;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SessionEst that = (SessionEst) o;
        return Objects.equals(idEst, that.idEst);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), idEst);
    }
}
