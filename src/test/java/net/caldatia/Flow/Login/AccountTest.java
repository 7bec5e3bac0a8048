/*
 * Robolectric tests that drive the account screens through their views. start() builds
 * MainActivity into the shared `home` and `main` fields, and most helpers read them, so start() or
 * loginAna() must run first. Logged-in and logged-out states are told apart by the texts the
 * drawer shows. Each screen the app launches is rebuilt from the intent it started, using
 * openNext. Photo steps go through pickPhoto, which passes a generated PNG back through
 * GalleryUtil. An upload counts as done once the avatar bytes differ from a snapshot taken before
 * the action.
 */
package net.caldatia.Flow.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.SignInStubActivity;

import net.caldatia.Auth.TokenStorage;
import net.caldatia.Common.Data.DrawerListItem;
import net.caldatia.Common.Image.GalleryUtil;
import net.caldatia.Flow.Comment.Activity.MyCommentsActivity;
import net.caldatia.Flow.Favorites.Activity.FavActivity;
import net.caldatia.Flow.Gallery.Activity.GalleryActivity;
import net.caldatia.Flow.Login.Activity.ChangeUserDataActivity;
import net.caldatia.Flow.Login.Activity.RegisterUserActivity;
import net.caldatia.Flow.Login.Activity.UserProfileActivity;
import net.caldatia.Flow.Login.Activity.UserProfileMenuActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessLastVisits;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListSuggestedActivity;
import net.caldatia.Flow.Welcome.Activity.WelcomeMainActivity;
import net.caldatia.JobTestBase;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.stubs.HostRouting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import ww.corp.caldatia.R;

/** Email and Google login, register and welcome, change my data, profile menu, a user's profile. */
public class AccountTest extends JobTestBase {

    /**
     * The address used to sign up a new account; registerChecksThenPhotoStep relies on it
     * differing from ANA, which the server already knows.
     */
    private static final String LUCIA = "lucia.pardo@example.com";
    /** The unique_id the server gives the next user who registers. */
    private static final String NEW_USER = "u1015";

    /**
     * Kept so backHome can pause and resume the same instance; both fields stay null until start()
     * runs.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    private void start() {
        // setup() drives the activity through create, start and resume, so its views exist before
        // the test types anything.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        settle();
    }

    /** Back on the home screen after another screen closed. */
    private void backHome() {
        // Pausing and resuming the existing instance returns to the same home screen. The drawer
        // checks that follow then see whatever its resume path redraws after the other screen
        // closed.
        home.pause().resume();
        settle();
    }

    private void loginAna() {
        start();
        typeLogin(ANA, PASSWORD);
        // Polls, because the login answer arrives after typeLogin returns; the full name in the
        // drawer is the sign of success.
        waitUntil("logged-in drawer", () -> drawer().contains("Ana García"));
    }

    /** Fills the drawer's login form and presses its button. */
    private void typeLogin(String email, String password) {
        ((EditText) main.findViewById(R.id.userField)).setText(email);
        ((EditText) main.findViewById(R.id.passField)).setText(password);
        // Both fields are filled before the click, so empty strings passed here reach the app's
        // missing-field checks.
        main.findViewById(R.id.buttonOK).performClick();
    }

    /** What the drawer shows when opened (while closed, DrawerLayout keeps it invisible). */
    private List<String> drawer() {
        // Running the posted main-thread work first makes the texts reflect the latest login or
        // logout.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = main.findViewById(R.id.menu);
        List<String> texts = new ArrayList<>();
        // Texts keep the menu's child order, which is why a caller can read index 0 as the
        // drawer's header.
        for (int i = 0; i < menu.getChildCount(); i++) texts.addAll(visibleTexts(menu.getChildAt(i)));
        return texts;
    }

