/*
 * Drives the two picture styles end to end under Robolectric, in native graphics mode so bitmaps
 * hold real pixels. Each test opens a style screen from the QR designer's save button and feeds it
 * a solid-colour picture. It then checks pixels of the shown collage and of the PNG saved to
 * external storage, using the black finder corner and spots the picture should fill.
 */
package com.welrovex.snapqr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovex.snapqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** A picture fitted behind the QR, and the QR placed freely on a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /** The centre of the top-left finder pattern's corner module of a 21-module code. */
    private static final int FINDER = 66;

    /**
     * Down time and event time are equal and the meta state is 0; the event goes through
     * dispatchTouchEvent so the view's own touch handling runs.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens the style's screen from the designer, as its button does. */
    private static <T extends FreeTransformActivity> T style(int snaptype, Class<T> screen) {
        // Storage is granted first because saving writes into external storage.
        Steps.grantStorage();
        CreateTranslucentQRActivity designer = Steps.designer("Hello SnapQR", snaptype);
        designer.findViewById(R.id.bttrSave).performClick();
        return Steps.startedFrom(designer, screen);
    }

    /** Opens the style's screen and picks the picture from a file. */
    private static <T extends FreeTransformActivity> T styleWith(int snaptype, Class<T> screen, File picture) {
        T style = style(snaptype, screen);
        Steps.pick(style, picture);
        return style;
    }

    @Test
    public void fitPictureSavesThePictureBehindTheQR() throws IOException {
        // A 300 by 200 picture is cut to its 200 by 200 centre square, from x 50 to 250, and
        // stretched over the QR bitmap.
        FitPicActivity fitPic = styleWith(2, FitPicActivity.class, Steps.picture(300, 200, Color.RED));

        Bitmap fitted = Steps.shown((ImageView) fitPic.findViewById(R.id.ivCollageBG));
        // The fitted bitmap is created at the QR bitmap's size, 1024 square here.
        assertEquals(1024, fitted.getWidth());
        assertEquals(1024, fitted.getHeight());
        assertEquals(Color.BLACK, fitted.getPixel(FINDER, FINDER));
        // Near the far corner the picture shows through the QR drawn on top.
        assertEquals(Color.RED, fitted.getPixel(1020, 1020));

        fitPic.findViewById(R.id.tvFileNameFT).performClick();
        Steps.typeFileName("fitted");
        fitPic.findViewById(R.id.btftSave).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Snap QR/fitted.png");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, png.getPixel(png.getWidth() - 1, png.getHeight() - 1));
        // The saved PNG may differ in size from 1024, so the finder spot is scaled to it, e.g. 66
        // on a 512-wide PNG becomes 33.
        assertEquals(Color.BLACK, png.getPixel(png.getWidth() * FINDER / 1024, png.getHeight() * FINDER / 1024));
        assertEquals(Uri.fromFile(saved), shadowOf(fitPic).getNextStartedActivity().getData());
    }

    @Test
    public void freeTransformSizesTheQRToThePictureAndMovesItByTouch() throws IOException {
        FreeTransformActivity free = styleWith(3, FreeTransformActivity.class, Steps.picture(400, 200, Color.BLUE));

        ImageView background = free.findViewById(R.id.ivCollageBG);
        View qr = free.findViewById(R.id.cvQR);
        Bitmap sized = Steps.shown((ImageView) qr);
        // The QR is scaled to a square 20 pixels smaller than the background's height.
        assertEquals(background.getHeight() - 20, sized.getWidth());
        assertEquals(background.getHeight() - 20, sized.getHeight());

        // A down at (10, 10) and a move to (40, 25) shift the view by the difference, 30 across
        // and 15 down.
        touch(qr, MotionEvent.ACTION_DOWN, 10, 10);
        touch(qr, MotionEvent.ACTION_MOVE, 40, 25);
        touch(qr, MotionEvent.ACTION_UP, 40, 25);
        assertEquals(30f, qr.getTranslationX(), 0.01f);
        assertEquals(15f, qr.getTranslationY(), 0.01f);

        TextView name = free.findViewById(R.id.tvFileNameFT);
        free.findViewById(R.id.btftSave).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Snap QR/" + name.getText() + ".png");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG takes the background view's width.
        assertEquals(background.getWidth(), png.getWidth());
        assertEquals(Color.BLUE, png.getPixel(1, 1));
        // The QR's finder corner now lies where the drag left it.
        int left = qr.getLeft() + 30, top = qr.getTop() + 15;
        // The finder spot is scaled from 1024 to the QR's shown size, then offset by where the
        // view was dropped.
        assertEquals(Color.BLACK, png.getPixel(left + sized.getWidth() * FINDER / 1024,
                top + sized.getHeight() * FINDER / 1024));
    }

    @Test
    public void aPictureWithNoLocalFileIsReadFromItsProvider() throws IOException {
        FreeTransformActivity free = style(3, FreeTransformActivity.class);
        // A content Uri backed only by a registered stream, so there is no local file to decode.
        Uri cloud = Uri.parse("content://cloud.photos/1");
        shadowOf(free.getContentResolver()).registerInputStream(cloud,
                new FileInputStream(Steps.picture(400, 200, Color.BLUE)));
        Intent chooser = shadowOf(free).getNextStartedActivity();
        // The result goes back on the chooser intent the screen started, as a picker would return
        // it.
        shadowOf(free).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(cloud));
        Steps.idle();

        // A width of 400 shows that the picture was decoded from the stream at its own size.
        assertEquals(400, Steps.shown((ImageView) free.findViewById(R.id.ivCollageBG)).getWidth());
    }
}
