/*
 * Business screen reached from another screen. Both overrides only pass through to
 * BusinessActivity.
 */
package net.caldatia.Flow.Business.Activity;

import android.os.Bundle;

public class BusinessActivityFromOther extends BusinessActivity {


    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
