/*
 * Stand-in for Google sign-in's GoogleSignInAccount: the signed-in account handed back by the
 * stand-in sign-in screen (SignInStubActivity).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
