package com.welrovex.snapqr.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.welrovex.snapqr.utils.RealPathUtil;

/**
 * Fit Picture: the Free Transform screen, except that the picked picture is cropped to its centre
 * square and fitted behind the whole QR code, which is then not moved. Picking, naming, permission
 * and saving are FreeTransformActivity's own.
 */
public class FitPicActivity extends FreeTransformActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap picture = RealPathUtil.decodePicture(this, data.getData(), RealPathUtil.getPath(this, data.getData()));
            if (picture == null) {
                return;
            }
            int side = Math.min(picture.getWidth(), picture.getHeight());
            int left = (picture.getWidth() - side) / 2;
            int top = (picture.getHeight() - side) / 2;

            Bitmap fitPic = Bitmap.createBitmap(bmpQR.getWidth(), bmpQR.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fitPic);
            canvas.drawBitmap(picture, new Rect(left, top, left + side, top + side),
                    new Rect(0, 0, fitPic.getWidth(), fitPic.getHeight()), null);
            canvas.drawBitmap(bmpQR, 0, 0, null);
            ivBG.setImageBitmap(fitPic);
        }
    }
}
