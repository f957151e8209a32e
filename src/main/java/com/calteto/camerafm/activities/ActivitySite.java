/*
 * Creates one WebView in code, sets it as the whole content, and configures it before the single
 * load call.
 */
package com.calteto.camerafm.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of its "url" extra; links open inside it.
 */
public class ActivitySite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the view follow links itself instead of handing the URL to
        // another app; the tests only check that a client is set.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
