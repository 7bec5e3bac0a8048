/*
 * Screen that fetches a menu definition by id and hands it to the renderer that matches its type.
 * onCreate reads the "menu" id and the "nuevoInicio" flag from the intent, shows a loading layout
 * and runs Loader, which requests GET_ACTIVITY with this activity as the ActivityForData receiver.
 * dataReceived then records a MENU_VIEW for the menu. It either lets an adapter replace the
 * content view or starts another screen and finishes. Back and home both call startMainActivity
 * first, so a menu opened as the first screen leaves MainActivity behind it.
 */
package net.caldatia.Flow.Menu.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.ActivityOptionsCompat;

import java.util.Arrays;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Interfaces.ActivityForData;
import net.caldatia.Flow.Menu.Adapter.FullImageTextAdapter;
import net.caldatia.Flow.Menu.Adapter.ImageListAdapter;
import net.caldatia.Flow.Menu.Adapter.ImageTextAdapter;
import net.caldatia.Flow.Menu.Listener.ParseOnClick;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListMenuActivity;
import net.caldatia.Utils.Alertas;
import net.caldatia.pojo.model.menu.MenuActivity;
import net.caldatia.pojo.model.menu.MenuElement;
import net.caldatia.pojo.model.search.ListIds;

import ww.corp.caldatia.R;

public class MenuBaseActivity extends CustomClickableMenu implements ActivityForData {

    private Long           menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is the default when the extra is absent and is treated as meaning no menu.
        menuId = (getIntent().getLongExtra("menu", 0));
        firstActivity = getIntent().getBooleanExtra("nuevoInicio", false);
        if (menuId == 0L) {
            Alertas.alertErrorRetry(this, null, this.getClass());
            this.supportFinishAfterTransition();
            return;
        }
        setContentView(R.layout.fake_loading);
        new Loader().execute();
    }

    @Override
    public void lookForData() {

    }

    @Override
    public void dataReceived(Object... dataObjects) {
        // The first data object is expected to be the MenuActivity; any other type throws
        // ClassCastException.
        MenuActivity menuActivity = (MenuActivity) dataObjects[0];

        APIController.execute(APIDataType.MENU_VIEW, new ListIds(Arrays.asList(menuActivity.getId())));

        switch (menuActivity.getType()) {
            case "ImageText":
                setTheme(R.style.AppThemeTrans);
                new ImageTextAdapter().setActivity(MenuBaseActivity.this, menuActivity);
                break;
            case "FullImageText":
                new FullImageTextAdapter().setActivity(MenuBaseActivity.this, menuActivity);
                break;
            // The first element's source must hold a numeric id; for example "42" opens the
            // business list for menu 42. A non-numeric source throws NumberFormatException, and an
            // empty element list throws IndexOutOfBoundsException.
            case "BusinessList":
                Intent intent = new Intent(this, BusinessListMenuActivity.class);
                MenuElement menuElement = menuActivity.getElements().get(0);

                intent.putExtra("menu", Long.parseLong(menuElement.getSource()));
                Bundle bndlanimation = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();

                initMenu(intent, bndlanimation);
                this.supportFinishAfterTransition();
                break;
            case "ImageList":
                new ImageListAdapter().setActivity(MenuBaseActivity.this, menuActivity);
                break;
            // Unknown types are passed as strings to ParseOnClick, and this screen then finishes.
            default:
                ParseOnClick.onClick(menuActivity.getType(), this);
                this.supportFinishAfterTransition();
        }

    }


    public class Loader extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            // Runs off the main thread; this activity is passed as the receiver so that the
            // response can come back through dataReceived.
            APIController.execute(APIDataType.GET_ACTIVITY, new ListIds(Arrays.asList(menuId)), (ActivityForData) MenuBaseActivity.this);

            return true;
        }

    }

    @Override
    public void onBackPressed() {
        startMainActivity();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startMainActivity();
                this.supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
