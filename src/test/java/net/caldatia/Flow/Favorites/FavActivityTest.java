/*
 * Tests the favourites screen opened from the profile menu: map markers and list rows for the ANA
 * user's favourites, and opening a business from a row. It also covers filtering by a name search,
 * by a tag suggestion from FavProvider, and clearing the box. markers reads the map fragment's
 * visible texts and rows reads the list's, where each name is followed by one text holding its
 * tags.
 */
package net.caldatia.Flow.Favorites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Favorites.Activity.FavActivity;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ww.corp.caldatia.R;

public class FavActivityTest extends JobTestBase {

    private static final String FRAGUA = "Restaurante La Fragua de Mayor", NAPOLI = "Pizzería Napoli Libre",
            LUCIA = "Restaurante Casa Lucía";

    /** The profile menu's favourites: names with their tags, one marker each, a row opens its business. */
    @Test
    public void favouritesShowListAndMapAndOpenTheBusiness() {
        // settle lets the favourites arrive before the checks run.
        FavActivity fav = openFavourites().setup().get();
        settle();
        assertEquals(List.of(FRAGUA, NAPOLI, LUCIA), markers(fav));
        // Each tag is prefixed with » and followed by two spaces.
        assertEquals(List.of(FRAGUA, "»cena  »amigos  ", NAPOLI, "»pizza  "), rows(fav));
        shadowOf((ListView) fav.findViewById(R.id.lista)).performItemClick(1);
        Intent opened = shadowOf(fav).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        // Position 1, the second row, opens business 5.
        assertEquals(5L, opened.getLongExtra("establecimiento", 0));
    }

    /** A search by name, even before the favourites arrive, then a tag suggestion, then clearing the box. */
    @Test
    public void searchFiltersByNameOrTag() {
        // The screen is only created, so the search intent reaches it through newIntent before it
        // starts and before the favourites load.
        ActivityController<FavActivity> controller = openFavourites().create();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Napoli"));
        FavActivity fav = controller.start().resume().visible().get();
        settle();
        assertEquals(List.of(NAPOLI), markers(fav));
        assertEquals(List.of(NAPOLI, "»pizza  "), rows(fav));

        SearchView box = (SearchView) ((Toolbar) fav.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.search).getActionView();
        box.setQuery("cen", false);
        // Queries the provider directly, with the typed text as the URI's last segment.
        Cursor suggestions = fav.getContentResolver().query(Uri.parse("content://ww.corp.caldatia.FavProvider/search_suggest_query/cen"), null, null, null, null);
        suggestions.moveToFirst();
        assertEquals("cena", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The suggestion's data id becomes the last segment of the tags URI, which is sent as an
        // ACTION_VIEW intent.
        String id = suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://ww.corp.caldatia.FavProvider/tags/" + id)));
        settle();
        // Only the two favourites tagged cena remain.
        assertEquals(List.of(FRAGUA, LUCIA), markers(fav));
        assertEquals(List.of(FRAGUA, "»cena  »amigos  ", LUCIA, "»familia  »cena  "), rows(fav));

        // An empty query brings back all three markers.
        box.setQuery("", false);
        settle();
        assertEquals(List.of(FRAGUA, NAPOLI, LUCIA), markers(fav));
    }

    private ActivityController<FavActivity> openFavourites() {
        return Robolectric.buildActivity(FavActivity.class, fromProfileMenu(ANA, 1));
    }

    private static List<String> markers(FavActivity fav) {
        return visibleTexts(fav.getFragmentManager().findFragmentById(R.id.map).getView());
    }

    private static List<String> rows(FavActivity fav) {
        return visibleTexts(fav.findViewById(R.id.lista));
    }
}
