/*
 * Toolbar activity that hides the title and closes when the home (up) button is pressed. Its
 * setToolbar runs the parent's lookup and up-arrow setup, then turns the title off.
 */
package net.caldatia.Activity.Base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

public class ActivityToolbarWithoutTitle extends ActivityToolbar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes after any transition; every other item returns false without reaching the
        // superclass handler.
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        this.setToolbar();
    }

    @Override
    public void setToolbar() {
        super.setToolbar();

        ActionBar actionBar =  getSupportActionBar();
        if ( actionBar != null )
            actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The inherited onResume already binds the listeners; this call sets a fresh set on the
        // same views.
        setListeners();
    }


}
