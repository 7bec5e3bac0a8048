/*
 * Callback contract with a single notification that a new password was requested.
 */
package net.caldatia.Flow.Login.Interface;

public interface ForgotPassController {

    void newPasswordRequested();

}
