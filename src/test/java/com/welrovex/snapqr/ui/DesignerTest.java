/*
 * Robolectric tests with native graphics, so bitmaps hold real pixels, for the QR designer that
 * Steps.designer opens with a text and style 1. They check that the size and alpha bars and the
 * two colour palettes repaint the shown code. Saving runs through the storage permission to a PNG
 * file, a MediaStore insert and a viewer intent. A refused permission leads to an app-settings
 * snackbar, text that is too long closes the screen with a toast, and a failed write is neither
 * registered nor opened. The pixel checks sample FINDER, a dark module, or a point inside the
 * finder pattern.
 */
package com.welrovex.snapqr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.thebluealliance.spectrum.internal.ColorItem;
import com.welrovex.snapqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The QR designer and the Transparent Background save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignerTest {

    /** The centre of the top-left finder pattern's corner module of a 21-module code. */
    private static final int FINDER = 66;

    private static int paintedPixels(Bitmap bitmap) {
        // One int for each pixel; a 1024 by 1024 code gives 1,048,576 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Rows are copied with a stride equal to the width, so the array holds the bitmap with no
        // gaps.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int painted = 0;
        for (int pixel : pixels) {
            // A pixel counts as painted when its alpha is above zero, whatever its colour.
            painted += Color.alpha(pixel) > 0 ? 1 : 0;
        }
        return painted;
    }

    /** Clicks the second colour of the palette dialog that is showing. */
    private static void pickSecondColour() {
        // Lets the palette dialog finish showing before its views are searched.
        Steps.idle();
        List<ColorItem> items = new ArrayList<>();
        collectColours(ShadowDialog.getLatestDialog().getWindow().getDecorView(), items);
        // Index 1 is the second ColorItem in view order, which the colour checks below match to
        // entry 1 of each colour array.
        items.get(1).performClick();
        // Runs the redraw that picking a colour posts before the pixels are read.
        Steps.idle();
    }

    private static void collectColours(View view, List<ColorItem> items) {
        if (view instanceof ColorItem) {
            items.add((ColorItem) view);
        }
        // The instanceof check in the condition makes the loop run zero times for leaf views; the
        // walk visits a parent before its children, so items follow the layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectColours(((ViewGroup) view).getChildAt(i), items);
        }
    }

    @Test
    public void barsAndColourPickersRedrawTheQR() {
        CreateTranslucentQRActivity designer = Steps.designer("Hello SnapQR", 1);
        // The test keeps this one bitmap reference, so the later pixel checks pass only if each
        // redraw paints into this same bitmap.
        Bitmap qr = Steps.shown((ImageView) designer.findViewById(R.id.codeimgf));
        assertEquals(1024, qr.getWidth());
        assertEquals(Color.BLACK, qr.getPixel(FINDER, FINDER));
        // A pixel near the far corner stays fully transparent, so light areas are left unpainted
        // by default.
        assertEquals(Color.TRANSPARENT, qr.getPixel(1020, 1020));
        int painted = paintedPixels(qr);

        ((SeekBar) designer.findViewById(R.id.sbSizef)).setProgress(20);
        // Moving the size bar to 20 paints more pixels than the starting count taken above.
        assertTrue(paintedPixels(qr) > painted);

        ((SeekBar) designer.findViewById(R.id.sbAlphaf)).setProgress(0);
        // With the alpha bar at 0, a dark module still keeps alpha 155, so zero does not mean
        // fully transparent.
        assertEquals(155, Color.alpha(qr.getPixel(FINDER, FINDER)));
        ((SeekBar) designer.findViewById(R.id.sbAlphaf)).setProgress(100);

        // The alpha bar was set back to 100 first, so the colour checks compare opaque colours.
        designer.findViewById(R.id.btColorDark).performClick();
        pickSecondColour();
        assertEquals(designer.getResources().getIntArray(R.array.dark_colors)[1], qr.getPixel(FINDER, FINDER));

        designer.findViewById(R.id.btColorLight).performClick();
        pickSecondColour();
        // The light ring inside the finder's outer dark ring.
        assertEquals(designer.getResources().getIntArray(R.array.light_colors)[1], qr.getPixel(FINDER + 44, FINDER + 44));
    }

    @Test
    public void savingAsksForStorageThenWritesTheNamedPNG() {
        CreateTranslucentQRActivity designer = Steps.designer("Hello SnapQR", 1);
        TextView name = designer.findViewById(R.id.tvFileName);
        // The first name is set through the dialog; the second press submits an empty name, which
        // the label shows is ignored.
        name.performClick();
        Steps.typeFileName("myqr");
        name.performClick();
        Steps.typeFileName("");
        assertEquals("myqr", name.getText().toString());

        // Without the permission, saving only asks for it; nothing is written yet.
        designer.findViewById(R.id.bttrSave).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(designer).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is recorded before the result is delivered, so the permission state agrees
        // with the GRANTED result.
        Steps.grantStorage();
        designer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The typed name gets ".png" added and is written under a "Snap QR" folder in external
        // storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Snap QR/myqr.png");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(1024, png.getWidth());
        assertEquals(Color.BLACK, png.getPixel(FINDER, FINDER));

        ShadowContentResolver media = shadowOf(designer.getContentResolver());
        // The first insert registers the saved file with MediaStore under its full path.
        ShadowContentResolver.InsertStatement insert = media.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getPath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // After saving, the file is opened with ACTION_VIEW on its file Uri.
        Intent viewer = shadowOf(designer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(saved), viewer.getData());
    }

    @Test
    public void aRefusedPermissionOffersTheAppSettings() {
        CreateTranslucentQRActivity designer = Steps.designer("Hello SnapQR", 1);
        designer.findViewById(R.id.bttrSave).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(designer).getLastRequestedPermission();
        designer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the snackbar appear before its action view is looked up.
        Steps.idle();

        designer.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(designer).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welrovex.snapqr", settings.getDataString());
        // A refusal must leave no output folder behind.
        assertEquals(false, new File(Environment.getExternalStorageDirectory(), "Snap QR").exists());
    }

    @Test
    public void textTooLongForAQRCodeClosesTheDesignerWithAMessage() {
        char[] text = new char[3000];
        Arrays.fill(text, 'x');
        // 3000 characters; the designer finishes during setup instead of showing a code.
        CreateTranslucentQRActivity designer = Steps.designer(new String(text), 1);
        assertTrue(designer.isFinishing());
        assertEquals(designer.getString(R.string.qr_not_made), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatCannotBeWrittenIsNeitherRegisteredNorOpened() {
        // The permission is granted first, so pressing save writes at once without asking.
        Steps.grantStorage();
        CreateTranslucentQRActivity designer = Steps.designer("Hello SnapQR", 1);
        designer.findViewById(R.id.tvFileName).performClick();
        // The slash turns the name into a path below a folder named "no", and the write fails.
        Steps.typeFileName("no/such");
        designer.findViewById(R.id.bttrSave).performClick();
        Steps.idle();

        // A failed write produces no MediaStore insert and no viewer intent, only the save_failed
        // snackbar.
        assertTrue(shadowOf(designer.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(designer).getNextStartedActivity());
        TextView message = designer.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(designer.getString(R.string.save_failed), message.getText().toString());
    }
}
