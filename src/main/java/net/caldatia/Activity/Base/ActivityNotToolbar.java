/*
 * Activity base whose setHolders installs the layout's tool_bar as the support action bar, with
 * the up and home buttons enabled and the title hidden, and hides the accion_toolbar view.
 */
package net.caldatia.Activity.Base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.caldatia.View.custom.TextViewBodyNG;

import ww.corp.caldatia.R;

public class ActivityNotToolbar extends AppCompatActivity {
    TextViewBodyNG accionToolbar;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Call after setContentView, since both views are looked up in the layout that is current at
     * that moment.
     */
    protected void setHolders() {

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        accionToolbar = (TextViewBodyNG) findViewById(R.id.accion_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        accionToolbar.setVisibility(View.GONE);
    }

}
