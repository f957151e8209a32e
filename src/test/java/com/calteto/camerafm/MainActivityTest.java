package com.calteto.camerafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calteto.camerafm.activities.ActivityAbout;
import com.calteto.camerafm.activities.ActivitySite;
import com.calteto.camerafm.activities.MainActivity;
import com.calteto.camerafm.activities.Tv;
import com.calteto.camerafm.fragments.FragmentRadio;
import com.calteto.camerafm.services.RadioManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Menu menu;

    @Before
    public void setUp() {
        Config.ADMIN_PANEL_URL = "";
    }

    @After
    public void tearDown() {
        RadioManager.with().stopServices();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    private void streamFound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.RADIO_STREAM_URL),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /** Robolectric draws no frames, so the drawer's slide is driven here as a frame would. */
    private void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.text_status)).getText().toString();
    }

    private Intent click(int id) {
        activity.onNavigationItemSelected(menu.findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends AppCompatActivity> View content(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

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
        activity.findViewById(R.id.toolbar).findViewsWithText(toggle, activity.getString(R.string.drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        idle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void radioAutoPlaysAndButtonToggles() {
        streamFound();
        start();
        idle();
        assertEquals("PLAYING", status());
        activity.findViewById(R.id.button_play).performClick();
        assertEquals("PAUSED", status());
        activity.findViewById(R.id.button_play).performClick();
        assertEquals("PLAYING", status());
    }

    @Test
    public void streamThatFailsShowsError() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(Config.RADIO_STREAM_URL), new IOException("no stream"));
        start();
        assertEquals("ERROR", status());
    }

    @Test
    public void tvStopsRadioAndPlaysTvUrl() {
        streamFound();
        start();
        idle();
        Intent intent = click(R.id.drawer_tv);
        assertFalse(RadioManager.with().isPlaying());
        assertEquals("STOPPED", status());
        assertEquals(Tv.class.getName(), intent.getComponent().getClassName());
        assertEquals(Config.TV_URL, shadowOf((VideoView) content(Tv.class, intent)).getVideoURIString());
    }

    @Test
    public void siteOpensItsUrlInWebView() {
        start();
        Intent intent = click(R.id.drawer_site);
        assertEquals(ActivitySite.class.getName(), intent.getComponent().getClassName());
        WebView webView = (WebView) content(ActivitySite.class, intent);
        assertEquals(Config.SITE_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getWebViewClient() != null);
    }

    @Test
    public void outsideLinksOpenInOtherApps() {
        start();
        assertEquals(Uri.parse(Config.WHATSAPP_URL), click(R.id.drawer_whatsapp).getData());
        assertEquals(activity.getString(R.string.play_more_apps), click(R.id.drawer_more).getDataString());
        assertEquals("market://details?id=com.calteto.camerafm", click(R.id.drawer_rate).getDataString());
    }

    @Test
    public void rateWithoutStoreOpensWebPage() {
        start();
        String web = "http://play.google.com/store/apps/details?id=com.calteto.camerafm";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(web, click(R.id.drawer_rate).getDataString());
    }

    @Test
    public void aboutShowsNameVersionAndText() {
        start();
        Intent intent = click(R.id.drawer_about);
        String text = ((TextView) content(ActivityAbout.class, intent)).getText().toString();
        assertTrue(text.contains("Camera FM"));
        assertTrue(text.contains("1.0"));
        assertTrue(text.contains(activity.getString(R.string.sobre_texto)));
    }

    @Test
    public void homeAndBackCloseDrawerThenListenerThenFinish() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        click(R.id.drawer_home);
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START, false);
        activity.setOnBackClickListener(() -> true);
        activity.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.setOnBackClickListener(() -> false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsOneRadioAndChecksSavedItem() {
        start();
        controller.recreate();
        activity = controller.get();
        menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(menu.getItem(0).isChecked());
    }
}
