/*
 * Robolectric tests of the main screen and of each screen its drawer opens. The panel-backed tests
 * write one JSON file per key into a temporary folder, served by one shared local server, and
 * point Config.ADMIN_PANEL_URL at it. They then poll the main looper until the reply is applied.
 * tearDown clears the URL and stops the radio, so the singleton manager carries no state into the
 * next test.
 */
package com.calteto.camerafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calteto.camerafm.activities.ActivityAbout;
import com.calteto.camerafm.activities.ActivitySite;
import com.calteto.camerafm.activities.MainActivity;
import com.calteto.camerafm.activities.Mural;
import com.calteto.camerafm.activities.Noticias;
import com.calteto.camerafm.activities.Progamacao;
import com.calteto.camerafm.activities.Tv;
import com.calteto.camerafm.fragments.FragmentRadio;
import com.calteto.camerafm.services.RadioManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static, so every test shares them: the server starts once, on the first servir, and keeps
     * serving this one folder.
     */
    private static File dados;
    private static String painel;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Menu menu;

    @After
    public void tearDown() {
        // An empty URL keeps a later test from reaching the server that an earlier test left
        // running.
        Config.ADMIN_PANEL_URL = "";
        // Releases the shared player and sets STOPPED, so the next test's auto play starts from a
        // fresh prepare.
        RadioManager.with().stopServices();
    }

    private void start() {
        // setup runs the whole lifecycle up to visible, so the fragment's view and its listener
        // are in place before any assert.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    /**
     * Writes the reply for one key as the key plus .json; the server picks that file from the
     * form's first field. Files written by earlier tests stay in the folder.
     */
    private void servir(String chave, String json) throws Exception {
        if (painel == null) {
            dados = Files.createTempDirectory("painel").toFile();
            painel = PainelAdmin.iniciar(dados);
        }
        Config.ADMIN_PANEL_URL = painel;
        Files.write(new File(dados, chave + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Gives the stream URL an hour's duration and no prepare delay, so the shadow player can
     * prepare it.
     */
    private void streamFound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.RADIO_STREAM_URL),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /** Robolectric draws no frames, so the drawer's slide is driven here as a frame would. */
    private void idle() {
        // Ten steps of 100 ms give posted work and the drawer's scroll about a second to settle.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private String status() {
        return text(activity.findViewById(R.id.text_status));
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Calls the activity's handler directly, as a tap on the item would, and returns the intent it
     * started, or null if it started none.
     */
    private Intent click(int id) {
        activity.onNavigationItemSelected(menu.findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the target screen from the captured intent and returns the single view it set as
     * content.
     */
    private View content(Class<? extends Activity> type, Intent intent) {
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private ListView lista(Class<? extends Activity> type) throws Exception {
        ListView lista = Robolectric.setupActivity(type).findViewById(R.id.lista);
        // Polls until onResponse has set an adapter. After five seconds it returns even without
        // one, and the caller's asserts then fail.
        PainelAdmin.aguardar(5000, () -> lista.getAdapter() != null);
        return lista;
    }

    /**
     * With no panel, the drawer keeps its defaults: among the panel-controlled items only site and
     * whatsapp are visible. The toolbar toggle opens the drawer.
     */
    @Test
    public void mainScreenShowsRadioAndDefaultDrawer() {
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentRadio);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        for (int id : new int[]{R.id.drawer_tv, R.id.drawer_progamacao, R.id.drawer_noticias, R.id.drawer_mural,
                R.id.drawer_facebook, R.id.drawer_twitter, R.id.drawer_instagam}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        assertTrue(menu.findItem(R.id.drawer_site).isVisible());
        assertTrue(menu.findItem(R.id.drawer_whatsapp).isVisible());

        ArrayList<View> toggle = new ArrayList<>();
        // The toggle is found by its content description, the drawer_open string.
        activity.findViewById(R.id.toolbar).findViewsWithText(toggle, activity.getString(R.string.drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        idle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void menuFromPanelShowsAndHidesItemsAndTakesLinks() throws Exception {
        // The reply turns tv on with a link, turns site off, and keeps whatsapp on with a new
        // link; the asserts check both the visibility and that the two links land in Config.
        servir("get_MenuApp", "[{\"tv_status\": \"true\", \"tv_link\": \"http://tv.test/ao-vivo\","
                + " \"site_status\": \"false\","
                + " \"whatsapp_status\": \"true\", \"whatsapp_link\": \"https://wa.test/1\"}]");
        start();
        // Waits on the tv item because it starts hidden, so seeing it shown proves the reply was
        // applied.
        PainelAdmin.aguardar(5000, () -> menu.findItem(R.id.drawer_tv).isVisible());
        assertTrue(menu.findItem(R.id.drawer_whatsapp).isVisible());
        assertFalse(menu.findItem(R.id.drawer_site).isVisible());
        assertEquals("http://tv.test/ao-vivo", Config.TV_URL);
        assertEquals("https://wa.test/1", Config.WHATSAPP_URL);
    }

    @Test
    public void emptyMenuFromPanelLeavesDrawerAsItWas() throws Exception {
        servir("get_MenuApp", "[]");
        start();
        // An empty reply gives no signal to wait for, so the looper is idled for a fixed 1.5
        // seconds before the test checks that nothing changed.
        PainelAdmin.aguardar(1500, () -> false);
        assertTrue(menu.findItem(R.id.drawer_site).isVisible());
        assertTrue(menu.findItem(R.id.drawer_whatsapp).isVisible());
        assertFalse(menu.findItem(R.id.drawer_tv).isVisible());
    }

    @Test
    public void radioAutoPlaysAndButtonToggles() {
        streamFound();
        start();
        // Preparation completes through the looper; idling lets onPrepared run and report PLAYING.
        idle();
        assertEquals("PLAYING", status());
        // Two clicks take PLAYING to PAUSED and back through the resume branch of playOrPause,
        // without preparing again.
        activity.findViewById(R.id.button_play).performClick();
        assertEquals("PAUSED", status());
        assertFalse(RadioManager.with().isPlaying());
        activity.findViewById(R.id.button_play).performClick();
        assertEquals("PLAYING", status());
    }

    @Test
    public void streamThatFailsShowsError() {
        // setDataSource throws for this URL, so play reports ERROR at once, with no idling needed.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Config.RADIO_STREAM_URL), new IOException("no stream"));
        start();
        assertEquals("ERROR", status());
    }

    @Test
    public void tvStopsRadioAndPlaysTvUrl() {
        streamFound();
        start();
        idle();
        // Opening tv is expected to stop the radio and to start a Tv screen that plays
        // Config.TV_URL.
        Intent intent = click(R.id.drawer_tv);
        assertFalse(RadioManager.with().isPlaying());
        assertEquals(Config.TV_URL, shadowOf((VideoView) content(Tv.class, intent)).getVideoURIString());
    }

    @Test
    public void siteOpensItsUrlInWebView() {
        start();
        WebView webView = (WebView) content(ActivitySite.class, click(R.id.drawer_site));
        assertEquals(Config.SITE_URL, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(webView.getWebViewClient());
    }

    @Test
    public void outsideLinksOpenInOtherApps() {
        start();
        // Each of these items starts a view intent carrying its URI for another app; the rate item
        // first asks for the store's market URI.
        assertEquals(Uri.parse(Config.WHATSAPP_URL), click(R.id.drawer_whatsapp).getData());
        assertEquals(activity.getString(R.string.play_more_apps), click(R.id.drawer_more).getDataString());
        assertEquals("market://details?id=com.calteto.camerafm", click(R.id.drawer_rate).getDataString());
    }

    @Test
    public void rateWithoutStoreOpensWebPage() {
        start();
        String web = "http://play.google.com/store/apps/details?id=com.calteto.camerafm";
        // Registers a browser for the web store page and turns on activity checks, so starting an
        // intent that nothing resolves throws. The rate item is then expected to fall back to that
        // page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(web, click(R.id.drawer_rate).getDataString());
    }

    @Test
    public void noticiasListsServedNews() throws Exception {
        servir("get_Noticias", "[{\"noticia_titulo\": \"Festa\", \"noticia_image\": \"\", \"noticia_description\": \"Na praça\"}]");
        ListView lista = lista(Noticias.class);
        // getView is called directly with no convertView, so a fresh item_noticia row is inflated.
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Festa", text(linha.findViewById(R.id.noticia_titulo)));
        assertEquals("Na praça", text(linha.findViewById(R.id.noticia_description)));
    }

    @Test
    public void programacaoShowsTimeOverTitle() throws Exception {
        servir("get_Programacao", "[{\"programacao_horario\": \"06:00\", \"programacao_titulo\": \"Bom Dia\"},"
                + " {\"programacao_horario\": \"12:00\", \"programacao_titulo\": \"Jornal\"}]");
        ListView lista = lista(Progamacao.class);
        // Rows keep the reply's order; position 1 is the second entry, 12:00 over Jornal.
        assertEquals(2, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        assertEquals("12:00", text(linha.findViewById(android.R.id.text1)));
        assertEquals("Jornal", text(linha.findViewById(android.R.id.text2)));
    }

    @Test
    public void muralShowsNameOverMessage() throws Exception {
        servir("get_Recados", "[{\"recado_nome\": \"Maria\", \"recado_mensagem\": \"Bom dia!\"}]");
        ListView lista = lista(Mural.class);
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Maria", text(linha.findViewById(android.R.id.text1)));
        assertEquals("Bom dia!", text(linha.findViewById(android.R.id.text2)));
    }

    @Test
    public void emptyListShowsEmptyText() throws Exception {
        servir("get_Recados", "[]");
        // An empty array gives an adapter with no rows, so the empty view attached in onResponse
        // becomes visible.
        assertEquals(View.VISIBLE, lista(Mural.class).getEmptyView().getVisibility());
        // The thread count must stay the same across a recreate, because a new Volley queue would
        // start its own dispatcher threads.
        int threads = Thread.activeCount();
        Robolectric.buildActivity(Mural.class).setup().recreate();
        assertEquals(threads, Thread.activeCount());
    }

    @Test
    public void aboutShowsNameVersionAndText() {
        start();
        String about = text(content(ActivityAbout.class, click(R.id.drawer_about)));
        // Checks the three parts ActivityAbout joins: the name, the version and sobre_texto.
        assertTrue(about.contains("Camera FM"));
        assertTrue(about.contains("1.0"));
        assertTrue(about.contains(activity.getString(R.string.sobre_texto)));
    }

    @Test
    public void homeAndBackCloseDrawerThenListenerThenFinish() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        click(R.id.drawer_home);
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START, false);
        // With a listener that returns true, the first back press only closes the open drawer, and
        // the second reaches the listener, which consumes it.
        activity.setOnBackClickListener(() -> true);
        activity.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A listener that returns false lets back fall through to the default, which finishes the
        // activity.
        activity.setOnBackClickListener(() -> false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsOneRadioAndChecksSavedItem() {
        start();
        int threads = Thread.activeCount();
        // Recreation must add no threads and no second FragmentRadio, and item 0 must still be
        // checked afterwards.
        controller.recreate();
        assertEquals(threads, Thread.activeCount());
        activity = controller.get();
        menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(menu.getItem(0).isChecked());
    }
}
