/*
 * Robolectric tests of the launcher: its title and button labels, the Create and About screens it
 * opens, and reading a QR code from a picked picture. The pictures to read come from
 * Steps.savedQR, which runs the designer's save, so a read passes only if the designer's PNG
 * decodes back to the same text. The read result either reaches ShowDetectedActivity with the raw
 * text in "decMsg" or, for a picture with no code, starts nothing and shows a toast. A picture is
 * picked from a file Uri, or from a content Uri that has no file behind it.
 */
package com.welrovex.snapqr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrovex.snapqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** The launcher, reading a picture, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void launcherOpensCreateAndAbout() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("SnapQR", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Read a QR Code", ((TextView) main.findViewById(R.id.btRead)).getText().toString());

        main.findViewById(R.id.btCreate).performClick();
        Steps.startedFrom(main, CreateQRtypesActivity.class);

        main.findViewById(R.id.btAbout).performClick();
        AboutActivity about = Steps.startedFrom(main, AboutActivity.class);
        // The WebView shadow only records the URL it is given, so the asset is opened on the next
        // line to prove that about.html exists.
        assertEquals("file:///android_asset/about.html",
                shadowOf((WebView) about.findViewById(R.id.wvAbout)).getLastLoadedUrl());
        about.getAssets().open("about.html").close();
    }

    @Test
    public void readingASavedQRShowsItsContent() {
        File saved = Steps.savedQR("MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btRead).performClick();
        // pick answers the chooser that the Read button opened and waits for decoding to finish.
        Steps.pick(main, saved);

        ShowDetectedActivity detected = Steps.startedFrom(main, ShowDetectedActivity.class);
        // The raw MATMSG text is shown as labelled lines.
        assertEquals("Email:\nTo: a@b.c\nSubject: Hi\nMsg: Text",
                ((TextView) detected.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void aSavedQRWithNoLocalFileIsReadFromItsProvider() throws IOException {
        File saved = Steps.savedQR("tel:+123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A content Uri with no file behind it; the shadow resolver serves it the bytes of the
        // saved PNG.
        Uri cloud = Uri.parse("content://cloud.photos/2");
        shadowOf(main.getContentResolver()).registerInputStream(cloud, new FileInputStream(saved));
        main.findViewById(R.id.btRead).performClick();
        // The result answers the request directly, without checking that it was a chooser.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(cloud));

        Intent detected = shadowOf(main).getNextStartedActivity();
        // The decoded text travels unchanged in the "decMsg" extra.
        assertEquals("tel:+123", detected.getStringExtra("decMsg"));
    }

    @Test
    public void aPictureWithoutQRStartsNothing() throws IOException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btRead).performClick();
        // A plain white 200 by 200 picture, which holds no code.
        Steps.pick(main, Steps.picture(200, 200, Color.WHITE));

        // Nothing is started, and the user is told that no code was found.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No QR code found in this picture.", ShadowToast.getTextOfLatestToast());
    }
}
