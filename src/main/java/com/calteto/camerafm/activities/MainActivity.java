/*
 * Runs the radio player screen inside a navigation drawer, with FragmentRadio as the first
 * content. On creation it POSTs a menu request to the admin panel and uses the first JSON object
 * of the reply to show or hide drawer items and to overwrite the matching Config URLs. Drawer taps
 * then open other activities or external views that read those Config values at tap time. A holder
 * of the toolbar hooks it to the drawer through setupNavigationDrawer, and an OnBackClickListener
 * gets the first say on back presses once the drawer is closed.
 */
package com.calteto.camerafm.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.calteto.camerafm.Config;
import com.calteto.camerafm.R;
import com.calteto.camerafm.fragments.FragmentRadio;
import com.calteto.camerafm.services.RadioManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static String FRAGMENT_CLASS = "transation_target";
    public static String FRAGMENT_DATA = "transaction_data";
    /**
     * Tag under which FragmentRadio is added on first creation.
     */
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";
    /**
     * Bundle key under which selectedIndex is saved and restored.
     */
    private static final String SELECTED_TAG = "selected_index";
    private static final int COLLAPSING_TOOLBAR = 0;
    /**
     * Static, so it is shared across instances and survives recreation. Nothing sets it to any
     * value but COLLAPSING_TOOLBAR (0), so restored state always checks the first item.
     */
    private static int selectedIndex = 0;
    /**
     * Stays null until setupNavigationDrawer runs.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Null until setOnBackClickListener is called; while null, back presses use the default
     * behaviour.
     */
    private OnBackClickListener onBackClickListener;
    /**
     * Fetched only when the TV item is chosen.
     */
    private RadioManager radioManager;

    //AdMob Banner
    private AdView adView;

    private long currentTime;
    private InterstitialAd interstitialAd;
    private boolean isAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The response listener uses navigationView, which is assigned a few lines below, so it
        // depends on the reply being delivered after onCreate has finished.
        carregarMenu();

        loadInterstitialAd();


        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);

        // On recreation the fragment manager restores FragmentRadio itself, so it is added only
        // here; adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            // hide optional drawer items until the server menu config arrives
            navigationView.getMenu().findItem(R.id.drawer_tv).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(false);

            navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(false);
            navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(false);

            // default
            selectedIndex = COLLAPSING_TOOLBAR;
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, new FragmentRadio(), COLLAPSING_TOOLBAR_FRAGMENT_TAG)
                    .commit();
            loadAdMobBannerAd();
        }else {
            // getItem looks the item up by menu position, not by id.
            navigationView.getMenu().getItem(savedInstanceState.getInt(SELECTED_TAG)).setChecked(true);
        }


    }

    /**
     * Sends a form POST with get_MenuApp=get_MenuApp to ADMIN_PANEL_URL + "ApiRadio.php" and
     * applies the reply to the drawer and to Config.
     */
    private void carregarMenu() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADMIN_PANEL_URL + "ApiRadio.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON array and only its element 0 is read; an
                            // empty array throws and falls to the catch below, which leaves the
                            // drawer unchanged.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // show or hide drawer items from the server config
                            if (jsonObject.optString("tv_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_tv).setVisible(true);
                                // get throws if tv_link is missing. Appending "" turns any JSON
                                // value into text, so a JSON null becomes the URL "null".
                                Config.TV_URL =  jsonObject.get("tv_link") + "";
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_tv).setVisible(false);
                            }

                            if (jsonObject.optString("programacao_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(false);
                            }

                            if (jsonObject.optString("noticias_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(false);
                            }

                            if (jsonObject.optString("recados_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(true);
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(false);
                            }


                            // Unlike the items above, the site item is visible before the reply,
                            // so this branch can hide it.
                            if (jsonObject.optString("site_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_site).setVisible(true);
                                Config.SITE_URL =  jsonObject.get("site_link") + "";
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_site).setVisible(false);
                            }

                            if (jsonObject.optString("whatsapp_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(true);
                                Config.WHATSAPP_URL =  jsonObject.get("whatsapp_link") + "";
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(false);
                            }

                            if (jsonObject.optString("facebook_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(true);
                                Config.FACEBOOK_URL =  jsonObject.get("facebook_link") + "";
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(false);
                            }

                            if (jsonObject.optString("twitter_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(true);
                                Config.TWITTER_URL =  jsonObject.get("twitter_link") + "";
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(false);
                            }

                            if (jsonObject.optString("instagram_status").equalsIgnoreCase("true")) {
                                navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(true);
                                Config.INSTAGRAM_URL =  jsonObject.get("instagram_link") + "";
                            } else {
                                navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(false);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network and server errors are ignored, so the drawer stays as onCreate left it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("get_MenuApp", "get_MenuApp");
                return params;
            }
        };
        // The list screens' queue serves this screen too, so recreation starts no new worker threads.
        ListaActivity.getRequestQueue(this).add(stringRequest);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves selectedIndex so the restore branch of onCreate can check the same item.
        outState.putInt(SELECTED_TAG, selectedIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated options menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true shows the tapped item as selected and false leaves the selection alone. All
     * entries except home start an activity and then call showInterstitialAd.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.drawer_home:
                // Home only closes the drawer, because the radio screen is already on show.
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            case R.id.drawer_tv: {
                // Radio playback is stopped first, so that it does not play over the TV screen.
                radioManager = RadioManager.with();
                if (radioManager.isPlaying()) {
                    radioManager.stopServices();
                }
                startActivity(new Intent(getApplicationContext(), Tv.class));
                showInterstitialAd();
                return true;
            }

            case R.id.drawer_progamacao: {
                startActivity(new Intent(getApplicationContext(), Progamacao.class));
                showInterstitialAd();
                return true;
            }
            case R.id.drawer_noticias: {
                startActivity(new Intent(getApplicationContext(), Noticias.class));
                showInterstitialAd();
                return true;
            }

            case R.id.drawer_mural: {
                startActivity(new Intent(getApplicationContext(), Mural.class));
                showInterstitialAd();
                return true;
            }

            case R.id.drawer_site: {
                // ActivitySite gets its page from the "url" extra; Config.SITE_URL holds the
                // server link if the menu reply set it, and the default otherwise.
                startActivity(new Intent(getApplicationContext(), ActivitySite.class).putExtra("url", Config.SITE_URL));
                showInterstitialAd();
                return true;
            }
            case R.id.drawer_whatsapp: {
                // The WhatsApp link goes to whatever app handles the view intent, not to the
                // in-app web view.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.WHATSAPP_URL)));
                showInterstitialAd();
                return true;
            }
            case R.id.drawer_facebook: {
                startActivity(new Intent(getApplicationContext(), ActivitySite.class).putExtra("url", Config.FACEBOOK_URL));
                showInterstitialAd();
                return true;
            }
            case R.id.drawer_twitter: {
                startActivity(new Intent(getApplicationContext(), ActivitySite.class).putExtra("url", Config.TWITTER_URL));
                showInterstitialAd();
                return true;
            }
            case R.id.drawer_instagam: {
                startActivity(new Intent(getApplicationContext(), ActivitySite.class).putExtra("url", Config.INSTAGRAM_URL));
                showInterstitialAd();
                return true;
            }

            case R.id.drawer_privacy: {
                startActivity(new Intent(getApplicationContext(), ActivitySite.class).putExtra("url", Config.POLITICA_URL));
                showInterstitialAd();
                return true;
            }

            case R.id.drawer_more: {
                // Opens the store listing URL kept in the play_more_apps string resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                showInterstitialAd();
                return true;
            }
            case R.id.drawer_rate: {
                {
                    String packageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
                showInterstitialAd();
                return true;
            }
            case R.id.drawer_about:
                startActivity(new Intent(getApplicationContext(), ActivityAbout.class));
                showInterstitialAd();
                return true;
        }

        // Ids not listed above are not handled and are not marked as selected.
        return false;
    }

    /**
     * Connects the toolbar's drawer button to drawerLayout, so it must run after onCreate has
     * assigned drawerLayout. Each call adds one more drawer listener.
     */
    public void setupNavigationDrawer(Toolbar toolbar) {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Brings the toolbar icon in line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one and null restores the
     * default back behaviour.
     */
    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    @Override
    public void onBackPressed() {
        // An open drawer always takes the back press first, before any listener is asked.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The listener returns true to consume the press; false or a null listener lets the
            // activity handle it, which by default finishes it.
            if (onBackClickListener == null || !onBackClickListener.onBackClick()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Hides the banner view without loading an ad; only the first-creation path of onCreate calls
     * it.
     */
    private void loadAdMobBannerAd() {
        adView = findViewById(R.id.adView);

        // Disable Admob Banner Ad
        adView.setVisibility(View.GONE);
        Log.d("Log", "Admob Banner is Disabled");
    }

    /**
     * Only logs; no interstitial is loaded.
     */
    private void loadInterstitialAd() {
        Log.d("INFO", "AdMob Interstitial is Disabled");
    }

    /**
     * Only logs, so the calls after each drawer selection show nothing.
     */
    private void showInterstitialAd() {
        Log.d("INFO", "AdMob Interstitial is Disabled");
    }

    /**
     * Implementers return true when they have handled the back press themselves.
     */
    public interface OnBackClickListener {
        boolean onBackClick();
    }
}
