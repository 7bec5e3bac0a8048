/*
 * Checks the list of suggestions and a suggestion's page against the replacement server. The vote
 * test goes from the menu to the list, to one suggestion's page and a vote, then reopens the list
 * to read the counts. Another test compares the own list with and without a login. The last two
 * open a page from a bare correlation id. open builds a list and waits for a given row text, and
 * suggestion builds a page from a BusinessSuggested holding only that id.
 */
package net.caldatia.Flow.Suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import net.caldatia.Flow.Resultsearch.Activity.BusinessListSuggestedActivity;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedActivity;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedMenu;
import net.caldatia.JobTestBase;
import net.caldatia.pojo.model.business.BusinessSuggested;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ww.corp.caldatia.R;

public class SuggestedListTest extends JobTestBase {

    /** The list of suggestions, filtered by a city, a suggestion's page and a yes vote. */
    @Test
    public void voteOnASuggestion() {
        BusinessSuggestedMenu menu = Robolectric.buildActivity(BusinessSuggestedMenu.class).setup().get();
        login(menu, ANA);
        menu.findViewById(R.id.vote).performClick();
        Intent toList = shadowOf(menu).getNextStartedActivity();
        BusinessListSuggestedActivity list = open(toList, "Tasca La Macarena");
        // The search item in the toolbar is expanded and "Sevi" is set without submitting. The
        // first entry in list_results is then clicked to filter the list by that city.
        MenuItem search = ((Toolbar) list.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Sevi", false);
        ((ListView) list.findViewById(R.id.list_results)).performItemClick(null, 0, 0);
        // The filter has taken effect once Alcalá's suggestion is gone.
        waitUntil("Sevilla only", () -> !visibleTexts(list).contains("Pastelería Libre de Alcalá"));
        assertEquals("Tasca La Macarena", visibleTexts(list.findViewById(R.id.listview)).get(0));

        // tapItem sends a real down and up touch on the row, which the list handles as a tap.
        tapItem(list.findViewById(R.id.listview), 0);
        BusinessSuggestedActivity page = Robolectric.buildActivity(BusinessSuggestedActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitUntil("suggestion", () -> visibleTexts(page).contains("Recomendado por Javier Sánchez"));
        assertTrue(visibleTexts(page).containsAll(List.of("Calle de la Feria 40, 41003 Sevilla / ", "912 000 000",
                "https://www.tascalamacarena.es", "Carta con opciones sin gluten marcadas.")));
        // Clicking RightTextViewL sends the vote; the page finishing is taken as the vote being
        // done.
        page.findViewById(R.id.RightTextViewL).performClick();
        waitUntil("vote sent", page::isFinishing);

        // The list is reopened with the same intent. Its first six texts are the name, the city,
        // then Sí 1 and No 0: one yes vote and no no votes.
        List<String> rows = visibleTexts(open(toList, "Tasca La Macarena").findViewById(R.id.listview));
        assertEquals(List.of("Tasca La Macarena", "Sevilla", "Sí", "1", "No", "0"), rows.subList(0, 6));
    }

    /** The user's own suggestions and everybody's are kept apart; without a login the own list is empty. */
    @Test
    public void ownAndAllLists() {
        // Without a login, the list of everybody's suggestions still shows Tasca La Macarena.
        open(new Intent(app, BusinessListSuggestedActivity.class), "Tasca La Macarena");
        Intent own = new Intent(app, BusinessListSuggestedActivity.class).putExtra("OWN", true);
        BusinessListSuggestedActivity refused = Robolectric.buildActivity(BusinessListSuggestedActivity.class, own).setup().get();
        // The own list shows no row to wait for, so the wait ends when its progress bar is hidden.
        waitUntil("own list refused", () -> refused.findViewById(R.id.linear_progress).getVisibility() == View.GONE);
        assertFalse(visibleTexts(refused).contains("Tasca La Macarena"));

        // After the login, the own list shows Ana's suggestions and not Tasca La Macarena, and its
        // search frame is hidden.
        login(refused, ANA);
        BusinessListSuggestedActivity mine = open(own, "Pastelería Libre de Alcalá");
        assertTrue(visibleTexts(mine).contains("Pizzería Getafe Centro"));
        assertFalse(visibleTexts(mine).contains("Tasca La Macarena"));
        assertEquals(View.GONE, mine.findViewById(R.id.frame_search).getVisibility());
    }

    /** A suggestion the server does not know closes its page. */
    @Test
    public void unknownSuggestionCloses() {
        // sug-0099 is unknown to the server, so the page must finish by itself.
        BusinessSuggestedActivity page = suggestion("sug-0099");
        waitUntil("closed", page::isFinishing);
    }

    /** The grid of those who agreed binds a recycled avatar row to its new position. */
    @Test
    public void recycledAvatarRows() {
        BusinessSuggestedActivity page = suggestion("sug-0005");
        GridView grid = page.findViewById(R.id.agreeded);
        waitUntil("six avatars", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // A row made for position 0 is passed back as convertView for position 5, and it must come
        // back with elevation 5 rather than keep what it had for position 0.
        assertEquals(5f, grid.getAdapter().getView(5, grid.getAdapter().getView(0, null, grid), grid).getElevation(), 0f);
    }

    private static BusinessListSuggestedActivity open(Intent intent, String row) {
        BusinessListSuggestedActivity list = Robolectric.buildActivity(BusinessListSuggestedActivity.class, intent).setup().get();
        // The row's text is the sign that the server's answer has been bound to the list.
        waitUntil(row, () -> visibleTexts(list).contains(row));
        return list;
    }

    /** The page of a suggestion, opened with only its correlation id. */
    private BusinessSuggestedActivity suggestion(String correlationId) {
        // Only the correlation id is set, so the page has to load everything else from the server.
        BusinessSuggested suggestion = new BusinessSuggested();
        suggestion.setCorrelationId(correlationId);
        return Robolectric.buildActivity(BusinessSuggestedActivity.class,
                new Intent(app, BusinessSuggestedActivity.class).putExtra("business", suggestion)).setup().get();
    }
}
