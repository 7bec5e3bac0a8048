/*
 * Checks how menu actions become started screens: the main screen's drawer rows, the profile
 * menu's rows, the rate row, and action strings passed straight to ParseOnClick.onClick. The main
 * helper logs the ANA user in and builds the main screen it returns. It waits until the drawer
 * holds the rows sent by the server, then drains any intents already started, so each later
 * getNextStartedActivity call returns only what the next tap opened. The row helper finds a drawer
 * row by its visible text and clicks it, and the tests then read that intent's component or
 * extras.
 */
package net.caldatia.Flow.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import net.caldatia.Flow.Check.Activity.CheckActivity;
import net.caldatia.Flow.Comment.Activity.MyCommentsActivity;
import net.caldatia.Flow.Favorites.Activity.FavActivity;
import net.caldatia.Flow.Gallery.Activity.GalleryActivity;
import net.caldatia.Flow.Login.Activity.ChangeUserDataActivity;
import net.caldatia.Flow.Login.Activity.UserProfileMenuActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Menu.Activity.CustomClickableMenu;
import net.caldatia.Flow.Menu.Activity.MenuBaseActivity;
import net.caldatia.Flow.Menu.Listener.ParseOnClick;
import net.caldatia.Flow.Resultsearch.Activity.BusinessLastVisits;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListSuggestedActivity;
import net.caldatia.Flow.Search.Activity.SearchActivity;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedMenu;
import net.caldatia.Flow.Web.Activity.WebActivity;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import ww.corp.caldatia.R;

public class ParseOnClickTest extends JobTestBase {

    /** Ana's main screen with its drawer, the server's rows (menu "5") included. */
    private MainActivity main() {
        // The login runs on its own main screen; the screen the test keeps is built only
        // afterwards.
        login(Robolectric.buildActivity(MainActivity.class).setup().get(), ANA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the drawer's server rows", () -> {
            ListView drawer = main.findViewById(R.id.left_drawer);
            // The wait needs more than three rows and the server's "Mis visitas" text at position
            // 2, so a drawer showing only its first rows does not end it.
            return drawer.getCount() > 3 && visibleTexts(drawer.getAdapter().getView(2, null, drawer)).contains("Mis visitas");
        });
        settle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static Intent row(MainActivity main, String title) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Every row whose texts contain title is clicked, not only the first;
            // getNextStartedActivity returns the earliest queued intent, so a title matching two
            // rows yields the first row's intent.
            if (visibleTexts(drawer.getAdapter().getView(i, null, drawer)).contains(title)) drawer.performItemClick(null, i, i);
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerAndProfileRowsOpenTheirScreens() {
        MainActivity main = main();
        assertEquals(SearchActivity.class.getName(), row(main, app.getString(R.string.buscarRes)).getComponent().getClassName());
        assertEquals(BusinessSuggestedMenu.class.getName(), row(main, app.getString(R.string.recomienda)).getComponent().getClassName());
        assertEquals(BusinessLastVisits.class.getName(), row(main, "Mis visitas").getComponent().getClassName());
        // A row for a server menu carries the menu id as a long "menu" extra; the row "Premios
        // 2024" is expected to hold 17.
        assertEquals(17L, row(main, "Premios 2024").getLongExtra("menu", 0));
        Intent account = row(main, app.getString(R.string.my_account));
        assertEquals(UserProfileMenuActivity.class.getName(), account.getComponent().getClassName());

        UserProfileMenuActivity profile = Robolectric.buildActivity(UserProfileMenuActivity.class, account).setup().get();
        RecyclerView rows = profile.findViewById(R.id.left_drawer);
        Class<?>[] expected = {ChangeUserDataActivity.class, FavActivity.class, MyCommentsActivity.class, GalleryActivity.class,
                BusinessLastVisits.class, BusinessListSuggestedActivity.class};
        // Taps the profile menu rows in order, and next is given the class expected at the same
        // index.
        for (int i = 0; i < expected.length; i++) {
            tapItem(rows, i);
            Intent started = next(profile, expected[i]);
            // Only the sixth row, index 5, must set OWN to true; the suggested list opened from a
            // fixed action string in fixedActivityDestinationsByName must lack that extra.
            if (i == 5) assertTrue(started.getBooleanExtra("OWN", false));
        }
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() {
        MainActivity main = main();
        // With activity checks off, the rate row's intent carries the store app's scheme link for
        // the app's package.
        assertEquals("market://details?id=ww.corp.caldatia", row(main, app.getString(R.string.vote_caldatia)).getDataString());

        // A device without the store app: only a browser takes the link.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ww.corp.caldatia"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getDataString(), row(main, app.getString(R.string.vote_caldatia)).getDataString());
    }

    @Test
    public void fixedActivityDestinationsByName() {
        CustomClickableMenu menu = Robolectric.buildActivity(CustomClickableMenu.class).setup().get();
        // Action strings split on '#': the first part picks the kind, the second the destination,
        // and an optional third is passed on, here as the "web" extra; onClick returns true for
        // this destination.
        assertTrue(ParseOnClick.onClick("FixedActivity#WebActivity#https://portal.example/guia", menu));
        assertEquals("https://portal.example/guia", next(menu, WebActivity.class).getStringExtra("web"));
        ParseOnClick.onClick("FixedActivity#CheckActivity", menu);
        next(menu, CheckActivity.class);
        ParseOnClick.onClick("FixedActivity#SuggestListActivity", menu);
        assertFalse(next(menu, BusinessListSuggestedActivity.class).hasExtra("OWN"));
        // A MenuActivity action reads its second part as the menu id and puts it in the long
        // "menu" extra, here 19.
        ParseOnClick.onClick("MenuActivity#19", menu);
        assertEquals(19L, next(menu, MenuBaseActivity.class).getLongExtra("menu", 0));
        // A fully qualified class name also works as the destination, alongside the short names
        // above.
        ParseOnClick.onClick("FixedActivity#" + CheckActivity.class.getName(), menu);
        next(menu, CheckActivity.class);
        assertFalse(menu.isFinishing());
        // An unknown class name makes the calling screen finish, while every earlier valid action
        // left it running.
        ParseOnClick.onClick("FixedActivity#net.caldatia.Flow.Desconocida", menu);
        assertTrue(menu.isFinishing());
    }
}
