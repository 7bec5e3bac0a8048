/*
 * Tests the opinion screen's three steps (rating with a comment, adding photos, and checking the
 * business's stored features) plus its input checks, its state across recreation, its opening from
 * a notification, and VerifyActivity on its own. rate drives the first step up to the photos step.
 * After that, button_comment advances each step, and its label changes to Subir fotos, Hecho and
 * Enviar aviso. Outcomes are read from the server's report log and image list and, in the full
 * flow, by handing the opinion's result back to the profile.
 */
package net.caldatia.Flow.Business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Business.Activity.OpinionActivity;
import net.caldatia.Flow.Business.Activity.OpinionActivityFromNotif;
import net.caldatia.Flow.Business.Activity.VerifyActivity;
import net.caldatia.Utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ww.corp.caldatia.R;

public class OpinionActivityTest extends BusinessTestBase {

    /**
     * Casts to TextView, so it reads EditTexts and Buttons as well.
     */
    private static String text(Activity activity, int view) {
        return String.valueOf(((android.widget.TextView) activity.findViewById(view)).getText());
    }

    /** Rates and comments in the first step and confirms, as the user does. */
    private static void rate(OpinionActivity opinion, int rating, String comment, String confirmation) {
        ((SeekBar) opinion.findViewById(R.id.seekBar1)).setProgress(rating);
        ((EditText) opinion.findViewById(R.id.editText)).setText(comment);
        opinion.findViewById(R.id.button_comment).performClick();
        // Waits for the confirmation alert holding the given text and accepts it; the photos step
        // counts as reached once btnAddPhoto exists.
        accept(confirmation);
        waitUntil("photos step", () -> opinion.findViewById(R.id.btnAddPhoto) != null);
    }

    @Test
    public void opinionInThreeStepsShowsOnTheProfile() {
        loginAna();
        BusinessActivity profile = open(3);
        shadowOf(profile).clickMenuItem(R.id.addComment);
        // The profile starts the opinion for a result with request code CALL_TO_COMMENT, and that
        // result is fed back to it at the end.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Constants.CALL_TO_COMMENT, started.requestCode);
        OpinionActivity opinion = show(Robolectric.buildActivity(OpinionActivity.class, started.intent).setup().get(), "Valora Taberna El Trigo Limpio");
        // Progress 8 on the seek bar appears as "valoración de 8" in the confirmation.
        rate(opinion, 8, "Caña sin gluten muy fresca", "Vas a enviar una valoración de 8 y el comentario \"Caña sin gluten muy fresca\" para Taberna El Trigo Limpio.");
        // Second step: the picked photo shows in the grid and goes up with the opinion.
        opinion.findViewById(R.id.btnAddPhoto).performClick();
        pickPicture(opinion);
        // With one picture picked, the button's label turns to Subir fotos.
        assertEquals("Subir fotos", text(opinion, R.id.button_comment));
        ImageView thumbnail = ((GridView) opinion.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imageEst);
        waitUntil("thumbnail", () -> pictureShown(thumbnail));
        opinion.findViewById(R.id.button_comment).performClick();
        // Third step: the features as stored; two of them corrected are reported.
        waitUntil("verify step", () -> opinion.findViewById(R.id.changeBeer) != null);
        assertEquals("Hecho", text(opinion, R.id.button_comment));
        // Each change button flips one stored feature: beer ends as not available and dessert as
        // available, as the report below lists.
        opinion.findViewById(R.id.changeBeer).performClick();
        opinion.findViewById(R.id.changeDessert).performClick();
        assertEquals("No dispone de cerveza sin gluten", text(opinion, R.id.beerTxt));
        assertEquals("Enviar aviso", text(opinion, R.id.button_comment));
        opinion.findViewById(R.id.button_comment).performClick();
        accept("Gracias, hemos recibido tu aviso");
        assertTrue(opinion.isFinishing());
        // The report text lists each changed feature with its new value, each entry ending in a
        // semicolon.
        assertTrue(server("/_admin/log/reports").contains("\"idEst\":3,\"text\":\"Las cervezas cambian a: false;Postre cambia a: true;\""));
        assertTrue(server("/v1/image/business/3").contains("\"unique_id\":\"u1001\",\"idEst\":3,\"uri\":\"https://media.example/imagenes/subidas/"));
        // Hands the opinion's result code and intent back to the profile, which must then show the
        // new comment and the 8/10 rating.
        shadowOf(profile).receiveResult(started.intent, shadowOf(opinion).getResultCode(), shadowOf(opinion).getResultIntent());
        show(profile, "Caña sin gluten muy fresca");
        assertTrue(visibleTexts(profile).contains("8/10"));
    }

