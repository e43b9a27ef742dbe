package com.welrovex.snapqr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrovex.snapqr.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What a user does on several screens: open the designer, pick a picture, type a file name. */
class Steps {

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CreateTranslucentQRActivity designer(String text, int snaptype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTranslucentQRActivity.class)
                .putExtra("textstr", text).putExtra("snaptype", snaptype);
        return Robolectric.buildActivity(CreateTranslucentQRActivity.class, intent).setup().get();
    }

    /** The designer's Transparent Background save, with the permission held. */
    static File savedQR(String text) {
        grantStorage();
        CreateTranslucentQRActivity designer = designer(text, 1);
        designer.findViewById(R.id.bttrSave).performClick();
        return new File(shadowOf(designer).getNextStartedActivity().getData().getPath());
    }

    static <T extends Activity> T startedFrom(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A picture of one colour, saved as a PNG file as a gallery would hold it. */
    static File picture(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picture chooser that the activity opened last. */
    static void pick(Activity activity, File picture) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /** Types a name in the file name dialog that the last click opened and presses OK. */
    static void typeFileName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDlgFilename)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
