/*
 * Tests the ranking screen's two tabs, the separate user leaders screen, and a short stored place
 * ranking. Each test logs in or loads the home first and then builds a ranking screen; the page
 * helper finds a tab's view by fragment class so the tests can reach lists inside the view pager.
 * The top three users appear in a podium layout and the others in the list, so the list counts
 * stay below the number of stored users. Opening a profile is checked through both the started
 * intent and the profile user stored in controlBD.
 */
package net.caldatia.Flow.Ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Login.Activity.UserProfileActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Ranking.Activity.RankingActivity;
import net.caldatia.Flow.Ranking.Fragment.ListEstLeadersFragment;
import net.caldatia.Flow.Ranking.Fragment.ListUserLeadersFragment;
import net.caldatia.Flow.Resultsearch.Activity.ListUserLeadersActivity;
import net.caldatia.JobTestBase;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.UserScored;
import net.caldatia.pojo.model.business.BusinessScored;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ww.corp.caldatia.R;

public class RankingActivityTest extends JobTestBase {

    /**
     * Podium texts in layout order: second place, then first, then third, each as position, first
     * name and surname.
     */
    private static final List<String> PODIUM = List.of("2", "Carmen", "López", "1", "Luis", "Martínez", "3", "Ana", "García");

    /** The ranking's two tabs: the rated places (top 20) with city and position, and the users' podium and places 4-10. */
    @Test
    public void rankingTabsOpenABusinessAndAUser() {
        login(Robolectric.buildActivity(Activity.class).setup().get(), ANA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("home's top places", () -> visibleTexts(home).contains("Pizzería Forno Malasaña"));
        home.findViewById(R.id.top).performClick();
        Intent intent;
        // Other intents may be queued before the ranking screen's, so intents are drained until it
        // appears; a null here throws instead of looping.
        do intent = shadowOf(home).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(RankingActivity.class.getName()));
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        ViewPager pager = ranking.findViewById(R.id.viewpager);
        RecyclerView places = page(ranking, ListEstLeadersFragment.class).findViewById(R.id.listview);
        waitUntil("the places", () -> visibleTexts(places).contains("Pizzería Forno Malasaña"));
        // The places tab is expected to hold 18 entries for this server data.
        assertEquals(18, places.getAdapter().getItemCount());
        // Each place row shows its name, a city and province pair joined by a spaced dash, and its
        // position with an ordinal sign.
        assertEquals(List.of("Cafetería Retiro", "Madrid  -  Madrid", "1º", "Pizzería Forno Malasaña", "Madrid  -  Madrid", "2º"),
                visibleTexts(places).subList(0, 6));
        // Position 1 is the second place, whose business id 14 must arrive as the
        // "establecimiento" extra.
        tapItem(places, 1);
        Intent business = shadowOf(ranking).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), business.getComponent().getClassName());
        assertEquals(14L, business.getLongExtra("establecimiento", 0));

        // Switching to the second tab creates the users' fragment, which page can then find.
        pager.setCurrentItem(1);
        View users = page(ranking, ListUserLeadersFragment.class);
        RecyclerView list = users.findViewById(R.id.listview);
        waitUntil("the users", () -> {
            // RecyclerView creates its rows only during layout, so layOut runs on each poll until
            // the loaded users appear.
            layOut(users);
            return visibleTexts(list).contains("Javier Sánchez");
        });
        assertEquals(PODIUM, visibleTexts(users.findViewById(R.id.LL)).subList(0, 9));
        // Seven rows: places 4 to 10, since the top three are in the podium.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(List.of("4", "Javier Sánchez"), visibleTexts(list).subList(0, 2));
        tapItem(list, 0);
        // The first list row is the fourth user, and the podium's first name opens the leader's
        // profile.
        assertOpensProfileOf("u1004", ranking);
        users.findViewById(R.id.nombrePrimero).performClick();
        assertOpensProfileOf("u1002", ranking);
    }

    /** The stored user ranking in its own screen, with the same podium split. */
    @Test
    public void userLeadersShowTheStoredRanking() {
        login(Robolectric.buildActivity(Activity.class).setup().get(), ANA);
        Robolectric.buildActivity(RankingActivity.class).setup();
        // Building the ranking screen starts the download; the test waits until 13 users are
        // stored, then opens the leaders screen on that stored ranking.
        waitUntil("the ranking", () -> controlBD.getRankingUsers().size() == 13);
        ListUserLeadersActivity leaders = Robolectric.buildActivity(ListUserLeadersActivity.class).setup().get();
        // Same podium as the tab, and again 7 list rows though 13 users are stored, so the list
        // stops at place 10.
        assertEquals(PODIUM, visibleTexts(leaders.findViewById(R.id.LL)).subList(0, 9));
        RecyclerView list = leaders.findViewById(R.id.listview);
        assertEquals(7, list.getAdapter().getItemCount());
        // The second place's block opens that user's profile.
        leaders.findViewById(R.id.segundoRL).performClick();
        assertOpensProfileOf("u1003", leaders);

        // a ranking of five users: the podium and two rows
        List<UserScored> five = controlBD.getRankingUsers().subList(0, 5);
        // Replaces the stored ranking with only its first five users.
        controlBD.deleteRankingUser();
        controlBD.addRanking(five);
        leaders = Robolectric.buildActivity(ListUserLeadersActivity.class).setup().get();
        // With five users the screen stays open and lists the two beyond the podium.
        assertFalse(leaders.isFinishing());
        assertEquals(PODIUM, visibleTexts(leaders.findViewById(R.id.LL)).subList(0, 9));
        assertEquals(2, ((RecyclerView) leaders.findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    /** A stored ranking of three places, as a server with three rated places gives, is shown. */
    @Test
    public void aShortPlaceRankingIsShown() {
        home();
        // Takes three business ids from the stored search results and rewrites the place ranking
        // with them.
        List<Long> ids = controlBD.getEstBusquedaTop100Ids(3);
        controlBD.deleteBusinessRanking();
        for (Long id : ids) {
            // Scores are 5, 4 and 3 in the order of ids, each place stored by its own call.
            BusinessScored place = new BusinessScored(5.0 - ids.indexOf(id));
            place.setId(id);
            controlBD.setBusinessRankings(List.of(place));
        }
        // Marked as loaded, the stored ranking is expected on screen at once: progress bar gone
        // and all three places listed with no wait.
        controlBD.setRankingsLoaded();
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        View places = page(ranking, ListEstLeadersFragment.class);
        assertEquals(View.GONE, places.findViewById(R.id.progressBar).getVisibility());
        assertEquals(3, ((RecyclerView) places.findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    private static View page(RankingActivity ranking, Class<?> tab) {
        // Returns the view of the first attached fragment of the given class; get throws
        // NoSuchElementException if none is attached.
        return ranking.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get().getView();
    }

    private static void assertOpensProfileOf(String user, Activity from) {
        assertEquals(UserProfileActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // controlBD holds the user whose profile is opened, which must be the tapped entry's id.
        assertEquals(user, controlBD.getProfileUser());
    }
}