    /** Each step stays, with what was entered, when the screen is built again (a rotation). */
    @Test
    public void rotationKeepsEachStep() {
        loginAna();
        store(3);
        // Built directly with the extras nombre, idEst, val and com, after storing business 3
        // without opening its profile.
        ActivityController<OpinionActivity> screen = Robolectric.buildActivity(OpinionActivity.class, new Intent(app, OpinionActivity.class)
                .putExtra("nombre", "Taberna El Trigo Limpio").putExtra("idEst", 3L).putExtra("val", 0L).putExtra("com", "")).setup();
        ((EditText) screen.get().findViewById(R.id.editText)).setText("Buena tortilla");
        // recreate destroys and rebuilds the activity from its saved state, as a rotation does;
        // the typed comment must come back.
        screen.recreate();
        assertEquals("Buena tortilla", text(screen.get(), R.id.editText));
        rate(screen.get(), 7, "Buena tortilla", "Vas a enviar una valoración de 7 y el comentario \"Buena tortilla\" para Taberna El Trigo Limpio.");
        // Recreated after step one, the screen must stay on the photos step.
        screen.recreate();
        assertTrue(screen.get().findViewById(R.id.btnAddPhoto) != null);
        // No photo is added, yet pressing the button still leads to the verify step.
        screen.get().findViewById(R.id.button_comment).performClick();
        waitUntil("verify step", () -> screen.get().findViewById(R.id.changeBeer) != null);
        screen.get().findViewById(R.id.changeBeer).performClick();
        // The beer change must survive recreation and still be sent.
        screen.recreate();
        assertEquals("No dispone de cerveza sin gluten", text(screen.get(), R.id.beerTxt));
        screen.get().findViewById(R.id.button_comment).performClick();
        accept("Gracias, hemos recibido tu aviso");
        assertTrue(screen.get().isFinishing());
        // Only the beer change is reported, tagged with user u1001.
        assertTrue(server("/_admin/log/reports").contains("{\"unique_id\":\"u1001\",\"idEst\":3,\"text\":\"Las cervezas cambian a: false;\"}"));
    }

    @Test
    public void rateStepChecksBeforeSending() {
        // No login here: business 22 is stored for the screen to use.
        store(22);
        // From a notification without a session: the step opens, but sending asks to log in.
        Intent notified = new Intent(app, OpinionActivityFromNotif.class).putExtra("idEst", 22L).putExtra("beforePhoto", 1L);
        OpinionActivity opinion = show(Robolectric.buildActivity(OpinionActivityFromNotif.class, notified).setup().get(), "Valora Pizzería Getafe Centro");
        // With no rating yet, the score shows "-".
        assertEquals("-", text(opinion, R.id.valoracion));
        opinion.findViewById(R.id.button_comment).performClick();
        assertEquals("Para hacer esto tienes que iniciar sesión", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Logged in: no rating ("-") and no text sends nothing; more than 1000 characters is refused.
        loginAna();
        // Clears the login alert so the next check sees only new dialogs; a null dialog then
        // proves that sending with no rating and no text shows no alert.
        ShadowAlertDialog.reset();
        opinion.findViewById(R.id.button_comment).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        ((EditText) opinion.findViewById(R.id.editText)).setText(new String(new char[1001]).replace('\0', 'a'));
        // 1001 characters against the limit of 1000 leave -1; typing is not blocked, and the send
        // is refused instead.
        assertEquals("Te quedan -1 caracteres", text(opinion, R.id.countTextView));
        opinion.findViewById(R.id.button_comment).performClick();
        assertEquals("El comentario es demasiado largo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void opinionFromNotificationLoadsTheBusiness() {
        loginAna();
        // Only idEst is passed and nothing is stored first, so the screen must load business 27
        // itself to show its name.
        Intent notified = new Intent(app, OpinionActivityFromNotif.class).putExtra("idEst", 27L);
        OpinionActivity opinion = show(Robolectric.buildActivity(OpinionActivityFromNotif.class, notified).setup().get(), "Valora Taberna Sierpes");
        // With an empty comment, the confirmation mentions only the rating.
        rate(opinion, 9, "", "Vas a enviar una valoración de 9 para Taberna Sierpes.");
        // Skips adding photos and moves to the verify step.
        opinion.findViewById(R.id.button_comment).performClick();
        waitUntil("verify step", () -> opinion.findViewById(R.id.changeBeer) != null);
        assertEquals("Taberna Sierpes", text(opinion, R.id.name_business));
    }

    @Test
    public void verifyActivitySendsTheChangedFeatures() {
        loginAna();
        // The extras give each feature's stored value: all true except bread.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, new Intent(app, VerifyActivity.class)
                .putExtra("name", "Pizzería Getafe Centro").putExtra("idEst", 22L).putExtra("beer", true).putExtra("bread", false)
                .putExtra("menu", true).putExtra("face", true).putExtra("adap", true).putExtra("dessert", true)).setup().get();
        assertEquals("Pizzería Getafe Centro", text(verify, R.id.name_business));
        // Send stays disabled until some feature differs from the extras; changing bread twice
        // returns it to the stored value and disables send again.
        assertFalse(verify.findViewById(R.id.send_button).isEnabled());
        verify.findViewById(R.id.changeBread).performClick();
        assertEquals("Dispone de pan sin gluten", text(verify, R.id.breadTxt));
        assertTrue(verify.findViewById(R.id.send_button).isEnabled());
        verify.findViewById(R.id.changeBread).performClick();
        assertFalse(verify.findViewById(R.id.send_button).isEnabled());
        verify.findViewById(R.id.changeFace).performClick();
        // Only face was changed, from true, so the report holds a single entry saying Asociaciones
        // changes to false.
        verify.findViewById(R.id.send_button).performClick();
        accept("Gracias, hemos recibido tu aviso");
        assertTrue(verify.isFinishing());
        assertTrue(server("/_admin/log/reports").contains("{\"unique_id\":\"u1001\",\"idEst\":22,\"text\":\"Asociaciones cambian a: false;\"}"));
    }
}
