/*
 * Callback contract with a single notification that registration succeeded.
 */
package net.caldatia.Flow.Login.Interface;

public interface RegisterController {

    void registerSuccess();

}
