/*
 * Checked exception carrying only a CaldatiaExceptionType, set at construction and replaceable
 * through setType; super() gets no message or cause.
 */
package net.caldatia.Utils.Exception;

public class CaldatiaException extends Exception {

    private CaldatiaExceptionType type;

    public CaldatiaException(CaldatiaExceptionType type) {
        super();
        this.type = type;
    }

    public CaldatiaExceptionType getType() {
        return type;
    }

    public void setType(CaldatiaExceptionType type) {
        this.type = type;
    }

}
