/*
 * Walks the suggestion wizard of SuggestActivity under Robolectric. Each step is a fragment in
 * R.id.fragment_container, and the helpers step, tap, type and pick act on whichever fragment is
 * current, idling the main looper afterwards so the next step can appear. The main test logs in,
 * fills the name, city, address, kind, phone and web, the characteristics, a comment and photos,
 * then reads the stored suggestion back from the replacement server. The other two tests check
 * that a recreated screen starts at the name step, and that a geocoding task finishing after the
 * screen is destroyed runs without failing.
 */
package net.caldatia.Flow.Suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Flow.Search.data.ListTipos;
import net.caldatia.Flow.Suggest.Activity.BusinessSuggestedMenu;
import net.caldatia.Flow.Suggest.Activity.SuggestActivity;
import net.caldatia.Flow.Suggest.Fragment.SendAddressCityFragment;
import net.caldatia.Flow.Suggest.Fragment.SendCaracCityFragment;
import net.caldatia.Flow.Suggest.Fragment.SendCommentFragment;
import net.caldatia.Flow.Suggest.Fragment.SendNameCityFragment;
import net.caldatia.Flow.Suggest.Fragment.SendPhoneWebFragment;
import net.caldatia.Flow.Suggest.Fragment.SendTypeFragment;
import net.caldatia.JobTestBase;
import net.caldatia.pojo.model.business.Business;
import net.caldatia.stubs.server.ReplacementServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ww.corp.caldatia.R;

public class SuggestActivityTest extends JobTestBase {

    /**
     * Helpers read the current step through this field, so each test assigns it before calling
     * them.
     */
    private SuggestActivity suggest;

