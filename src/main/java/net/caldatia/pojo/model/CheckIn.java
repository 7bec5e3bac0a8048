/*
 * Adds an idEst value to SessionData; the empty constructor leaves it null.
 */
package net.caldatia.pojo.model;

import java.io.Serializable;

import net.caldatia.pojo.model.base.SessionData;

public class CheckIn extends SessionData implements Serializable {

    private static final long serialVersionUID = -6689444961598123061L;

    private Long idEst;

    /**
     * Passes only sessionId to SessionData before storing idEst.
     */
    public CheckIn(String sessionId, Long idEst) {
        super(sessionId);
        this.idEst = idEst;
    }

    public CheckIn() {
        super();
    }

    public Long getIdEst() {
        return idEst;
    }

    public void setIdEst(Long idEst) {
        this.idEst = idEst;
    }

}
