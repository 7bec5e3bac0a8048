/*
 * Stand-in for Google sign-in's GoogleSignInClient: its sign-in intent opens the stand-in sign-in
 * screen (SignInStubActivity); signing out has nothing to clear and succeeds.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInStubActivity.class);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
