package net.caldatia.Flow.About.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import net.caldatia.Activity.Base.ActivityToolbarWithoutTitle;

import ww.corp.caldatia.R;

/**
 * "Acerca de" screen, opened from the version text and the more-info link of the drawer: shows
 * the app's name and installed version.
 */
public class About extends ActivityToolbarWithoutTitle {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acerca_de);

        TextView version = findViewById(R.id.version);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
