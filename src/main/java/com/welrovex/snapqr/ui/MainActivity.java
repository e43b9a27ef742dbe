/*
 * Reads a QR code from a picture the user picks: the Read button starts a chooser for any image,
 * and onActivityResult decodes the returned picture through RealPathUtil, copies its pixels into
 * ZXing's luminance source and opens ShowDetectedActivity with the decoded text under "decMsg".
 * The other two buttons only start their screens. All three buttons share this activity as their
 * listener and are told apart by view id.
 */
package com.welrovex.snapqr.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrovex.snapqr.R;
import com.welrovex.snapqr.utils.RealPathUtil;

/**
 * The launcher: reads a QR code from a picked picture, or opens the QR types list or About.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.btRead).setOnClickListener(this);
        findViewById(R.id.btCreate).setOnClickListener(this);
        findViewById(R.id.btAbout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btRead:
                Intent intentImgPick = new Intent();
                intentImgPick.setType("image/*");
                // ACTION_GET_CONTENT lets any provider answer, so the returned Uri may have no
                // local file; decodePicture then reads the provider's stream instead.
                intentImgPick.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the only result onActivityResult handles.
                startActivityForResult(Intent.createChooser(intentImgPick, "Select Picture"), 1);
                break;
            case R.id.btCreate:
                startActivity(new Intent(this, CreateQRtypesActivity.class));
                break;
            case R.id.btAbout:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap picture = RealPathUtil.decodePicture(this, data.getData(), RealPathUtil.getPath(this, data.getData()));
            // A picture that neither the file path nor the provider stream could decode ends here
            // with no message.
            if (picture == null) {
                return;
            }
            int width = picture.getWidth();
            int height = picture.getHeight();
            // One ARGB int per pixel, with rows packed at stride = width: a 1000 by 800 picture
            // fills 800,000 ints, the width*height layout that RGBLuminanceSource reads.
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String decodedMsg = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
                Intent intent = new Intent(this, ShowDetectedActivity.class);
                intent.putExtra("decMsg", decodedMsg);
                startActivity(intent);
            } catch (ReaderException e) {
                // ReaderException covers ZXing's not-found, checksum and format failures, so a
                // missing code and an unreadable code get the same message.
                Toast.makeText(this, "No QR code found in this picture.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
