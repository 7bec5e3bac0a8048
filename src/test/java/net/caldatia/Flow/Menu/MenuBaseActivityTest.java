/*
 * Robolectric tests for the server-defined menu pages. page() builds MenuBaseActivity from an
 * intent and waits until the loading text is gone or the screen is finishing. The tests then check
 * texts, colours and sizes, and what each button or card starts, read through next(). withText
 * searches the view tree depth-first for an exact text, and click() taps what it finds. Pages come
 * from the home strip, a notification, or a "menu" id extra.
 */
package net.caldatia.Flow.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import net.caldatia.API.APIConfiguration.APIController;
import net.caldatia.API.APIConfiguration.model.APIDataType;
import net.caldatia.Flow.Business.Activity.BusinessActivity;
import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.Flow.Menu.Activity.MenuBaseActivity;
import net.caldatia.Flow.Menu.Adapter.RVImageAdapter;
import net.caldatia.Flow.Podcast.Activity.PodCastActivity;
import net.caldatia.Flow.Resultsearch.Activity.BusinessListMenuActivity;
import net.caldatia.Flow.Web.Activity.WebActivity;
import net.caldatia.JobTestBase;
import net.caldatia.pojo.model.menu.MenuElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ww.corp.caldatia.R;

public class MenuBaseActivityTest extends JobTestBase {

    /** The menu screen as the app starts it, once its page has come from the server. */
    private MenuBaseActivity page(Intent intent) {
        MenuBaseActivity page = Robolectric.buildActivity(MenuBaseActivity.class, intent).setup().get();
        // Finishing also ends the wait, so pages that start another screen and close do not hang
        // on "Cargando…".
        waitUntil("the page", () -> page.isFinishing() || !visibleTexts(page).contains("Cargando…"));
        return page;
    }

    private MenuBaseActivity page(long id) {
        // The id goes in as a long, matching the getLongExtra("menu", 0) reads in these tests.
        return page(new Intent(app, MenuBaseActivity.class).putExtra("menu", id));
    }

