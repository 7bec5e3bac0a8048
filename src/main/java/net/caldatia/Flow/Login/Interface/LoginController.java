/*
 * Callback contract for reporting a finished login and for starting a sign-in flow.
 */
package net.caldatia.Flow.Login.Interface;

public interface LoginController {

    void loginSuccess();

    void signIn();
}
