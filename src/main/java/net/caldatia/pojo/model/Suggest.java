/*
 * Extends SessionData with a comment, tim, idSuggest, idEst and two counters named OK and KO. JSON
 * mapping ignores unknown properties and omits nulls. equals and hashCode add only the comment to
 * SessionData's checks, so idSuggest, idEst, tim and the counters do not affect equality.
 */
package net.caldatia.pojo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Objects;

import net.caldatia.pojo.model.base.SessionData;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Suggest extends SessionData implements Serializable {

    private static final long serialVersionUID = -3381636000939493308L;
    private String comment;
    private String tim;
    /**
     * OK and KO are Long, so unset counts are null rather than zero and are left out of JSON.
     */
    private Long idSuggest, idEst, OK, KO;

    public Suggest() {
        super();
    }

    /**
     * Passes only sessionId to SessionData; every field here but comment stays null.
     */
    public Suggest(String comment, String sessionId) {
        super(sessionId);
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTim() {
        return tim;
    }

    public void setTim(String tim) {
        this.tim = tim;
    }

    public Long getIdSuggest() {
        return idSuggest;
    }

    public void setIdSuggest(Long idSuggest) {
        this.idSuggest = idSuggest;
    }

    public Long getIdEst() {
        return idEst;
    }

    public void setIdEst(Long idEst) {
        this.idEst = idEst;
    }

    public Long getOK() {
        return OK;
    }

    public void setOK(Long OK) {
        this.OK = OK;
    }

    public Long getKO() {
        return KO;
    }

    public void setKO(Long KO) {
        this.KO = KO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Suggest suggest = (Suggest) o;
        // Two suggestions with equal session data and the same comment are equal even with
        // different idSuggest or idEst.
        return Objects.equals(comment, suggest.comment);
    }

    @Override
    public int hashCode() {
        // The hash covers the parent hash and comment, matching what equals compares.
        return Objects.hash(super.hashCode(), comment);
    }
}
