/*
 * Stand-in for Google's account picker / sign-in screen: it asks nothing and finishes at once with
 * RESULT_OK and the signed-in account. The email comes from the System property
 * "caldatia.google.email" (default google.user@example.com) and the id token is
 * "stub-google-id-token:" + email, which the replacement server accepts.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInStubActivity extends Activity {

    static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("caldatia.google.email", "google.user@example.com");
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_ID_TOKEN, "stub-google-id-token:" + email));
        finish();
    }
}
