/*
 * Builds its screen in code, with no layout file: a single padded TextView joins the app name, the
 * installed package's versionName and the sobre_texto string.
 */
package com.calteto.camerafm.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.camerafm.R;

public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, the screen shows "?" in place of the version.
            version = "?";
        }
        TextView textView = new TextView(this);
        textView.setPadding(40, 40, 40, 40);
        textView.setText(getString(R.string.app_name) + "\nVersão " + version + "\n\n" + getString(R.string.sobre_texto));
        setContentView(textView);
    }
}
