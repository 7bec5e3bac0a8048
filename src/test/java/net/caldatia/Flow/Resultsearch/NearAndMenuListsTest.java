/*
 * Exercises the result lists that lead to maps: the near list, a server menu's list with its paged
 * loading, their maps, the near map without a position, and the near map opened from the new-place
 * notification. It also checks how the two result adapters rebind a card. Each map test builds the
 * map screen from the intent its list started for a result, then uses markers to wait until the
 * given titles appear in the marker list the map fragment shows. Screens that depend on position
 * read the coordinates held by ManageInitLoad, so tests set them before building the screen.
 */
package net.caldatia.Flow.Resultsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import net.caldatia.Common.Data.BusquedaEst;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListMenuActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListNearActivity;
import net.caldatia.Flow.Resultsearch.Activity.MapMenuActivity;
import net.caldatia.Flow.Resultsearch.Activity.MapNearActivity;
import net.caldatia.Flow.Resultsearch.Activity.MapNearFromNotifActivity;
import net.caldatia.Flow.Resultsearch.Adapter.RVBusinessAdapter;
import net.caldatia.Flow.Resultsearch.Adapter.RVEstAdapter;
import net.caldatia.Flow.Resultsearch.Adapter.TypeListBusiness;
import net.caldatia.Flow.Search.model.Searcher;
import net.caldatia.JobTestBase;
import net.caldatia.Manage.ManageInitLoad;
import net.caldatia.Utils.Notifications;
import net.caldatia.pojo.model.business.BusinessSuggested;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ww.corp.caldatia.R;

/**
 * The near list and the menu's business list, their maps and the near map of the new-place
 * notification.
 */
public class NearAndMenuListsTest extends JobTestBase {

    @Test
    public void theNearListShowsDistancesAndItsMapOpensABusiness() {
        // The device's position, as the GPS listener stores it, and the home's near item.
        ManageInitLoad.getInstance().setCoordenadas(LATITUDE, LONGITUDE);
        Searcher.getInstance().setRequestedQuery(true);
        BusinessListNearActivity near = Robolectric.buildActivity(BusinessListNearActivity.class, new Intent(app, BusinessListNearActivity.class)).setup().get();
        // 15 is the size of the first page loaded, as the menu test shows when its second page
        // brings the count to 20.
        RecyclerView list = rows(near, 15);
        // Skipping index 0, the texts that follow are the first business's name, its type and its
        // distance with two decimals.
        assertEquals(Arrays.asList("Confitería del Sol", "Panadería y obrador", "0.03 km"), visibleTexts(list).subList(1, 4));
        tapItem(list, 0);
        // The tapped first row opens business id 1.
        assertEquals(1L, shadowOf(near).getNextStartedActivity().getLongExtra("establecimiento", 0));

        shadowOf(near).clickMenuItem(R.id.mapView);
        // The map is started for a result, so it can answer the list that opened it.
        ShadowActivity.IntentForResult started = shadowOf(near).getNextStartedActivityForResult();
        MapNearActivity map = Robolectric.buildActivity(MapNearActivity.class, started.intent).setup().get();
        LinearLayout markers = markers(map, "Confitería del Sol", "Cafetería Arturo");
        // each business once, though the map came twice and a further page arrived
        settle();
        List<String> titles = visibleTexts(markers);
        assertEquals(titles.size(), new HashSet<>(titles).size());
        tapMarker(markers, "Cafetería Arturo");
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        // The business opened from that marker has id 18.
        assertEquals(18L, opened.getLongExtra("establecimiento", 0));
    }

    @Test
    public void theMenuListAndItsMapPageThroughTheMenu() {
        // As MenuBaseActivity opens a BusinessList page; menu 104 lists 20 businesses.
        Intent intent = new Intent(app, BusinessListMenuActivity.class).putExtra("menu", 104L);
        BusinessListMenuActivity menu = Robolectric.buildActivity(BusinessListMenuActivity.class, intent).setup().get();
        RecyclerView list = rows(menu, 15);
        assertEquals("Cafetería Arturo", visibleTexts(list).get(1));
        // Scrolling to the last loaded row, index 14, triggers the next page; the wait ends when
        // the adapter holds all 20.
        list.scrollToPosition(14);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 20);
        String[] secondPage = {"Taberna El Trigo Limpio", "Restaurante La Fragua de Mayor", "Confitería del Sol", "Restaurante Cervantes", "Panadería Complutense"};
        for (int i = 0; i < secondPage.length; i++) {
            // Each second-page row is scrolled into view and the looper idled, so its holder is
            // bound before its texts are read.
            list.scrollToPosition(15 + i);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(visibleTexts(list.findViewHolderForAdapterPosition(15 + i).itemView).contains(secondPage[i]));
        }

        shadowOf(menu).clickMenuItem(R.id.mapView);
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        MapMenuActivity map = Robolectric.buildActivity(MapMenuActivity.class, started.intent).setup().get();
        // The map shows businesses from both pages, including the first and the last.
        markers(map, "Cafetería Arturo", "Restaurante Cervantes", "Panadería Complutense");
        shadowOf(map).clickMenuItem(R.id.listViewMenu);
        // Choosing the list from the map's menu returns RESULT_OK to the list that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());

