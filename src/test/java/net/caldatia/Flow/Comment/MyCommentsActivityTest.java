/*
 * Opens the ANA user's opinions from the profile menu and checks the header's average and count
 * and the first row. It then taps that row and checks which business it opens.
 */
package net.caldatia.Flow.Comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Comment.Activity.MyCommentsActivity;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ww.corp.caldatia.R;

public class MyCommentsActivityTest extends JobTestBase {

    /** My opinions: the average and count of my seven opinions, newest first; a tap opens that business. */
    @Test
    public void myOpinionsShowAverageAndCountAndOpenTheBusiness() {
        MyCommentsActivity opinions = Robolectric.buildActivity(MyCommentsActivity.class, fromProfileMenu(ANA, 2)).setup().get();
        // The average shows with two decimals: with whole ratings, 8.57 over 7 opinions means a
        // total of 60, since 60 / 7 = 8.571.
        waitUntil("average and count", () -> visibleTexts(opinions).containsAll(List.of("8.57", "7 Comentarios")));
        // Each row yields four texts (business, comment, date and rating), and the newest row
        // comes first.
        List<String> first = visibleTexts(opinions.findViewById(R.id.listview)).subList(0, 4);
        assertEquals(List.of("Confitería del Sol", "La tarta de queso es de las mejores que he probado.", "22-Nov-2024", "9/10"), first);

        tapItem(opinions.findViewById(R.id.listview), 0);
        waitUntil("the business", () -> shadowOf(opinions).peekNextStartedActivity() != null);
        Intent opened = shadowOf(opinions).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
        // The first row's business has id 1.
        assertEquals(1L, opened.getLongExtra("establecimiento", 0));
    }
}
