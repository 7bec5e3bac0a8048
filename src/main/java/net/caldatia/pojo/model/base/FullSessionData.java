/*
 * Adds a session number to the user id, device and token held by SessionData. Constructors either
 * take the four values, copy another FullSessionData, or combine an existing SessionData with a
 * separate session value. Equality and hashing chain to SessionData and then add session, so two
 * objects match only if they share the exact class and all four values.
 */
package net.caldatia.pojo.model.base;

import java.io.Serializable;
import java.util.Objects;

/**
 * Extends the SessionData, to contain session term
 * @see Long session
 * @see SessionData
 */
public class FullSessionData extends SessionData implements Serializable {


    private static final long serialVersionUID = -7375651356559845171L;
    /**
     * Session number
     */
    private Long session;

    public FullSessionData() {
    }

    public FullSessionData(String unique, String device, String token, Long session) {
        super(unique, device, token);
        this.session = session;
    }

    public FullSessionData(FullSessionData session) {
        super(session.getUnique_id(), session.getDevice(), session.getToken());
        this.session = session.getSession();

    }

    /**
     * A null sessionData throws NullPointerException inside the SessionData copy constructor.
     */
    public FullSessionData(SessionData sessionData, Long session) {
        super(sessionData);
        this.session = session;
    }

    public Long getSession() {
        return session;
    }

    public void setSession(Long session) {
        this.session = session;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        FullSessionData that = (FullSessionData) o;
        return Objects.equals(session, that.session);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), session);
    }
}