        // the map of all results asks for its large page, which holds all 20
        Intent all = new Intent(started.intent).putExtra("allResults", true);
        markers(Robolectric.buildActivity(MapMenuActivity.class, all).setup().get(), "Cafetería Arturo", "Panadería Complutense");
    }

    @Test
    public void theNearMapWithoutAPositionAsksToRetry() {
        MapNearActivity map = Robolectric.buildActivity(MapNearActivity.class).setup().get();
        // With no stored position the map finishes at once and leaves an alert whose message is
        // the retry string.
        assertTrue(map.isFinishing());
        assertEquals(app.getString(R.string.retry), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A card bound again to another item, as the list does on scrolling, shows only that item's parts. */
    @Test
    public void aReboundCardShowsItsOwnItem() {
        BusquedaEst plain = new BusquedaEst(), near = new BusquedaEst(), more = new BusquedaEst();
        plain.setId(1L);
        plain.setAwards(List.of());
        near.setId(2L);
        near.setAwards(List.of());
        // near has coordinates, a distance and votes, so its card shows the suggested and distance
        // parts, while plain has none of them.
        near.setLatLng(new LatLng(LATITUDE, LONGITUDE + 0.01));
        near.setDistance(0.8);
        near.setOk(3L);
        near.setKo(1L);
        more.setId(-1L);
        ViewGroup parent = new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme));
        // as the near list, with its ad on the fourth card
        RVEstAdapter results = new RVEstAdapter(Arrays.asList(plain, near, plain, near), new LatLng(LATITUDE, LONGITUDE));
        RVEstAdapter.EstViewHolder card = results.createViewHolder(parent, 0);
        // Binding position 3 first puts the ad on the card; binding position 0 afterwards must
        // hide it, so parts set for an earlier item must not survive a rebind.
        results.bindViewHolder(card, 3);
        results.bindViewHolder(card, 0);
        assertVisible(card.itemView, false, R.id.adView, R.id.suggested, R.id.distance);
        results.bindViewHolder(card, 1);
        assertVisible(card.itemView, true, R.id.suggested, R.id.distance);
        // as the home's near list, whose last card leads to the whole list
        RVEstAdapter home = new RVEstAdapter(Arrays.asList(near, more), new LatLng(LATITUDE, LONGITUDE), true, TypeListBusiness.NEAR);
        card = home.createViewHolder(parent, 0);
        // Binding the "more" item first and a real one after checks that the card body comes back
        // and the more element hides.
        home.bindViewHolder(card, 1);
        home.bindViewHolder(card, 0);
        assertVisible(card.itemView, true, R.id.card);
        assertVisible(card.itemView, false, R.id.more_elements);

        BusinessSuggested suggested = new BusinessSuggested(), moreSuggested = new BusinessSuggested();
        suggested.setId(4L);
        moreSuggested.setId(-1L);
        RVBusinessAdapter suggestions = new RVBusinessAdapter(Arrays.asList(suggested, moreSuggested), true);
        // The list type is set directly on the field before any binding.
        suggestions.typeListBusiness = TypeListBusiness.NEAR;
        RVBusinessAdapter.EstViewHolder suggestedCard = suggestions.createViewHolder(parent, 0);
        suggestions.bindViewHolder(suggestedCard, 1);
        suggestions.bindViewHolder(suggestedCard, 0);
        assertVisible(suggestedCard.itemView, true, R.id.card);
        assertVisible(suggestedCard.itemView, false, R.id.more_elements);
    }

    private static void assertVisible(View card, boolean visible, int... ids) {
        for (int id : ids)
            assertEquals(card.getResources().getResourceEntryName(id), visible, card.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNewPlaceNotificationShowsTheNearMap() {
        // Arrived in Barcelona: the GPS listener stores the position, and the new place is notified.
        ManageInitLoad.getInstance().setCoordenadas(41.3874, 2.1686);
        // The notification's content intent is taken from its pending intent and used to build the
        // map screen.
        Intent intent = shadowOf(Notifications.getNewPlaceNotification(app, "Barcelona").contentIntent).getSavedIntent();
        MapNearFromNotifActivity map = Robolectric.buildActivity(MapNearFromNotifActivity.class, intent).setup().get();
        markers(map, "Restaurant La Rambla Celíaca", "Forn del Born");
    }

    /** The maps stand-in's marker list, once it shows the markers titled titles. */
    private static LinearLayout markers(Activity map, String... titles) {
        // The map fragment's view is a ScrollView whose first child holds one view per marker.
        LinearLayout markers = (LinearLayout) ((ScrollView) map.getFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        waitUntil("markers " + Arrays.toString(titles), () -> visibleTexts(markers).containsAll(Arrays.asList(titles)));
        return markers;
    }

    /** Taps the marker titled title and then its info window. */
    private static void tapMarker(LinearLayout markers, String title) {
        List<String> titles = visibleTexts(markers);
        // Clicks the marker at the title's index in the list.
        markers.getChildAt(titles.indexOf(title)).performClick();
        // After the click the first child must show only that marker's title, as its info window,
        // which is tapped next.
        assertEquals(Arrays.asList(title), visibleTexts(markers.getChildAt(0)));
        markers.getChildAt(0).performClick();
    }
}
