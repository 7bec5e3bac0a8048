/*
 * Adds the password field, calling super first so that skip and user are bound as well.
 */
package net.caldatia.Flow.Welcome.Activity.Fragment;

import net.caldatia.View.custom.EditTextBodyNG;

import ww.corp.caldatia.R;

public class WelcomeUserPassActivity extends WelcomeUserActivity {

    EditTextBodyNG pass;

    public void setHolders(){
        super.setHolders();
        pass = (EditTextBodyNG)container.findViewById(R.id.passField);
    }
}
