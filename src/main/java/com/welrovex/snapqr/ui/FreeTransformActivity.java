/*
 * Lets the user place a QR bitmap received from the launching intent over a background picture
 * picked from the device, then saves the combined view as a PNG. onCreate decodes the QR and opens
 * the picker at once; onActivityResult shows the chosen picture, fits its container to the screen
 * ratio and, after the next layout pass, sizes and loads the QR once. Saving snapshots the collage
 * layout through its drawing cache, writes the file under external storage and registers it with
 * the media store. Both picking and saving need write-storage permission, and the request codes
 * 1101 and 1102 bring onRequestPermissionsResult back to the step that asked.
 */
package com.welrovex.snapqr.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovex.snapqr.R;
import com.welrovex.snapqr.utils.CollageView;
import com.welrovex.snapqr.utils.RealPathUtil;
import com.welrovex.snapqr.utils.SQRHelper;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Screen state lives in fields shared between the callbacks, so the picker, layout listener and
 * save steps depend on one another's earlier writes.
 */
public class FreeTransformActivity extends AppCompatActivity {

    /**
     * bmpQR is the full-size QR decoded once in onCreate and resized from on each load; bmpSC is
     * replaced by a fresh snapshot on every save.
     */
    Bitmap bmpQR, bmpSC;

    CollageView cvQR;
    ImageView ivBG;
    RelativeLayout rlcollage;

    /**
     * Set by loadQRbmp so that picking another background later keeps the QR the user has already
     * positioned.
     */
    boolean qrLoaded = false;
    AppCompatButton btChoosePic, btSave;
    TextView tvFilenameFT;
    /**
     * Base name without extension; saveFTpic appends ".png", so saving twice with the same name
     * overwrites the earlier file.
     */
    String fileName;

