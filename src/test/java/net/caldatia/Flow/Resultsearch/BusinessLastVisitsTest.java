/*
 * Checks the last visits screen opened from the profile menu: its title, and its rows newest
 * first, each with a city and an "Opinar" button. It also checks that "Opinar" opens the opinion
 * screen with the business id and name. A tap that lands while the adapter is being refreshed must
 * start nothing, while the same button works again once the list has been laid out.
 */
package net.caldatia.Flow.Resultsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.caldatia.Flow.Business.Activity.OpinionActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessLastVisits;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ww.corp.caldatia.R;

public class BusinessLastVisitsTest extends JobTestBase {

    /** My last visits, newest first; "Opinar" on one opens the opinion screen for that business. */
    @Test
    public void lastVisitsOpenTheOpinionScreen() {
        // fromProfileMenu is given index 4, the profile menu row that ParseOnClickTest shows opens
        // this screen.
        BusinessLastVisits visits = Robolectric.buildActivity(BusinessLastVisits.class, fromProfileMenu(ANA, 4)).setup().get();
        assertEquals(List.of("Tus b\u00fasquedas"), visibleTexts(visits.findViewById(R.id.tool_bar)));
        RecyclerView list = visits.findViewById(R.id.listview);
        waitUntil("the visits", () -> visibleTexts(list).contains("Café Arenal Sin Gluten"));
        assertEquals(List.of("Cafetería Retiro", "Madrid", "Opinar", "Restaurante La Fragua de Mayor", "Madrid", "Opinar",
                "Burger Celi Gran Vía", "Madrid", "Opinar", "Café Arenal Sin Gluten", "Madrid", "Opinar"), visibleTexts(list));

        // a tap while the list is refreshed, as on each resume, is ignored
        View opinar = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.other_comments);
        list.getAdapter().notifyDataSetChanged();
        opinar.performClick();
        assertNull(shadowOf(visits).getNextStartedActivity());
        layOut(list);
        // After layout, a fresh lookup finds the rebound button, and its click opens position 1,
        // the second visit, whose id is 2.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.other_comments).performClick();
        Intent opened = shadowOf(visits).getNextStartedActivity();
        assertEquals(OpinionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2L, opened.getLongExtra("idEst", 0));
        assertEquals("Restaurante La Fragua de Mayor", opened.getStringExtra("nombre"));
    }
}
