/*
 * Follows home's check alert into CheckActivity and tests its cards of unrated check-ins. It
 * checks which cards are listed, that a recycled card clears its comment, and that rating one with
 * a comment sends an opinion. It also checks that touching the other card's bar at 0 and pressing
 * its error button dismisses it without an opinion. The server's check-in and opinion lists for
 * u1001 confirm each outcome.
 */
package net.caldatia.Flow.Check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import net.caldatia.Flow.Check.Activity.CheckActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ww.corp.caldatia.R;

public class CheckActivityTest extends JobTestBase {

    /** Home's check alert opens the unrated check-ins: one rated and sent, one touched at 0 and dismissed without rating. */
    @Test
    public void rateOneCheckInAndDismissTheOther() throws Exception {
        login(Robolectric.buildActivity(Activity.class).setup().get(), ANA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View alert = main.findViewById(R.id.alert);
        waitUntil("check alert", () -> alert.getVisibility() == View.VISIBLE);
        alert.performClick();
        Intent intent;
        // Home may start other activities first, so intents are taken off the queue until the one
        // for CheckActivity.
        do intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(CheckActivity.class.getName()));
        CheckActivity checks = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        RecyclerView list = checks.findViewById(R.id.listview);
        waitUntil("the cards", () -> list.getChildCount() == 2);
        List<String> cards = visibleTexts(list);
        // A third business's check-in must not be offered.
        assertTrue(cards.containsAll(List.of("Burger Celi Gran Vía", "Heladería Polar")) && !cards.contains("Cafetería Retiro"));
        // Once the cards are listed, the server marks the check-in for business 7 as shown Y.
        assertTrue(server("/v1/check/u1001").matches(".*\"idEst\":7,[^}]*\"shown\":\"Y\".*"));
        // A card reused (scrolling) for another visit starts with an empty comment.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ((EditText) first.itemView.findViewById(R.id.editText)).setText("De la otra visita");
        // Binds position 0's holder to position 1, as recycling would, so the comment typed for
        // the other visit must be cleared; it is bound back before use.
        list.getAdapter().bindViewHolder(first, 1);
        assertEquals("", ((EditText) first.itemView.findViewById(R.id.editText)).getText().toString());
        list.getAdapter().bindViewHolder(first, 0);
        View rated = list.findViewHolderForAdapterPosition(0).itemView;
        ((SeekBar) rated.findViewById(R.id.seek_opinion)).setProgress(8);
        // A rating of 8 shows the comment field and hides the error.
        assertTrue(rated.findViewById(R.id.comment).isShown() && !rated.findViewById(R.id.error).isShown());
        ((EditText) rated.findViewById(R.id.editText)).setText("Buenas hamburguesas sin gluten");
        rated.findViewById(R.id.button_comment).performClick();
        // Once sending settles, the rated card is gone, so position 0 holds the other check-in.
        settle();
        View dismissed = list.findViewHolderForAdapterPosition(0).itemView;
        View bar = dismissed.findViewById(R.id.seek_opinion);
        long now = SystemClock.uptimeMillis();
        // A real down and up touch at x 0, rather than setProgress, leaves the bar at 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2f, 0));
        dismissed.findViewById(R.id.check_error).performClick();
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        String left = server("/v1/check/u1001");
        // Neither check-in remains, and only business 7 received an opinion.
        assertTrue(!left.contains("\"idEst\":7,") && !left.contains("\"idEst\":6,"));
        String opinions = server("/v1/comment/user/u1001");
        assertTrue(opinions.contains("\"rating\":8,\"comment\":\"Buenas hamburguesas sin gluten\",\"idEst\":7,"));
        assertTrue(!opinions.contains("\"idEst\":6,"));
    }
}