    /**
     * Finds the row by its title rather than its position, so rows that differ between logged-in
     * and logged-out states do not shift the target.
     */
    private void tapDrawerRow(int title) {
        ListView rows = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < rows.getCount(); i++) {
            // Every adapter item is cast to DrawerListItem; its mTitle is compared with the
            // resolved string of the resource id.
            if (main.getString(title).equals(((DrawerListItem) rows.getItemAtPosition(i)).mTitle)) {
                shadowOf(rows).performItemClick(i);
                return;
            }
        }
        // Reaching here means no row had that title; the message names it.
        throw new AssertionError("no drawer row " + main.getString(title));
    }

    private void waitToast(int text) {
        // Only the latest toast is compared. Successive waits for different texts each need a new
        // toast, while the same text twice in a row would pass at once.
        waitUntil("toast " + app.getString(text), () -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitDialog(int text) {
        // The null check covers the time before any dialog exists. The method is static, so it
        // resolves the string through RuntimeEnvironment instead of the instance field app.
        waitUntil("dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(text)));
    }

    /** The screen started last from from, checked and created. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        // next(from, expected) supplies the intent from's started queue, and it is built into a
        // live activity; the cast holds because buildActivity is given expected itself.
        return (T) Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    /** The user picks a new picture in the device's gallery through GalleryUtil, which from has just started. */
    private static void pickPhoto(Activity from) throws Exception {
        // peek leaves the intent queued, so getNextStartedActivity on the next line still takes it
        // to build GalleryUtil; pickerIntent is kept to match the result with from's request.
        Intent pickerIntent = shadowOf(from).peekNextStartedActivityForResult().intent;
        GalleryUtil picker = Robolectric.buildActivity(GalleryUtil.class, shadowOf(from).getNextStartedActivity()).setup().get();
        File photo = new File(from.getCacheDir(), "camera.png");
        // A small valid PNG in the cache directory, so whatever reads the returned Uri gets a real
        // image file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // First answers GalleryUtil's own outgoing request with RESULT_OK and the file Uri, as the
        // device gallery would.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Then relays GalleryUtil's result code and intent to from, as its answer to pickerIntent.
        shadowOf(from).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling runs from's result handling before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The avatar URL the app keeps for the user uniqueId once it has uploaded one (AvatarUtils). */
    private static String avatarUrl(String uniqueId) {
        // Must match the URL the app stores; changeMyData compares controlBD.getAvatar() with it
        // for u1001.
        return "https://storage.example/avatars/" + uniqueId + ".png";
    }

    /** The picture served at the avatar URL the app keeps for the user uniqueId. */
    private static byte[] avatar(String uniqueId) {
        // The address goes through HostRouting.route before opening. Any IOException becomes an
        // AssertionError, which keeps the method usable inside waitUntil lambdas that cannot throw
        // checked exceptions.
        try (InputStream in = new URL(HostRouting.route(avatarUrl(uniqueId))).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitAvatarUploaded(String uniqueId, byte[] before) {
        // Detects the upload only by a change of content against `before`; if the new picture's
        // bytes equalled the snapshot, the wait would never pass.
        waitUntil("avatar upload", () -> !Arrays.equals(before, avatar(uniqueId)));
    }

    /** Fills a register form (RegisterUserActivity's or the welcome's), ticks the terms box and presses OK. */
    private static void register(View form, String email) {
        ((EditText) form.findViewById(R.id.userField)).setText(email);
        ((EditText) form.findViewById(R.id.passField)).setText(PASSWORD);
        ((EditText) form.findViewById(R.id.name)).setText("Lucía");
        ((EditText) form.findViewById(R.id.lastname)).setText("Pardo");
        // A click toggles the box. In registerChecksThenPhotoStep the box is already ticked when
        // register runs, so an unconditional click would untick it and trigger the must_accept
        // toast.
        if (!((CheckBox) form.findViewById(R.id.accept)).isChecked()) form.findViewById(R.id.accept).performClick();
        form.findViewById(R.id.buttonOK).performClick();
    }

    @Test
    public void loginFromDrawerThenLogout() {
        loginAna();
        // "1001" is the uid the local store keeps for Ana, while her avatar uses the unique_id
        // u1001.
        assertEquals("1001", controlBD.getUser().getUid());
        assertTrue(drawer().contains(main.getString(R.string.my_account)));
        tapDrawerRow(R.string.logout);
        // After logout the first drawer text is the not-registered header, and the login button is
        // offered again.
        assertEquals(main.getString(R.string.not_register), drawer().get(0));
        assertTrue(drawer().contains(main.getString(R.string.loginBtn)));
    }

    @Test
    public void loginFieldChecksAndWrongPassword() {
        start();
        // Four attempts in order: both fields empty, password empty, e-mail empty, then a wrong
        // password. Each expects a different toast, so every wait needs a fresh one.
        typeLogin("", "");
        waitToast(R.string.noHayEmailNiPassword);
        typeLogin(ANA, "");
        waitToast(R.string.noHayPassword);
        typeLogin("", PASSWORD);
        waitToast(R.string.noHayEmail);
        typeLogin(ANA, "wrong");
        waitToast(R.string.IncorrectLogin);
        // The wrong password must leave the drawer in its logged-out state.
        assertEquals(main.getString(R.string.not_register), drawer().get(0));
    }

    @Test
    public void googleSignIn() {
        start();
        main.findViewById(R.id.sign_in_button).performClick();
        // Takes the sign-in request main started for a result; SignInStubActivity built from it
        // produces the answer that is handed back to main.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        SignInStubActivity account = Robolectric.buildActivity(SignInStubActivity.class, signIn).setup().get();
        shadowOf(main).receiveResult(signIn, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        waitUntil("logged-in drawer", () -> drawer().contains("Google User"));
    }

    @Test
    public void registerWithPhoto() throws Exception {
        start();
        main.findViewById(R.id.buttonRegister).performClick();
        RegisterUserActivity form = openNext(main, RegisterUserActivity.class);
        form.findViewById(R.id.user_profile_photo).performClick();
        pickPhoto(form);
        // Snapshot taken before registering, since the new user's avatar URL already serves
        // something to compare against.
        byte[] placeholder = avatar(NEW_USER);
        register(form.getWindow().getDecorView(), LUCIA);
        // The gotit dialog appears once registration succeeds; the test waits for the upload
        // before confirming it.
        waitDialog(R.string.gotit);
        waitAvatarUploaded(NEW_USER, placeholder);
        ShadowDialog.getLatestDialog().findViewById(R.id.will_confirm).performClick();
        // Confirming through will_confirm closes the register form.
        assertTrue(form.isFinishing());
        backHome();
        assertTrue(drawer().contains("Lucía Pardo"));
    }

    /** The form's checks, an e-mail already registered, the terms link; then a registration without photo and the dialog's photo step. */
    @Test
    public void registerChecksThenPhotoStep() throws Exception {
        // The form is built alone, without MainActivity, so only its own checks run.
        RegisterUserActivity form = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        // Pressed with the box unticked, which gives must_accept; after ticking it, the empty
        // fields give rellenarTodo.
        form.findViewById(R.id.buttonOK).performClick();
        waitToast(R.string.must_accept);
        form.findViewById(R.id.accept).performClick();
        form.findViewById(R.id.buttonOK).performClick();
        waitToast(R.string.rellenarTodo);
        register(form.getWindow().getDecorView(), ANA);
        // ANA already exists, so the server refuses and the form stays open for the next attempt.
        waitToast(R.string.userExist);
        form.findViewById(R.id.terms).performClick();
        // Only the prefix is checked; the query that follows is left open.
        assertTrue(shadowOf(form).getNextStartedActivity().getDataString().startsWith("https://app.example/politica-de-privacidad/?"));
        byte[] placeholder = avatar(NEW_USER);
        register(form.getWindow().getDecorView(), LUCIA);
        // Registering without a photo gives a dialog with a later option and a photo view.
        // Clicking that view starts the picker from form, which is why pickPhoto reads form's
        // queue.
        waitDialog(R.string.later);
        ShadowDialog.getLatestDialog().findViewById(R.id.user_profile_photo).performClick();
        pickPhoto(form);
        waitAvatarUploaded(NEW_USER, placeholder);
        assertTrue(form.isFinishing());
    }

    @Test
    public void welcomeAfterExpiredSession() throws Exception {
        start();
        // a user without check-ins to rate, whose alert would take the same card
        login(main, "luis.martinez@example.com");
        // Clearing the token makes the next MainActivity start without a session; start() replaces
        // main and home.
        TokenStorage.resetAuthToken();
        start();
        waitUntil("alert", () -> visibleTexts(main).contains(main.getString(R.string.confirmation_needed)));
        main.findViewById(R.id.alert).performClick();
        WelcomeMainActivity welcome = openNext(main, WelcomeMainActivity.class);
        // Skip must start MainActivity. Consuming that intent here lets the later check see only
        // the intent started after confirming.
        welcome.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        welcome.findViewById(R.id.user_profile_photo).performClick();
        pickPhoto(welcome);
        byte[] placeholder = avatar(NEW_USER);
        // The welcome screen holds its form in fragment_container, which is why register takes a
        // View rather than an activity.
        register(welcome.findViewById(R.id.fragment_container), LUCIA);
        waitDialog(R.string.gotit);
        waitAvatarUploaded(NEW_USER, placeholder);
        ShadowDialog.getLatestDialog().findViewById(R.id.will_confirm).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The stored user is now the newly registered one.
        assertEquals("Lucía", controlBD.getUser().getFirstName());
    }

    @Test
    public void changeMyData() throws Exception {
        loginAna();
        main.findViewById(R.id.profile).performClick();
        ChangeUserDataActivity change = openNext(main, ChangeUserDataActivity.class);
        // The form opens prefilled with the logged-in user's names.
        assertEquals("Ana", ((TextView) change.findViewById(R.id.name)).getText().toString());
        assertEquals("García", ((TextView) change.findViewById(R.id.lastname)).getText().toString());
        byte[] before = avatar("u1001");
        change.findViewById(R.id.change_profile_photo).performClick();
        pickPhoto(change);
        waitAvatarUploaded("u1001", before);
        // After the upload, the local store holds the avatar URL for u1001.
        assertEquals(avatarUrl("u1001"), controlBD.getAvatar());
        ((EditText) change.findViewById(R.id.name)).setText("Ana María");
        ((EditText) change.findViewById(R.id.passField)).setText("nueva2025");
        change.findViewById(R.id.buttonOK).performClick();
        // Waits for the form to close, which follows the server's answer to the update.
        waitUntil("update", change::isFinishing);
        backHome();
        assertTrue(drawer().contains("Ana María García"));
        // Logging out and back in with the new password shows the server accepted the change.
        tapDrawerRow(R.string.logout);
        typeLogin(ANA, "nueva2025");
        waitUntil("login with the new password", () -> drawer().contains("Ana María García"));
    }

    @Test
    public void profileMenuRows() {
        loginAna();
        tapDrawerRow(R.string.my_account);
        UserProfileMenuActivity menu = openNext(main, UserProfileMenuActivity.class);
        assertTrue(visibleTexts(menu).contains("¡Hola Ana!"));
        // The index in opens is the row position it must open, from 0 to 5.
        Class<?>[] opens = {ChangeUserDataActivity.class, FavActivity.class, MyCommentsActivity.class, GalleryActivity.class,
                BusinessLastVisits.class, BusinessListSuggestedActivity.class};
        RecyclerView rows = menu.findViewById(R.id.left_drawer);
        for (int i = 0; i < opens.length; i++) {
            tapItem(rows, i);
            Intent opened = shadowOf(menu).getNextStartedActivity();
            assertEquals(opens[i].getName(), opened.getComponent().getClassName());
            // Only the row at index 5 carries OWN=true; the others must lack it or carry false,
            // since the default is false.
            assertEquals(i == 5, opened.getBooleanExtra("OWN", false));
        }
    }

    /** Another user's profile, logged out; then the logged-in user's own (TaskUser must not take it for the account only). */
    @Test
    public void userProfiles() {
        start();
        List<String> luis = profileOf("u1002");
        // remove(1) takes out the creation line, whose date is not fixed, and checks only its
        // prefix; the rest must match the list exactly.
        assertTrue(luis.remove(1).startsWith(app.getString(R.string.createdAt) + " "));
        assertEquals(List.of("Luis Martínez", "9", "Opiniones", "2", "Favoritos", "3", "Fotos"), luis);
        loginAna();
        // Logged in, the user's own profile still loads and shows her name first.
        assertEquals("Ana García", profileOf("u1001").get(0));
    }

    /** The profile screen as opinions and rankings open it: the user's id is stored, then the screen started. */
    private List<String> profileOf(String uniqueId) {
        // The intent carries no extra, so the id in controlBD is what tells the screen whose
        // profile to load.
        controlBD.setProfileUser(uniqueId);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // A finishing screen also ends the wait, so a profile that closes instead of loading does
        // not hang the test.
        waitUntil("profile of " + uniqueId, () -> profile.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE || profile.isFinishing());
        return visibleTexts(profile);
    }
}
