package net.caldatia.Flow.Welcome.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.caldatia.Flow.Welcome.Activity.Fragment.WelcomeRegisterActivity;

import ww.corp.caldatia.R;

/**
 * Welcome screen, opened when the user's session needs confirming: hosts the registration
 * fragment, which may skip to MainActivity.
 */
public class WelcomeMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_slide);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new WelcomeRegisterActivity())
                    .commit();
        }
    }
}