    /**
     * Depth-first in child order, and only a full-text match counts. It returns the first match or
     * null, in which case click() fails with an exception.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        // The instanceof test in the loop condition keeps leaf views from ever being cast to
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void homeStripOpensAServerPageAndItsWebButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start the home launches its opening page by itself; the test waits until that
        // intent is queued.
        waitUntil("the first start's page", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(18L, next(main, MenuBaseActivity.class).getLongExtra("menu", 0));
        waitUntil("the home strips", () -> visibleTexts(main).contains("Novedades"));
        // Position 1 of the primary strip opens the page whose server view log carries the
        // description "12".
        tapItem(main.findViewById(R.id.list_primary), 1);
        MenuBaseActivity page = page(next(main, MenuBaseActivity.class));
        assertTrue(visibleTexts(page).containsAll(List.of("Novedades de la semana",
                "Esta semana abrimos la votación de los mejores locales sin gluten del año y estrenamos nuevo episodio del podcast.",
                "Leer la noticia", "Ver Café Arenal")));
        // The header image of this page is laid out with a height of 300.
        assertEquals(300, page.findViewById(R.id.image).getLayoutParams().height);
        // Polls the server's admin log until it records the MENU_VIEW action for this page.
        waitUntil("the page view on the server", () -> server("/_admin/log/menu-view").contains("\"action\":\"MENU_VIEW\",\"description\":\"12\""));
        click(page, "Leer la noticia");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next(page, WebActivity.class)).setup().get();
        // The loaded URL has the utm parameters appended to the news link.
        assertEquals("https://portal.example/noticias/novedades?utm_campaign=regular&utm_medium=regularWeb&utm_source=celiApp",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void menuNotificationOpensItsPageAboveTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home strips", () -> visibleTexts(main).contains("Novedades"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs the notification fetch directly instead of waiting for a schedule, then polls until
        // a notification is posted.
        APIController.execute(APIDataType.GET_NOTIFICATION, app);
        waitUntil("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Builds the page from the notification's saved content intent, as a tap on the
        // notification would start it.
        MenuBaseActivity page = page(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertTrue(visibleTexts(page).contains("Novedades de la semana"));
        // Pressing back must start MainActivity, which next() checks.
        page.onBackPressed();
        next(page, MainActivity.class);
    }

    @Test
    public void imageTextPageAndItsActivityButton() {
        MenuBaseActivity page = page(11);
        assertTrue(visibleTexts(page).containsAll(List.of("Guía sin gluten",
                "Más de treinta locales revisados por nuestra comunidad: restaurantes, bares, obradores y heladerías donde comer sin gluten con tranquilidad.")));
        // The button opens another menu page. That page starts the business list with menu 103 and
        // finishes.
        click(page, "Ver los locales cerca de Sol");
        MenuBaseActivity list = page(next(page, MenuBaseActivity.class));
        assertEquals(103L, next(list, BusinessListMenuActivity.class).getLongExtra("menu", 0));
        assertTrue(list.isFinishing());
    }

    @Test
    public void fullImageTextPageColoursAndButtons() {
        MenuBaseActivity page = page(17);
        // The colours are compared as ARGB ints with full 0xFF alpha: the container background,
        // the content text and each button.
        assertEquals(0xFF263238, ((ColorDrawable) page.findViewById(R.id.container).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) page.findViewById(R.id.content)).getCurrentTextColor());
        for (String button : new String[]{"Restaurante Casa Lucía", "Ver la lista", "Votar en el portal"}) {
            Button b = (Button) withText(page.getWindow().getDecorView(), button);
            assertEquals(0xFFFFC107, ((ColorDrawable) b.getBackground()).getColor());
            assertEquals(0xFF000000, b.getCurrentTextColor());
        }
        // Each button's target is checked in turn: business 9, menu page 14, then an external
        // ACTION_VIEW with a tagged URL.
        click(page, "Restaurante Casa Lucía");
        assertEquals(9L, next(page, BusinessActivity.class).getLongExtra("establecimiento", 0));
        click(page, "Ver la lista");
        assertEquals(14L, next(page, MenuBaseActivity.class).getLongExtra("menu", 0));
        click(page, "Votar en el portal");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://portal.example/premios-2024?utm_campaign=premios&utm_medium=regularWeb&utm_source=celiApp", browser.getDataString());

        MenuBaseActivity welcome = page(18);
        // No accent colours: the button keeps its own background and text colour (not transparent).
        Button start = (Button) withText(welcome.getWindow().getDecorView(), "Empezar");
        // A text colour of 0 would be fully transparent. Without accent colours the button keeps a
        // background that is not a ColorDrawable.
        assertTrue(start.getCurrentTextColor() != 0 && !(start.getBackground() instanceof ColorDrawable));
        Toolbar toolbar = welcome.findViewById(R.id.tool_bar);
        // The exact-class test skips ImageView subclasses such as ImageButton, so only a plain
        // clickable ImageView in the toolbar is pressed, and that closes the page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getClass() == ImageView.class && toolbar.getChildAt(i).hasOnClickListeners()) toolbar.getChildAt(i).performClick();
        }
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void imageListPageOpensEachCard() {
        MenuBaseActivity page = page(13);
        assertTrue(visibleTexts(page).containsAll(List.of("Pan de molde casero", "Bizcocho de limón")));
        // Card 0 opens a WebActivity with its link in the "web" extra, and card 3 opens menu page
        // 12.
        tapItem(page.findViewById(R.id.listview), 0);
        assertEquals("https://portal.example/recetas/pan-de-molde", next(page, WebActivity.class).getStringExtra("web"));
        tapItem(page.findViewById(R.id.listview), 3);
        assertEquals(12L, next(page, MenuBaseActivity.class).getLongExtra("menu", 0));
        // A card first bound to a picture without a name, then reused (scrolling) for one with a name, shows the name.
        RVImageAdapter cards = new RVImageAdapter(List.of(new MenuElement(1L, "image", "https://media.example/imagenes/recetas/pan.jpg", null, null, null),
                new MenuElement(2L, "image", "https://media.example/imagenes/recetas/bizcocho.jpg#Bizcocho de limón", null, null, null)));
        // View type 0 is the only one these cards use here.
        RVImageAdapter.EstViewHolder card = cards.createViewHolder(page.findViewById(R.id.listview), 0);
        cards.bindViewHolder(card, 0);
        cards.bindViewHolder(card, 1);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.nombre).getVisibility());
    }

    @Test
    public void pagesThatLeadElsewhereClose() {
        // Page 22 starts PodCastActivity and closes itself.
        MenuBaseActivity podcast = page(22);
        next(podcast, PodCastActivity.class);
        assertTrue(podcast.isFinishing());

        // An intent without a "menu" extra gets the error dialog, and the screen finishes.
        MenuBaseActivity none = page(new Intent(app, MenuBaseActivity.class));
        assertEquals("Se ha producido un error. Inténtalo de nuevo",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(none.isFinishing());
    }
}
