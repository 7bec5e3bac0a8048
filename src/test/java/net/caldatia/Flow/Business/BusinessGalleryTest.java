/*
 * Tests the business profile's photo flows: adding a photo from the profile menu, and opening the
 * gallery from the profile's photo grid to list and add photos there. Each test logs the ANA user
 * in, opens a stored business through the base class, answers the picture picker with pickPicture
 * and accepts the app's alerts in their order. Results that arrive later are polled with
 * waitUntil, with later() advancing the main looper by 300 ms on each poll. The upload is then
 * confirmed in the server's image list for that business.
 */
package net.caldatia.Flow.Business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Gallery.Activity.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import ww.corp.caldatia.R;

public class BusinessGalleryTest extends BusinessTestBase {

    /**
     * Counts adapter items, not laid-out child views, so cells that are off screen still count.
     */
    private static int photos(android.app.Activity screen, int grid) {
        return ((GridView) screen.findViewById(grid)).getAdapter().getCount();
    }

    @Test
    public void photoFromTheProfileMenuIsUploadedAndShown() {
        loginAna();
        BusinessActivity profile = open(9);
        assertEquals(1, photos(profile, R.id.photos));
        shadowOf(profile).clickMenuItem(R.id.addPhoto);
        Intent picker = pickPicture(profile);
        // The default passed here is true, so reading false proves the extra was set to false: the
        // picker asks for a single picture.
        assertEquals(false, picker.getBooleanExtra("MULTIPLE", true));
        accept("¿Quieres subir esta foto?");
        accept("La imagen se ha subido correctamente. Gracias");
        // Each poll advances the clock first, so the grid can refresh before its count is read.
        waitUntil("photo on the profile", () -> later() && photos(profile, R.id.photos) == 2);
        assertTrue(server("/v1/image/business/9").contains("\"unique_id\":\"u1001\",\"idEst\":9,\"uri\":\"https://media.example/imagenes/subidas/"));
    }

    @Test
    public void galleryListsThePhotosAndUploadsOne() {
        loginAna();
        BusinessActivity profile = open(8);
        ((GridView) profile.findViewById(R.id.photos)).performItemClick(null, 0, 0);
        waitUntil("gallery", () -> shadowOf(profile).peekNextStartedActivity() != null);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals(3, photos(gallery, R.id.gridView));
        assertTrue(visibleTexts(gallery).contains("Lucía Fernández"));
        assertTrue(shadowOf(gallery).getOptionsMenu().findItem(R.id.addPhotoMenu).isVisible());
        shadowOf(gallery).clickMenuItem(R.id.addPhotoMenu);
        pickPicture(gallery);
        accept("La imagen se ha subido correctamente. Gracias");
        assertEquals(4, photos(gallery, R.id.gridView));
        // The new photo has no caption; its cell, taken again for a captioned photo (scrolling), shows caption and avatar.
        GridView grid = gallery.findViewById(R.id.gridView);
        // getView(3) builds the new photo's cell, which getView(0) then receives as its
        // convertView.
        View cell = grid.getAdapter().getView(0, grid.getAdapter().getView(3, null, grid), grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.userComment).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.user_profile_photo).getVisibility());
        ImageView added = ((GridView) gallery.findViewById(R.id.gridView)).getChildAt(3).findViewById(R.id.imageEst);
        waitUntil("the new photo", () -> pictureShown(added));
        waitUntil("uploaded", () -> server("/v1/image/business/8").contains("\"unique_id\":\"u1001\",\"idEst\":8,\"uri\":\"https://media.example/imagenes/subidas/"));
    }
}
