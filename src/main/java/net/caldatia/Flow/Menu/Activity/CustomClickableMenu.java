/*
 * Base activity that launches a menu target either from itself or from an Activity set through
 * setActivity. When it starts the target itself and firstActivity is true, it starts MainActivity
 * first, so MainActivity sits beneath the target in the back stack.
 */
package net.caldatia.Flow.Menu.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.caldatia.Flow.Main.Activity.MainActivity;

public class CustomClickableMenu extends AppCompatActivity {

    protected boolean firstActivity = false;

    private Activity activity = null;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void initMenu(Intent intent) {
        if (activity == null) {
            startMainActivity();
            startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void initMenu(Intent intent, Bundle options) {
        if (activity == null) {
            startMainActivity();
            startActivity(intent, options);
        } else {
            activity.startActivity(intent, options);
        }
    }

    /**
     * Does nothing unless a subclass has set firstActivity before this runs.
     */
    protected void startMainActivity() {
        if (firstActivity) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
