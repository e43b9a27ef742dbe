/*
 * Shows the app's about page: a WebView from the activity_about2 layout loads about.html bundled
 * in the app's assets folder.
 */
package com.welrovex.snapqr.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.welrovex.snapqr.R;

public class AboutActivity extends AppCompatActivity {
    WebView wvAbout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);

        wvAbout = findViewById(R.id.wvAbout);
        wvAbout.loadUrl("file:///android_asset/about.html");
    }
}
