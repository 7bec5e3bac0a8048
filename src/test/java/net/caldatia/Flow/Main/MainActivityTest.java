package net.caldatia.Flow.Main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import ww.corp.caldatia.R;

public class MainActivityTest extends JobTestBase {

    @Test
    public void homeShowsNearBusinesses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("near list", () -> visibleTexts(main).contains("Confitería del Sol"));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tapItem(main.findViewById(R.id.list_near_business), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), opened.getComponent().getClassName());
    }
}
