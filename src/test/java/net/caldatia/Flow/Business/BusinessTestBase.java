package net.caldatia.Flow.Business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.JobTestBase;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.pojo.model.base.CeliStringBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Base64;

/** Helpers shared by the tests of the business profile, its opinions and its photos. */
abstract class BusinessTestBase extends JobTestBase {

    /** Logs Ana in from a bare screen, as the drawer's form does. */
    protected static void loginAna() {
        login(Robolectric.buildActivity(Activity.class).setup().get(), ANA);
    }

    /** Stores the business as the app's lists and searches do (GET_BUSINESS), then opens its profile. */
    protected BusinessActivity open(long id) {
        store(id);
        return show(Robolectric.buildActivity(BusinessActivity.class,
                new Intent(app, BusinessActivity.class).putExtra("establecimiento", id)).setup().get(), null);
    }

    protected static void store(long id) {
        APIController.execute(APIDataType.GET_BUSINESS, new CeliStringBase(String.valueOf(id)));
        waitUntil("business " + id, () -> controlBD.getBusiness(id) != null);
    }

    /** Runs the screen (and its delayed reveals) until it shows text, or until its requests are done when text is null. */
    protected static <T extends Activity> T show(T activity, String text) {
        if (text == null) settle();
        waitUntil(text, () -> later() && (text == null || visibleTexts(activity).contains(text)));
        return activity;
    }

    /** Waits for the alert whose message holds text and presses its positive button. */
    protected static void accept(String text) {
        waitUntil("alert " + text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the GalleryUtil that from started for a result, as the device's gallery would with one
     * picture, and hands GalleryUtil's result back to from. Returns GalleryUtil's intent.
     */
    protected Intent pickPicture(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        GalleryUtil gallery = Robolectric.buildActivity(GalleryUtil.class, started.intent).setup().get();
        File picture = new File(app.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        shadowOf(from).receiveResult(started.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    /** Whether Picasso has put a loaded picture, not a placeholder resource, into view (letting its batches run). */
    protected static boolean pictureShown(ImageView view) {
        return later() && view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    /** Lets 300 ms of the app's clock pass (delayed reveals, Picasso's batches); always true. */
    protected static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return true;
    }
}
