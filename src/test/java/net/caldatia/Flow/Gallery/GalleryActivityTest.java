/*
 * Tests the gallery of a user's own photos opened from the profile menu. It checks the captions
 * naming each photo's business, opening the carousel at a tapped photo and paging it, and deleting
 * a photo after confirming. It also checks the empty view for a user with no photos. myPhotos
 * builds the screen and waits until its loader is hidden.
 */
package net.caldatia.Flow.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import net.caldatia.Flow.Gallery.Activity.CarouselActivity;
import net.caldatia.Flow.Gallery.Activity.GalleryActivity;
import net.caldatia.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ww.corp.caldatia.R;

public class GalleryActivityTest extends JobTestBase {

    /** My photos, captioned with their business; a tap opens the carousel; the delete icon removes my photo. */
    @Test
    public void myPhotosOpenTheCarouselAndDeleteAPhoto() throws Exception {
        GalleryActivity gallery = myPhotos(ANA);
        GridView grid = gallery.findViewById(R.id.gridView);
        // Waits for both cells to be laid out before reading them.
        waitUntil("my photos", () -> grid.getChildCount() == 2);
        assertEquals(List.of("Cafetería Arturo", "Horno Santa Clara"), visibleTexts(grid));

        grid.getChildAt(0).findViewById(R.id.imageEst).performClick();
        // The intent started by the tap builds the carousel.
        ActivityController<CarouselActivity> carousel = Robolectric.buildActivity(CarouselActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        List<String> page = visibleTexts(carousel.get());
        // The page shows its position out of the total, the business and the date.
        assertTrue(page.containsAll(List.of("1 / 2", "Cafetería Arturo", "20-Sep-2024")));
        ((ViewPager) carousel.get().findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(visibleTexts(carousel.get()).containsAll(List.of("2 / 2", "Horno Santa Clara", "23-Jan-2024")));
        // The carousel is torn down before returning to the gallery.
        carousel.pause().stop().destroy();

        View delete = grid.getChildAt(0).findViewById(R.id.delete_image);
        // The delete icon is shown on the user's own photo.
        assertTrue(delete.isShown());
        delete.performClick();
        // Idling lets the confirmation dialog appear before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // the tap's handler does not wait for the server: the photo goes once the server has deleted it
        assertEquals(2, grid.getAdapter().getCount());
        // settle lets the server's answer arrive, and only then does the first photo leave the
        // grid.
        settle();
        assertEquals(List.of("Horno Santa Clara"), visibleTexts(grid));
        // Photo 7 is no longer in the server's list for u1001.
        assertFalse(server("/v1/image/user/u1001").contains("\"id\":7,"));
    }

    /** A user without photos sees the empty view. */
    @Test
    public void noPhotosShowTheEmptyView() {
        GalleryActivity gallery = myPhotos("raul.ortega@example.com");
        assertTrue(gallery.findViewById(R.id.empty).isShown());
        assertFalse(gallery.findViewById(R.id.gridView).isShown());
    }

    private GalleryActivity myPhotos(String email) {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, fromProfileMenu(email, 3)).setup().get();
        // Waits on the loader, not on the grid, so it also serves a user with no photos.
        waitUntil("my photos", () -> !gallery.findViewById(R.id.loader).isShown());
        return gallery;
    }
}