    /** The seven steps, with the checks a user meets on the way, up to the sent suggestion. */
    @Test
    public void suggestAPlace() throws Exception {
        ListTipos.getInstance().setListaTipo(null); // the kinds of the server not loaded yet: the built-in ones
        BusinessSuggestedMenu menu = Robolectric.buildActivity(BusinessSuggestedMenu.class).setup().get();
        login(menu, ANA);
        menu.findViewById(R.id.add).performClick();
        // The add button only records its intent; the wizard is built from it.
        suggest = Robolectric.buildActivity(SuggestActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        tap(R.id.button_comment); // an empty name does not go on to the city
        // The city field stays GONE because the name step is still showing.
        assertEquals(View.GONE, step().findViewById(R.id.list_cities).getVisibility());
        type(R.id.name, "bar nuevo");
        tap(R.id.button_comment);
        // On the city step, list_cities is the text field for the city and R.id.list shows the
        // matching cities.
        type(R.id.list_cities, "Alcal");
        pick(R.id.list, "Alcalá de Henares");
        waitUntil("address step", () -> visibleTexts(step()).contains("Alcalá de Henares, Madrid, España"));

        tap(R.id.button_delete); // the address is retyped and geocoded again, in the chosen city
        type(R.id.address, "Calle Mayor 20");
        // The first confirm geocodes the typed address within the chosen city; the second confirm
        // accepts the address found.
        tap(R.id.button_confirm);
        waitUntil("street found", () -> visibleTexts(step()).contains("Calle Mayor 20, 28801 Alcalá de Henares"));
        tap(R.id.button_confirm);

        // The kind chosen here is stored as kind 21.
        pick(R.id.list, "Pizzería");
        // On the phone and web step, the ids name and list_cities hold the phone and the web.
        // "abc" fails the phone format, so the step stays.
        type(R.id.name, "abc");
        tap(R.id.button_comment);
        assertTrue(visibleTexts(step()).contains("El formato del teléfono no es válido"));
        type(R.id.name, "918 000 000");
        type(R.id.list_cities, "https://barnuevo.es");
        tap(R.id.button_comment);

        // Tapping changeBread is what stores bread as "S"; beer is left at "-".
        tap(R.id.changeBread);
        tap(R.id.button_comment);
        type(R.id.editText, "Todo sin gluten");
        tap(R.id.button_comment);
        // 6 × 100 / 7 is 85.71, and the bar holds the whole number 85.
        assertEquals(85, ((ProgressBar) suggest.findViewById(R.id.stepprogressbar)).getProgress()); // 6 of 7 steps

        addPhoto(); // a photo tapped in the grid can be deleted
        ((GridView) step().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Confirming the dialog deletes the photo; with no photo left, the step's button reads
        // Hecho.
        confirmDialog();
        assertEquals("Hecho", ((Button) step().findViewById(R.id.button_comment)).getText().toString());
        addPhoto();
        tap(R.id.button_comment);
        String thanks = suggest.getString(R.string.recomendacionSent);
        // The thanks text is read from the app's resources, and the wait looks for it in the
        // latest dialog's window.
        waitUntil("sent", () -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(thanks));
        confirmDialog();
        assertTrue(suggest.isFinishing());

        // The suggestion is read back as sug-0006. Its nine fields are joined by "|" in a fixed
        // order. The name comes back capitalised, and 2 and 21 are the seed's ids for the chosen
        // city and kind.
        JsonNode stored = new ObjectMapper().readTree(new URL(ReplacementServer.startOnce() + "/v1/suggest/business/sug-0006/"));
        assertEquals("Bar Nuevo|2|Calle Mayor 20, 28801 Alcalá de Henares|21|918 000 000|https://barnuevo.es|Todo sin gluten|S|-",
                String.join("|", stored.path("name").asText(), stored.path("city").asText(), stored.path("address").asText(),
                        stored.path("kind").asText(), stored.path("phone").asText(), stored.path("web").asText(),
                        stored.path("comment").asText(), stored.path("bread").asText(), stored.path("beer").asText()));
        // The stored photo must be a web address, not the content uri handed in.
        assertTrue(stored.path("photo").asText().startsWith("http"));
    }

    /** A rotation on a step makes it anew with no arguments (the screen starts over at the name). */
    @Test
    public void aRotationOnAStep() {
        Business business = new Business();
        business.setName("Bar Nuevo");
        // Each step is built with newInstance and placed with commitNow, so it is current before
        // the activity is recreated.
        for (Fragment step : List.of(SendAddressCityFragment.newInstance(business), SendCaracCityFragment.newInstance(business), SendCommentFragment.newInstance(business),
                SendTypeFragment.newInstance(business), SendPhoneWebFragment.newInstance(business))) {
            ActivityController<SuggestActivity> rotated = Robolectric.buildActivity(SuggestActivity.class).setup();
            rotated.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, step).commitNow();
            // recreate destroys and rebuilds the activity the way a rotation does; the rebuilt
            // container must hold the name step.
            suggest = rotated.recreate().get();
            assertTrue(suggest.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SendNameCityFragment);
        }
    }

    /** Leaving the screen while the chosen city is geocoded: the step hands nothing to the closed screen. */
    @Test
    public void leavingWhileTheCityIsGeocoded() {
        // With the executor overridden, AsyncTasks are queued in this list instead of running, so
        // the city's geocoding is held until the screen is gone.
        List<Runnable> geocoding = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(geocoding::add);
        ActivityController<SuggestActivity> left = Robolectric.buildActivity(SuggestActivity.class).setup();
        suggest = left.get();
        type(R.id.name, "bar nuevo");
        tap(R.id.button_comment);
        type(R.id.list_cities, "Alcal");
        pick(R.id.list, "Alcalá de Henares");
        left.pause().stop().destroy();
        // The held task runs only after destroy, and idle then delivers whatever it posted to the
        // main thread.
        geocoding.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one task was queued: the city's geocoding.
        assertEquals(1, geocoding.size());
    }

    /**
     * The view of the fragment now in the container, so every helper follows the wizard as it
     * moves on.
     */
    private View step() {
        return suggest.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * Idling for 1 s of the looper's clock lets posted and delayed work after the click run.
     */
    private void tap(int id) {
        step().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void type(int id, String text) {
        ((EditText) step().findViewById(id)).setText(text);
    }

    /**
     * Items are compared with equals, so they must be Strings equal to the label. Every match is
     * clicked, and an unknown label clicks nothing and does not fail.
     */
    private void pick(int id, String item) {
        ListView list = step().findViewById(id);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        // The wait lets the chosen item's step run its posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The latest dialog is cast to AlertDialog, and idle runs the work its button posts.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a picture as the device's gallery would hand it to GalleryUtil (a content uri). */
    private void addPhoto() throws Exception {
        // The add button starts GalleryUtil, which in turn starts a picker. The picker's result is
        // faked with the uri, and GalleryUtil's own result is then handed to the wizard under the
        // intent that started it.
        tap(R.id.btnAddPhoto);
        Intent toGallery = shadowOf(suggest).getNextStartedActivity();
        GalleryUtil gallery = Robolectric.buildActivity(GalleryUtil.class, toGallery).setup().get();
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // ImageIO writes a black 40 by 30 RGB JPEG in memory, and the content resolver returns it
        // for the uri.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(suggest).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
