package com.calteto.camerafm;

/**
 * The non-final URL fields are defaults. ADMIN_PANEL_URL is where the menu and the lists are
 * asked for (ADMIN_PANEL_URL + "ApiRadio.php"). MainActivity overwrites TV_URL, SITE_URL, WHATSAPP_URL,
 * FACEBOOK_URL, TWITTER_URL and INSTAGRAM_URL from the server menu response, and the change lasts
 * for the life of the process.
 */
public class Config {

    // Default Volume
    public static final int DEFAULT_VOLUME = 14;

    // Enable/Disable Visualizer & Volume bar
    public static final boolean ENABLE_VISUALIZER = true;
    public static final boolean ENABLE_VOLUME_BAR = false;

    // Enable/Disable Auto Play
    public static final boolean ENABLE_AUTO_PLAY = true;

    // Enable/Disable Album art
    public static final boolean ENABLE_ALBUM_ART = true;

    // URL
    public static String TV_URL = "http://tv.radio-host.example/live/playlist.m3u8";
    public static String SITE_URL = "https://radio-station.example/";
    /**
     * Final, so the server menu response cannot replace it.
     */
    public static final String RADIO_STREAM_URL = "http://stream.radio-host.example:25385/stream"; // radio stream url


    /**
     * The WhatsApp drawer item opens this value until a response with whatsapp_status "true"
     * replaces it with whatsapp_link.
     */
    public static String WHATSAPP_URL = "http://api.whatsapp.com/send?1=pt_BR&phone=5500000000000 ";
    public static String FACEBOOK_URL = "https://www.facebook.com";
    public static String TWITTER_URL = "https://twitter.com/";
    public static String INSTAGRAM_URL = "https://instagram.com/";
    public static String POLITICA_URL = "https://app-builder.example/politica-app.html";
    public static String ADMIN_PANEL_URL = ""; // admin panel url, ending in "/"
    public static final boolean EXIBIR_TV_MENU = false;
    public static final boolean EXIBIR_PROGRAMACAO = false;
    public static final boolean EXIBIR_NOTICIAS = false;
    public static final boolean EXIBIR_RECADOS = false;
    public static final boolean EXIBIR_SITE_MENU = true;
    public static final boolean EXIBIR_WHATSAPP = true;
    public static final boolean EXIBIR_FACEBOOK = false;
    public static final boolean EXIBIR_TWITTER = false;
    public static final boolean EXIBIR_INSTAGRAM = false;
    // Enable/ disable Admin panel
    public static final boolean ENABLE_ADMIN_PANEL = false;

    // Admob ads
    public static final boolean ENABLE_ADMOB_BANNER = false;
    public static final boolean ENABLE_ADMOB_INTERSTITIAL_ON_PLAY = false;
    public static final boolean ENABLE_ADMOB_INTERSTITIAL_ON_DRAWER_SELECTION = false;
    public static final boolean ENABLE_ADMOB_INTERSTITIAL_ON_LOAD = false;
    public static final int ADMOB_INTERSTITIAL_ON_PLAY_INTERVAL = 3; // num of times play

    // Splashscreen duration in msec.  (1 sec = 1000 msec)
    public static final int SPLASH_SCREEN_DURATION = 3000; // splash screen msec

}
