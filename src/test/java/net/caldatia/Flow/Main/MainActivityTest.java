package net.caldatia.Flow.Main;

import static org.junit.Assert.assertTrue;

import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends JobTestBase {

    @Test
    public void homeShowsNearBusinesses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil("near list", () -> visibleTexts(main).contains("Confitería del Sol"));
        System.out.println(visibleTexts(main));
        assertTrue(true);
    }
}
