/*
 * Two small Android helpers: scaling a bitmap to an exact size with filtering, and putting text on
 * the system clipboard.
 */
package com.welrovex.snapqr.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

public class SQRHelper {

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "SnapQR" is only the clip's label; the text itself is the content.
        clipboard.setPrimaryClip(ClipData.newPlainText("SnapQR", text));
    }
}