    /**
     * Pixel size of the latest background bitmap, used both for the ratio choice in
     * setRLcollageDimens and for the QR size in loadQRbmp.
     */
    int bgW, bgH;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_transform);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The caller must put the encoded QR under the "image" extra; its length is read directly
        // to decode the whole array.
        byte[] bytes = getIntent().getByteArrayExtra("image");
        bmpQR = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);


        rlcollage = findViewById(R.id.rlCollage);
        ivBG = findViewById(R.id.ivCollageBG);
        cvQR = findViewById(R.id.cvQR);
        btChoosePic = findViewById(R.id.btftGallery);
        btSave = findViewById(R.id.btftSave);

        rlcollage = findViewById(R.id.rlCollage);
        // The drawing cache has to be enabled here because saveFTpic builds its output from
        // rlcollage.getDrawingCache().
        rlcollage.setDrawingCacheEnabled(true);

        tvFilenameFT = findViewById(R.id.tvFileNameFT);
        tvFilenameFT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFileName();
            }
        });
        // A default name from the current time in yyyyMMdd_HHmmss form, with a fixed US locale so
        // the digits stay ASCII whatever the device language is.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        fileName = "SnapQR_" + timeStamp;
        tvFilenameFT.setText(fileName);



        // Touch gestures on the QR view are handled by the collage library's MultiTouchListener,
        // which is what lets the user place it over the background.
        cvQR.setOnTouchListener(new MultiTouchListener());
        btChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnChoosePicClicked();
            }

        });

        // Code 1101 tells onRequestPermissionsResult to go on to saveFTpic once the user grants
        // the permission.
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check for Write Permission
                int permissionCheck = ContextCompat.checkSelfPermission(FreeTransformActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                //if permission granted, save the picture
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    saveFTpic();
                }
                //else get write permission
                else {
                    getWritePermission(1101);
                }
            }
        });

        setButtonColors();

        // Choose pic on load
        btnChoosePicClicked();
    }

    /**
     * On Lollipop and later the buttons keep the tint from their theme, so the accent colour is
     * only set by hand on older versions.
     */
    private void setButtonColors() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btChoosePic.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            btSave.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
    }

    /**
     * An empty entry leaves the current name unchanged, and Cancel closes the dialog without
     * touching fileName.
     */
    private void changeFileName() {
        View promptsView = LayoutInflater.from(this)
                .inflate(R.layout.filename_prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.etDlgFilename);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String changedName = userInput.getText()
                                        .toString();
                                if (changedName != null && changedName.length() > 0) {
                                    Timber.d("filename changed to: %s", changedName);
                                    fileName = changedName;
                                    tvFilenameFT.setText(fileName);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        userInput.requestFocus();
        // Asking for a visible soft input mode opens the keyboard with the dialog, together with
        // the focus request on the text field.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    /**
     * Picking a picture is guarded by the write permission as well; the 1102 code makes the
     * permission callback call choosePic after a grant.
     */
    private void btnChoosePicClicked() {
        // Check for Write Permission
        boolean hasWriteStoragePermission = hasWritePermission();

        //if permission hasnt been granted and we need to request permission
        if (!hasWriteStoragePermission) {

            getWritePermission(1102);

        } else {
            choosePic();
        }


    }

    private void choosePic() {
        Intent intantImgPick = new Intent();
        intantImgPick.setType("image/*");
        intantImgPick.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the only one onActivityResult handles, so the result of this chooser
        // is what sets the background.
        startActivityForResult(Intent.createChooser(intantImgPick, "Select Picture"), 1);
    }

    /**
     * Snapshots whatever the collage layout is showing, background and QR together as currently
     * placed, then writes it out and opens it in a viewer.
     */
    private void saveFTpic() {
        // Copying the cache keeps the saved bitmap separate from the view's own drawing cache.
        bmpSC = Bitmap.createBitmap(rlcollage.getDrawingCache());

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Snap QR");
        // The result of mkdirs is not checked; if the folder is missing the FileOutputStream call
        // fails and the FileNotFoundException branch reports it.
        myDir.mkdirs();

        File file = new File(myDir, fileName + ".png");

        OutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmpSC.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Snackbar.make(rlcollage, R.string.save_failed, Snackbar.LENGTH_LONG).show();
            // Returning here skips the media store insert and the viewer intent for a file that
            // was not written.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Snackbar.make(rlcollage, R.string.save_failed, Snackbar.LENGTH_LONG).show();
            return;
        }

        // Tell the media store about the new file so that it is immediately available to the user.
        ContentValues values = new ContentValues();
        // The row is keyed by the absolute file path in the DATA column, which makes the image
        // show up in gallery apps without a media scan.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        startActivity(intent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and empty results fall through and leave the current background in
        // place.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Bitmap selectedImgBmp;
            Uri uri = data.getData();

            Timber.d("uri:" + uri.toString());

            Timber.d("URI: selected image authority:" + uri.getAuthority());
            // Resolves a filesystem path for the content URI when the provider has one;
            // decodePicture below uses it, or the URI stream if there is none.
            String picturePath = RealPathUtil.getPath(this, uri);
            Timber.d("URI: Path: " + picturePath);
            // The picked image is decoded from the file path that RealPathUtil resolves from the
            // content URI, or from the URI stream when the provider has no local file.
            selectedImgBmp = RealPathUtil.decodePicture(this, uri, picturePath);
            // A picture that can't be read leaves the current background and QR untouched.
            if (selectedImgBmp == null) {
                return;
            }

            ivBG.setImageBitmap(selectedImgBmp);
            bgW = selectedImgBmp.getWidth();
            bgH = selectedImgBmp.getHeight();
            Timber.d("selectedImgBmp:: w:" + selectedImgBmp.getWidth() + " h:" + selectedImgBmp.getHeight());

            // The ratio check needs bgW and bgH, so it must run after they are set from the new
            // bitmap.
            setRLcollageDimens(); // Ratio stuff

            // The ImageView only has its final size after the layout pass that the new bitmap and
            // layout params trigger, so loading the QR is deferred until then.
            ViewTreeObserver vto = ivBG.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener runs for a single layout pass instead of every
                    // later one.
                    ivBG.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    Timber.d("ivBG:: w:" + ivBG.getWidth() + " h:" + ivBG.getHeight());
                    Timber.d("ivBG:: Mw:" + ivBG.getMeasuredWidth() + " Mh:" + ivBG.getMeasuredHeight());
                    Timber.d("ivBG:: MwS:" + ivBG.getMeasuredWidthAndState() + " MhS:" + ivBG.getMeasuredHeightAndState());

                    // Load QR bmp
                    if (!qrLoaded) {
                        loadQRbmp();
                    }
                }

            });

        }
    }

    /**
     * Compares height-to-width ratios of the root layout and the background to decide whether the
     * image should be stretched to the full root width.
     */
    private void setRLcollageDimens() {
        RelativeLayout rlRoot = findViewById(R.id.rlRoot);
        rlRoot.getLayoutParams();
        // These are the sizes from the last measure pass of the root layout, which has already
        // happened because the picker returns to a screen already on display.
        int rlrootW = rlRoot.getMeasuredWidth();
        int rlrootH = rlRoot.getMeasuredHeight();
        float rlrootRatio = (float) rlrootH / (float) rlrootW;
        float bgBmpRatio = (float) bgH / (float) bgW;

        // The width change in case 2 is applied in the layout pass that this request schedules,
        // which runs after the method returns.
        ivBG.requestLayout();

        Timber.d("rlRootRatio:" + rlrootRatio + "  bgBmpRatio:" + bgBmpRatio);
        // Example: a 1080x1920 root gives 1.78; a 1000x3000 picture gives 3.0 and keeps its width,
        // while a 4000x3000 picture gives 0.75 and goes to case 2.
        if (bgBmpRatio > rlrootRatio) { // Bmp is acutally less wide
            Timber.d("Ratio case 1");
        } else {
            // A picture wider in proportion than the root is given the full root width, so the
            // layout height follows from the image.
            ivBG.getLayoutParams().width = rlrootW;
            Timber.d("Ratio case 2");
        }


    }

    /**
     * This loads the QR bitmap and is called from onActivityResult of choose pick button
     * because there is a delay in the ivBG getting its width and height.
     * So at the end of onActivityResult the view tree observer global layout listener comes in
     * to call this function to load the QR
     * Sets qrLoaded = true
     */
    private void loadQRbmp() {

        // Margin in pixels taken off the QR side so that it stays inside the background view.
        int MARGIN = 20;
        int newQRW = 0;
        int newQRH = 0;

        // The QR is always square and sized from the shorter side of the view; for a landscape
        // background with an ivBG height of 800, the QR becomes 780x780.
        if (bgW > bgH) { // Wider than taller
            newQRW = newQRH = ivBG.getHeight() - MARGIN;
        }
        else if (bgW <= bgH) { // Taller than wider or square
            newQRW = newQRH = ivBG.getWidth() - MARGIN;
        }

        Timber.d("QRbmpRe:: w:" + newQRW + " h:" + newQRH);
        // Resizing from the original bmpQR rather than from an earlier copy keeps the full source
        // quality.
        Bitmap QRbmpRe = SQRHelper.getResizedBitmap(bmpQR, newQRW, newQRH);
        cvQR.setImageBitmap(QRbmpRe);

        qrLoaded = true;
    }

    /**
     * Checks for Write Storage Permission
     *
     * @return true if the write storage permission is granted
     */
    private boolean hasWritePermission() {
        // Check for Write Permission
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Does nothing when the permission is already granted, so callers must check first; reqCode is
     * passed through unchanged to onRequestPermissionsResult.
     */
    private void getWritePermission(final int reqCode) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Timber.d("getWritePermission()");

            // True after an earlier denial without "Don't ask again", so the user sees an
            // explanation before the system dialog appears again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Timber.d("Should Show Ratoinale");
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously, but didn't tick the "Don't ask again" checkbox.
                Snackbar.make(rlcollage, R.string.permission_write_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Request the permission.  The result will be received in onRequestPermission callback.
                                ActivityCompat.requestPermissions(FreeTransformActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        reqCode);
                            }
                        })
                        .show();

            } else {
                Timber.d("No Explanation Phase");
                // Request the permission.  The result will be received in onRequestPermission callback.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        reqCode);

            }

        }
    }


    /**
     * Handles Callback for request permission results
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionResult");
        // 1101 comes from the save button and 1102 from the picker; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 1101: {
                //if permission granted, save the picture
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Timber.d("Write Permission granted");
                    saveFTpic();

                } else { // Permission Denied

                    // After a denial a false here means the system will not show its dialog again,
                    // so the only way left is the app settings screen.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Timber.d("Ratoinale in result");
                        Snackbar.make(rlcollage, R.string.permission_open_settings_rationale_media, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.action_settings, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        // Returning from settings arrives with code 1001, which
                                        // onActivityResult does not act on, so the user has to tap
                                        // Save again.
                                        startActivityForResult(intent, 1001);
                                    }
                                })
                                .show();

                    } else {
                        Timber.d("Last Else");
                    }
                }
                break;
            }
            case 1102: {
                //if permission granted, open choose pic
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Timber.d("Write Permission granted");
                    // Picking continues straight after the grant, the same as a picker tap when
                    // the permission is already held.
                    choosePic();

                } else { // Permission Denied

                    // Same handling as for saving: with further requests blocked, the user is sent
                    // to the app details screen.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Timber.d("Ratoinale in result");
                        Snackbar.make(rlcollage, R.string.permission_open_settings_rationale_media, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.action_settings, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 1001);
                                    }
                                })
                                .show();

                    } else {
                        Timber.d("Last Else");
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
