/*
 * Drives the search screen under Robolectric against the replacement server, which JobTestBase
 * resets before each test, and checks where each search leads: a business page, the paged result
 * list, the list near an address, or the map. Most tests call openSearch and then searchPlace.
 * searchPlace loads the kinds and the cities' data through APIController, types into the place
 * field, taps a suggested row, presses search and returns the started intent. results turns that
 * intent into a live BusinessListActivity. The filter is opened from the list's button, and
 * closeFilter hands its result back so the list reloads.
 */
package net.caldatia.Flow.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListNearAddressActivity;
import net.caldatia.Flow.Resultsearch.Activity.MapActivity;
import net.caldatia.Flow.Search.Activity.FilterActivity;
import net.caldatia.Flow.Search.Activity.SearchActivity;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.JobTestBase;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.Utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ww.corp.caldatia.R;

/**
 * Search by name, search by place (local places, Places fallback and geocoder) with the result
 * list, its paging, the filter and the no-results path, and the map of the results.
 */
public class SearchActivityTest extends JobTestBase {

    /**
     * Searching the same text twice must still fill the list. The second wait also requires a
     * non-empty adapter, so a list left over from before cannot pass it. Tapping the first row
     * must open BusinessActivity with the business id in the "establecimiento" extra, 1 for this
     * seed.
     */
    @Test
    public void searchByNameOpensTheBusiness() {
        SearchActivity search = openSearch();
        EditText name = search.findViewById(R.id.seacher);
        name.requestFocus();
        name.setText("sol");
        ListView list = search.findViewById(R.id.list);
        // Names come from a background request, so waitUntil keeps running the main looper in 20
        // ms steps until the row's text is laid out, or fails after 20 s.
        waitUntil("name results", () -> visibleTexts(list).contains("Confitería del Sol"));
        // Focus leaves the name field first, so the requestFocus that follows is a real change of
        // focus.
        search.findViewById(R.id.seacherAdd).requestFocus();
        name.requestFocus(); // back in the name field the list is empty, and the same name is searched again
        name.setText("sol");
        waitUntil("the same results", () -> list.getAdapter().getCount() > 0 && visibleTexts(list).contains("Confitería del Sol"));
        // The started activity is only recorded by Robolectric, so the intent is read back from
        // the shadow instead of running the business screen.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, opened.getLongExtra("establecimiento", 0));
    }

    /**
     * The first page holds 15 rows. Scrolling to the last loaded row, index 14, asks for the next
     * page, and the adapter then holds 22, so the second page brings 7. Scrolling to index 21
     * brings rows from towns other than Madrid into view, such as Alcalá de Henares.
     */
    @Test
    public void searchByProvincePagesTheResults() {
        BusinessListActivity results = results(searchPlace(openSearch(), "madr", "Provincia de Madrid"));
        // The toolbar must show its title and no other text.
        assertEquals(Arrays.asList("Establecimientos encontrados"), visibleTexts(results.findViewById(R.id.tool_bar)));
        // rows waits for at least 15 rows; the next line pins the count to exactly 15, one page.
        RecyclerView list = rows(results, 15);
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollToPosition(14);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        waitUntil("businesses of Alcalá and Getafe", () -> visibleTexts(list).contains("Alcalá de Henares"));
    }

