/*
 * Shared base for the menu renderers. It holds the activity, the menu and the toolbar, sets up the
 * toolbar as an up-enabled action bar with no title, and sends clicks to MenuOnClick. Subclasses
 * must call setActivity first and must set their content view before calling setHolders.
 */
package net.caldatia.Flow.Menu.Adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.caldatia.Flow.Menu.Listener.MenuOnClick;
import net.caldatia.pojo.model.menu.MenuActivity;
import net.caldatia.pojo.model.menu.MenuElement;

import ww.corp.caldatia.R;

public class MenuAdapter {

    protected AppCompatActivity activity;
    protected Toolbar toolbar;
    protected MenuActivity menuActivity;

    public void setActivity(AppCompatActivity activity, MenuActivity menuActivity) {
        this.activity = activity;
        this.menuActivity = menuActivity;
    }


    protected void setHolders() {
        // Layouts name the toolbar either toolbar or tool_bar; toolbar is preferred when both are
        // present.
        if (activity.findViewById(R.id.toolbar) != null) {
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        } else {
            toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        }
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Passes only the element, unlike setOnClick, which also passes a view.
     */
    void setEfectiveOnClick(MenuElement element) {
        MenuOnClick.onClick(element, activity);
    }

    void setOnClick(MenuElement element, View view) {
        MenuOnClick.onClick(element, view, activity);
    }
}
