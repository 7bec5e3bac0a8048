/*
 * Stand-in for Google sign-in's GoogleSignIn: makes the client and reads the account out of the
 * result intent of the stand-in sign-in screen (SignInStubActivity). An intent without an account
 * (e.g. the screen was cancelled) gives a failed Task with ApiException, status 12501 (sign-in
 * cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data != null ? data.getStringExtra(SignInStubActivity.EXTRA_ID_TOKEN) : null;
        if (idToken == null)
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