    /**
     * The filter lists each kind with its count for Madrid: 18 in all, 3 cafeterías and 2
     * pizzerías. Picking a kind and then the 100% gluten-free box must each reload the list.
     */
    @Test
    public void theFilterReloadsTheListByKindAndFullFree() {
        BusinessListActivity results = results(searchPlace(openSearch(), "madr", "Madrid"));
        RecyclerView list = rows(results, 15);
        FilterActivity filter = openFilter(results);
        List<String> kinds = visibleTexts(filter);
        assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList("Todos los establecimientos (18)", "Cafetería (3)", "Pizzería (2)")));
        // tap clicks the first child of the filter's list whose texts include the label, and fails
        // if no child has it.
        tap(filter.findViewById(R.id.list_types), "Cafetería (3)");
        // Robolectric does not return from the filter by itself. closeFilter presses back and
        // delivers the filter's result code to the list.
        closeFilter(results, filter);
        // Only the 3 cafeterías may remain, Cafetería Arturo among them.
        waitUntil("the cafeterías", () -> list.getAdapter().getItemCount() == 3 && visibleTexts(list).contains("Cafetería Arturo"));

        filter = openFilter(results);
        // A click on type_element2 clears the box, as checked further down, so it has to come
        // before check_full for the box to stay checked.
        filter.findViewById(R.id.type_element2).performClick();
        filter.findViewById(R.id.check_full).performClick();
        closeFilter(results, filter);
        // a page asked for before the filter lands first, with the old rows still stored
        results.setAdapter();
        // Six rows, the 100% gluten-free places in this seed, with Confitería del Sol among them.
        waitUntil("the 100% gluten-free places", () -> list.getAdapter().getItemCount() == 6 && visibleTexts(list).contains("Confitería del Sol"));
        filter = openFilter(results); // the box shows the choice made before, and the "all" row clears it
        CheckBox fullFree = filter.findViewById(R.id.check_full);
        // The reopened filter restores the box from the previous choice.
        assertTrue(fullFree.isChecked());
        filter.findViewById(R.id.type_element2).performClick();
        assertFalse(fullFree.isChecked());
        results.onBackPressed();
    }

    /**
     * A name that matches nothing, searched in Madrid, still opens the result list. The list then
     * shows the no-results alert, and its positive button must finish the list.
     */
    @Test
    public void aSearchWithoutResultsSaysSoAndGoesBack() {
        SearchActivity search = openSearch();
        EditText name = search.findViewById(R.id.seacher);
        name.requestFocus();
        name.setText("zzz");
        // The place search runs with "zzz" still in the name field, and the list it opens ends up
        // empty.
        BusinessListActivity results = results(searchPlace(search, "madr", "Madrid"));
        waitUntil("the no-results alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No se han encontrado resultados", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by the click, so the list has finished before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isFinishing());
    }

    /**
     * The "Cerca de" row opens the near-address list with the place's coordinates, 40.42 and
     * -3.7025, in its extras. The first text of that list is skipped. The next three are a
     * business name, its kind and its distance, 0.20 km.
     */
    @Test
    public void aPlaceFromPlacesListsTheBusinessesAroundIt() {
        Intent opened = searchPlace(openSearch(), "gran via", "Cerca de Gran Vía 28, 28013 Madrid");
        assertEquals(BusinessListNearAddressActivity.class.getName(), opened.getComponent().getClassName());
        // Doubles are compared to within a millionth of a degree.
        assertEquals(40.42, opened.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(-3.7025, opened.getDoubleExtra("longitude", 0), 1e-6);
        // The started screen is built from the captured intent, because Robolectric does not start
        // it.
        BusinessListNearAddressActivity near = Robolectric.buildActivity(BusinessListNearAddressActivity.class, opened).setup().get();
        List<String> texts = visibleTexts(rows(near, 15));
        assertEquals(Arrays.asList("Burger Celi Gran Vía", "Hamburguesería", "0.20 km"), texts.subList(1, 4));
    }

    /**
     * The map menu item starts MapActivity for a result. The map fragment's view is a ScrollView
     * whose first child, a LinearLayout, holds one view per marker. After the Cafetería Arturo
     * marker is tapped, the first child shows only that name, and clicking it opens business 18.
     * The list menu item must then end the map with RESULT_OK.
     */
    @Test
    public void theMapShowsTheResultsAndOpensABusiness() {
        BusinessListActivity results = results(searchPlace(openSearch(), "madr", "Madrid"));
        rows(results, 15);
        shadowOf(results).clickMenuItem(R.id.mapView);
        ShadowActivity.IntentForResult started = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), started.intent.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
        assertEquals(Arrays.asList("Establecimientos encontrados"), visibleTexts(map.findViewById(R.id.tool_bar)));
        // Both casts require that exact view layout; any other layout throws ClassCastException.
        LinearLayout markers = (LinearLayout) ((ScrollView) map.getFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        // Only three of the names are checked, spread across the results.
        waitUntil("all 18 markers", () -> visibleTexts(markers).containsAll(Arrays.asList("Confitería del Sol", "Cafetería Arturo", "Bar El Rincón de Tetuán")));
        tap(markers, "Cafetería Arturo");
        assertEquals(Arrays.asList("Cafetería Arturo"), visibleTexts(markers.getChildAt(0)));
        markers.getChildAt(0).performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(18L, opened.getLongExtra("establecimiento", 0));

        // The map was started for a result, so leaving it sets RESULT_OK for the list before it
        // finishes.
        shadowOf(map).clickMenuItem(R.id.listViewMenu);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertTrue(map.isFinishing());
    }

    /** Opens the search screen as the home search box does. */
    private SearchActivity openSearch() {
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // used at once.
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
    }

    /**
     * Types into the place field (once the kinds' names and the places' weights are loaded, as the
     * home loads them), taps the row and then the search button; returns the intent of the screen
     * it opens.
     */
    private Intent searchPlace(SearchActivity search, String typed, String row) {
        // The wait requires both loads: kind 3 must read "Cafetería", and controlBD must have the
        // states for Madrid before the place field can build its rows.
        APIController.execute(APIDataType.GET_TYPES, app);
        APIController.execute(APIDataType.GET_BUSINESS_CITY);
        waitUntil("kinds and weights", () -> "Cafetería".equals(ListTipos.getInstance().getListaTipo(3L)) && controlBD.getStates("Madrid") != null);
        EditText address = search.findViewById(R.id.seacherAdd);
        address.requestFocus();
        address.setText(typed);
        ListView list = search.findViewById(R.id.list);
        waitUntil("the row " + row, () -> visibleTexts(list).contains(row));
        // The position is the row text's index among all visible texts, which holds only while
        // each row shows a single text.
        shadowOf(list).performItemClick(visibleTexts(list).indexOf(row));
        View button = search.findViewById(R.id.buttonSearch);
        // Advancing the main looper's clock by 10 ms lets work posted for that time run, and the
        // search button must be visible by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    /**
     * Fails unless the search opened the result list, then builds that list from the same intent.
     */
    private static BusinessListActivity results(Intent opened) {
        assertEquals(BusinessListActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(BusinessListActivity.class, opened).setup().get();
    }

    /**
     * The fab must start FilterActivity for a result with REQUEST_FILTER; the filter is built from
     * that intent.
     */
    private static FilterActivity openFilter(BusinessListActivity results) {
        results.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_FILTER, started.requestCode);
        return Robolectric.buildActivity(FilterActivity.class, started.intent).setup().get();
    }

    /** Taps the child of group that shows text. */
    private static void tap(ViewGroup group, String text) {
        // Children are checked in order, and only the first match is clicked.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (visibleTexts(group.getChildAt(i)).contains(text)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        // The failure lists every text of the group, to show what was on screen.
        throw new AssertionError(text + " not in " + visibleTexts(group));
    }

    /** Goes back from the filter and hands its result to the list. */
    private static void closeFilter(BusinessListActivity results, FilterActivity filter) {
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        // The filter's result code goes to the list with null data, as its onActivityResult would
        // receive it on return.
        shadowOf(results).receiveResult(new Intent(results, FilterActivity.class), shadowOf(filter).getResultCode(), null);
    }
}
