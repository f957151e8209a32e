/*
 * Stand-in for AdMob's interstitial ad (Google Mobile Ads is not served here): only the type that
 * MainActivity's field needs. No ad is loaded or shown.
 */
package com.google.android.gms.ads;

/**
 * Empty here; AdMob's class loads ads.
 */
public class InterstitialAd {
}
