/*
 * Renders text from the launching intent as a 1024-pixel square QR image. Ordinary modules become
 * dots; the finder blocks, the quiet-zone edges beside them and one alignment block become solid
 * squares, with transparent gaps between cells. createQR turns the text into a 0/1 module matrix,
 * and drawCode pads it with a marked border, tags the corner blocks and sets up the seek bars.
 * drawOnCanvas repaints the shared bitmap whenever dot radius, alpha or either color changes. The
 * snaptype extra then decides whether the bitmap is written to storage after a permission check or
 * handed as PNG bytes to another activity.
 */
package com.welrovex.snapqr.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovex.snapqr.R;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ejml.data.DenseMatrix64F;
import org.ejml.equation.Equation;
import org.ejml.ops.CommonOps;

import timber.log.Timber;

public class CreateTranslucentQRActivityFragment extends Fragment {

    /**
     * Text to encode, taken from the "textstr" intent extra.
     */
    String textstr;
    ImageView ivcodeimg;
    /**
     * Static, so it is shared by all instances of this fragment and holds the last encoded code.
     */
    static QRCode mQR;
    Canvas canvas;
    Equation eq;
    /**
     * QRh and QRw are the module matrix height and width; CanvasH and CanvasW are the bitmap size
     * in pixels, set to 1024 in onViewCreated.
     */
    int QRh, QRw, CanvasH, CanvasW;
    /**
     * QRMN holds one 0 or 1 per module. QRMNE is QRMN padded with a one-cell border of 3. QRMN2E
     * is the padded copy in which the three corner blocks are marked 2 so they are drawn as
     * squares.
     */
    DenseMatrix64F QRMN, QRMNE, QRMN2E;
    SeekBar sbSize = null, sbAlpha = null;
    int progressChanged = 0;
    /**
     * curSize is the dot radius in pixels; maxSize, half the cell size, is the radius at which
     * neighbouring dots touch.
     */
    int curSize = 0, maxSize = 0;
    /**
     * The alpha seek bar covers only 155 to 255, so the code is never drawn fainter than 155 of
     * 255 opacity.
     */
    int curAlpha = 255, minAlpha = 155, maxAlpha = 255;
    /**
     * startPx is the pixel center of the first cell, QRhE the padded side length in cells, and
     * fraction the cell size in pixels.
     */
    int startPx = 0;
    int QRhE = 0;
    int fraction = 0;
    Bitmap canvasBitmap;
    /**
     * color1 paints cells whose value is 1, color0 cells whose value is 0.
     */
    int color1 = Color.BLACK, color0 = Color.WHITE;
    AppCompatButton btnDarkColor, btnLightColor, btnSave;
    String fileName;
    TextView tvFileName;
    LinearLayout llFineName;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public CreateTranslucentQRActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_create_translucent_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // "snaptype" picks the mode: 1 saves the image, and 2 and 3 pass it to a picture activity.
        // getInt yields 0 when the key is absent, and then the action button does nothing.
        final Bundle extras = getActivity().getIntent().getExtras();
        textstr = extras.getString("textstr");
        Timber.d(textstr);
        Timber.d("Snap Type: " + extras.getInt("snaptype"));

        sbSize = getView().findViewById(R.id.sbSizef);
        sbAlpha = getView().findViewById(R.id.sbAlphaf);
        llFineName = getView().findViewById(R.id.llFileName);

        btnDarkColor = getView().findViewById(R.id.btColorDark);
        btnDarkColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDark();
            }
        });

        btnLightColor = getView().findViewById(R.id.btColorLight);
        btnLightColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLight();
            }
        });

        btnSave = getView().findViewById(R.id.bttrSave);
        // Modes 2 and 3 don't write a file, so the file-name row is hidden and the button takes
        // the full row weight.
        if (extras.getInt("snaptype") == 2 || extras.getInt("snaptype") == 3) {
            btnSave.setText("Choose Background Pic");
            llFineName.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            btnSave.setLayoutParams(param);
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Transparent Picture
                if (extras.getInt("snaptype") == 1) {
                    // With permission already granted the file is written at once. Otherwise the
                    // request is made, and the save happens in onRequestPermissionsResult once it
                    // is granted.
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        saveImageFile();
                    } else {
                        getWritePermission();
                    }
                }
                // Fit Picture
                else if (extras.getInt("snaptype") == 2) {
                    launchFitPicActivity();
                }
                // FreeTransform Picture
                else if (extras.getInt("snaptype") == 3) {
                    launchFreeTransformActivity();
                }
            }
        });

        tvFileName = getView().findViewById(R.id.tvFileName);
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFileName();
            }
        });
        // Locale.US keeps the timestamp digits ASCII whatever the device locale; the user can
        // later replace the name through changeFileName.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        fileName = "SnapQR" + "_" + timeStamp;
        tvFileName.setText(fileName);

        ivcodeimg = getView().findViewById(R.id.codeimgf);
        // All cell geometry in drawCode is derived from CanvasH, so changing this size rescales
        // the code.
        CanvasW = 1024;
        CanvasH = 1024;
        eq = new Equation();
        // This one ARGB_8888 bitmap is what is shown, redrawn, saved and sent to other activities;
        // its alpha channel carries the translucency.
        canvasBitmap = Bitmap.createBitmap(CanvasW, CanvasH, Bitmap.Config.ARGB_8888);
        ivcodeimg.setImageBitmap(canvasBitmap);

        setButtonColors();
        // Must come last, because drawCode needs the seek bars, the ImageView bitmap and the
        // Equation set up above.
        initiateQR();
    }

    private void setButtonColors() {
        // Only below Lollipop are the button tints set here, through the support library tint API.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btnLightColor.setSupportBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            btnDarkColor.setSupportBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
            btnSave.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
    }

    /**
     * Does nothing when the permission is already held. When the system says a rationale should be
     * shown, the request waits until the user taps the snackbar action; otherwise it is made
     * directly. Both paths use code 1101, which onRequestPermissionsResult matches.
     */
    private void getWritePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.d("getWritePermission()");

            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Timber.d("Should Show Ratoinale");
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                // Display a SnackBar with a button to request the missing permission.
                Snackbar.make(getView(), R.string.permission_write_rationale,
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request the permission
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1101);
                    }
                }).show();
            } else {
                // No explanation needed, we can request the permission.
                Timber.d("No Explanation Phase");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1101);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionResult");
        // An empty results array means the request was cancelled, and it is treated as a denial. A
        // denial for which no rationale should be shown is taken as "never ask again", so the user
        // is offered this app's settings screen instead of another request.
        switch (requestCode) {
            case 1101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("Write Permission granted");
                    saveImageFile();

                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // User denied access and also marked 'never ask again'
                    Timber.d("Ratoinale in result");
                    // Show SnackBar to navigate to settings.
                    Snackbar.make(getView(), R.string.permission_open_settings_rationale_media,
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_settings, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Create new Intent for the Settings Screen
                                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" scheme URI with this app's package name opens
                                    // this app's details page.
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    settingsIntent.setData(uri);
                                    startActivityForResult(settingsIntent, 1001);
                                }
                            }).show();
                } else {
                    // Denied, but the permission may still be asked again later. Leave denied.
                    Timber.d("Last Else");
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    private void launchFreeTransformActivity() {
        // PNG is lossless and keeps the alpha channel, so the transparent gaps survive; the
        // quality value 100 has no effect for PNG. The receiving activity gets the bytes under the
        // "image" extra.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();

        Intent intent = new Intent(getActivity(), FreeTransformActivity.class);
        intent.putExtra("image", bytes);
        startActivity(intent);
    }

    private void launchFitPicActivity() {
        // Same encoding as launchFreeTransformActivity; only the target activity differs.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();

        Intent intent = new Intent(getActivity(), FitPicActivity.class);
        intent.putExtra("image", bytes);
        startActivity(intent);
    }

    /**
     * The dialog is not cancelable, so it closes only through OK or Cancel.
     */
    private void changeFileName() {
        LayoutInflater li = LayoutInflater.from(getContext());
        View promptsView = li.inflate(R.layout.filename_prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getContext());
        // set the filename prompt layout to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.etDlgFilename);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // get user input and use it as the file name

                                String changedName = userInput.getText().toString();
                                // Empty input keeps the previous name. The name is stored without
                                // a ".png" suffix, which saveImageFile adds.
                                if (changedName != null && changedName.length() > 0) {
                                    Timber.d("filename changed to: %s", changedName);
                                    fileName = changedName;
                                    tvFileName.setText(fileName);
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
        // Focusing the field and asking for a visible soft-input state opens the keyboard as soon
        // as the dialog appears.
        userInput.requestFocus();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // show it
        alertDialog.show();
    }

    /**
     * When encoding fails, createQR has already finished the activity, so nothing is drawn and the
     * seek bars stay as laid out.
     */
    private void initiateQR() {
        if (!createQR()) {
            return;
        }
        drawCode();
        sbSize.setVisibility(View.VISIBLE);
        sbAlpha.setVisibility(View.VISIBLE);
    }

    private void drawCode() {

        // Example: a 21-module code gives QRhE 23 and fraction floor(1024 / 23) = 44 pixels per
        // cell. startPx is then ceil(44 / 2) = 22, the center of cell 0, and the last cell centers
        // at 22 + 44 * 22 = 990.
        QRhE = QRh + 2;
        fraction = (int) Math.floor(((double) CanvasH / QRhE));
        startPx = (int) Math.ceil(fraction / 2.0);
        int boxesInLIne = QRh;
        int qrEnd = boxesInLIne - 1;
        // x3 is the first column of the right-hand corner block; for 21 modules qrEnd is 20 and x3
        // is 13.
        int x3 = qrEnd - 7;
        eq.alias(boxesInLIne, "boxesInLIne", QRMN, "QRMN", qrEnd, "qrEnd", x3, "x3");
        // QRMN2 starts as a copy of QRMN inside the Equation, so QRMN itself keeps the plain 0/1
        // values.
        eq.process("QRMN2=QRMN");

        // Rows 0 to 7 get both the left and right corner blocks set to 2, and rows from qrEnd - 7
        // to the end get the left block. Together these cover the three finder patterns with their
        // separators; for 21 modules the rows are 0–7 and 13–20.
        for (int i = 0; i < boxesInLIne; i++) {
            eq.alias(i, "i");
            if (i <= 7) {
                eq.process("QRMN2(i,0:7)=2");
                eq.process("QRMN2(i,x3:qrEnd)=2");
            } else if (i >= (qrEnd - 7)) {
                eq.process("QRMN2(i,0:7)=2");
            }
        }

        QRMN2E = eq.lookupMatrix("QRMN2");

        // Fresh padded matrices start at 0, and adding 3 fills every cell with 3, the border
        // marker.
        QRMNE = new DenseMatrix64F(QRhE, QRhE);
        QRMN2E = new DenseMatrix64F(QRhE, QRhE);

        CommonOps.add(QRMNE, 3);
        CommonOps.add(QRMN2E, 3);

        eq.alias(QRMNE, "QRMNE", QRMN2E, "QRMN2E");

        eq.alias(QRh, "QRhend");

        // Copying the QRh-by-QRh source from index 1 into a side of QRh + 2 leaves exactly one
        // cell of 3 on each side.
        eq.process("QRMNE(1:QRhend,1:QRhend)=QRMN");
        eq.process("QRMN2E(1:QRhend, 1:QRhend)=QRMN2");

        // Reads back the matrix the Equation holds under this name, so the field refers to the
        // filled matrix.
        QRMNE = eq.lookupMatrix("QRMNE");

        curSize = 9;
        // With fraction 44 the radius goes up to 22, where dots of adjacent cells meet; the start
        // value 9 leaves gaps between them.
        maxSize = (fraction / 2);

        // The listener is attached only after setProgress, so setProgress does not call
        // drawOnCanvas while canvas is still null.
        sbSize.setMax(maxSize);
        sbSize.setProgress(curSize);
        sbSize.setVisibility(View.VISIBLE);

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                curSize = progress;
                drawOnCanvas();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The bar has 100 steps. setProgress(255) is clamped to 100, which matches the field's
        // starting curAlpha of 155 + 100 = 255.
        sbAlpha.setMax(maxAlpha - minAlpha);
        sbAlpha.setProgress(maxAlpha);
        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                curAlpha = minAlpha + progress;
                Timber.d("curAlpha: " + curAlpha);
                drawOnCanvas();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Draws straight into canvasBitmap, the bitmap the ImageView was given and the one that
        // saving and launching encode.
        canvas = new Canvas(canvasBitmap);
        drawOnCanvas();
    }

    /**
     * Repaints the whole bitmap from QRMN2E and QRMNE using the current radius, alpha and colors.
     * Cell (i, j) is centered at startPx + fraction * i horizontally and startPx + fraction * j
     * vertically. Values 1 and 0 become dots, and 2 becomes a solid square in the module's color.
     * A border cell of 3 is painted light only along the outer edges of the corner blocks; every
     * other border cell stays transparent.
     */
    private void drawOnCanvas() {

        // Clearing first is needed because dots can shrink or fade; without it, old larger or more
        // opaque dots would stay visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(color1);
        // Set after setColor, so this replaces whatever alpha the chosen color carried.
        paint1.setAlpha(curAlpha);

        Paint paint0 = new Paint();
        paint0.setAntiAlias(true);
        paint0.setColor(color0);
        paint0.setAlpha(curAlpha);

        // Draw the QR Code
        for (int i = 0; i < QRhE; i++) {
            for (int j = 0; j < QRhE; j++) {
                if (QRMN2E.get(i, j) == 1) {
                    canvas.drawCircle(startPx + fraction * i, startPx + fraction * j, curSize, paint1);
                } else if (QRMN2E.get(i, j) == 0) {
                    canvas.drawCircle(startPx + fraction * i, startPx + fraction * j, curSize, paint0);
                } else if (QRMN2E.get(i, j) == 2 && QRMNE.get(i, j) == 1) {
                    int xcen = startPx + fraction * i;
                    int ycen = startPx + fraction * j;
                    // Squares reach from half a cell minus one pixel before the center to half a
                    // cell after it. With fraction 44 that is 45 pixels, so neighbours overlap by
                    // one pixel and join without seams. Top and bottom come from the center
                    // computed from i, left and right from the one computed from j.
                    int top = xcen - (fraction) / 2 - 1;
                    int bottom = xcen + (fraction) / 2;
                    int left = ycen - (fraction) / 2 - 1;
                    int right = ycen + (fraction) / 2;
                    canvas.drawRect(left, top, right, bottom, paint1);
                } else if (QRMN2E.get(i, j) == 2 && QRMNE.get(i, j) == 0) {
                    int xcen = startPx + fraction * i;
                    int ycen = startPx + fraction * j;
                    int top = xcen - (fraction) / 2 - 1;
                    int bottom = xcen + (fraction) / 2;
                    int left = ycen - (fraction) / 2 - 1;
                    int right = ycen + (fraction) / 2;
                    canvas.drawRect(left, top, right, bottom, paint0);

                } else if (QRMN2E.get(i, j) == 3) {
                    // For a 23-cell padded grid this paints border cells 0–8 and 14–22 along the
                    // top and left edges, and 0–8 along the bottom and right edges. The result is
                    // a light strip beside each corner block.
                    if (
                            (i == 0 && j < 9) ||
                                    (i == 0 && j > QRhE - 10) ||
                                    (j == 0 && i < 9) ||
                                    (j == 0 && i > QRhE - 10) ||
                                    (i == (QRhE - 1) && j < 9) ||
                                    (j == (QRhE - 1) && i < 9)
                            ) {
                        int xcen = startPx + fraction * i;
                        int ycen = startPx + fraction * j;
                        int top = xcen - (fraction) / 2 - 1;
                        int bottom = xcen + (fraction) / 2;
                        int left = ycen - (fraction) / 2 - 1;
                        int right = ycen + (fraction) / 2;
                        canvas.drawRect(left, top, right, bottom, paint0);
                    }
                }

                // Codes larger than 21 modules get a 5-by-5 solid block centered at padded index
                // QRhE - 8, drawn over the dots already there. For 25 modules QRhE is 27, the
                // center is 19 (module 18), and cells 17–21 in each direction are covered.
                if (QRh > 21) {
                    int x = QRhE - 8;
                    int leeway = 3;
                    if (i > x - leeway && i < x + leeway && j > x - leeway && j < x + leeway) {
                        int xcen = startPx + fraction * i;
                        int ycen = startPx + fraction * j;
                        int top = xcen - (fraction) / 2 - 1;
                        int bottom = xcen + (fraction) / 2;
                        int left = ycen - (fraction) / 2 - 1;
                        int right = ycen + (fraction) / 2;

                        if (QRMNE.get(i, j) == 1) {
                            canvas.drawRect(left, top, right, bottom, paint1);
                        }
                        if (QRMNE.get(i, j) == 0) {
                            canvas.drawRect(left, top, right, bottom, paint0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Encodes at error correction level M. ByteMatrix.get takes (x, y), so QRMN(i, j) is the
     * module at row i and column j. Any value other than 1 becomes 0. Text that can't be encoded
     * closes the screen with a message and returns false.
     */
    private boolean createQR() {
        try {
            // Uses level M error correction; a WriterException is handled by the catch below.
            mQR = Encoder.encode(textstr, ErrorCorrectionLevel.M);

        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.qr_not_made, Toast.LENGTH_LONG).show();
            getActivity().finish();
            return false;
        }

        ByteMatrix QRBM = mQR.getMatrix();
        QRh = QRBM.getHeight();
        QRw = QRBM.getWidth();

        QRMN = new DenseMatrix64F(QRBM.getHeight(), QRBM.getWidth());
        for (int i = 0; i < QRBM.getHeight(); i++) {
            for (int j = 0; j < QRBM.getWidth(); j++) {
                if (QRBM.get(j, i) == 1) {
                    QRMN.set(i, j, 1);
                } else {
                    QRMN.set(i, j, 0);
                }
            }
        }
        return true;
    }

    /**
     * Writes fileName.png into "Snap QR" under the external storage root, replacing any file with
     * the same name. It then registers the path with MediaStore so galleries list it, and opens a
     * viewer on it. A file that can't be written is reported, and false is returned.
     */
    private boolean saveImageFile() {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Snap QR");
        // The result of mkdirs is ignored; a folder that can't be used shows up as a
        // FileNotFoundException from the stream below.
        myDir.mkdirs();
        String fname = fileName + ".png";
        File file = new File(myDir, fname);
        try {
            OutputStream out = new FileOutputStream(file);
            // PNG keeps the transparent gaps between cells; the quality argument has no effect for
            // this format.
            canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Snackbar.make(getView(), R.string.save_failed, Snackbar.LENGTH_LONG).show();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Snackbar.make(getView(), R.string.save_failed, Snackbar.LENGTH_LONG).show();
            return false;
        }

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        getContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        startActivity(intent);

        return true;
    }

    /**
     * Picks color1 from the dark palette. Only a positive result changes the color, recolors the
     * button and redraws. The alpha of the picked color is replaced by curAlpha in drawOnCanvas.
     */
    private void showDialogDark() {

        new SpectrumDialog.Builder(getContext())
                .setColors(R.array.dark_colors)
                .setSelectedColorRes(R.color.md_amber_500)
                .setDismissOnColorSelected(true)
                .setOutlineWidth(2)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {
                            color1 = color;
                            btnDarkColor.setSupportBackgroundTintList(ColorStateList.valueOf(color1));
                            drawOnCanvas();
                        }
                    }
                }).build().show(getFragmentManager(), "dialog_dark");
    }

    /**
     * Same flow as showDialogDark, but for color0 and the light palette.
     */
    private void showDialogLight() {

        new SpectrumDialog.Builder(getContext())
                .setColors(R.array.light_colors)
                .setSelectedColorRes(R.color.md_amber_500)
                .setDismissOnColorSelected(true)
                .setOutlineWidth(2)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {
                            color0 = color;
                            btnLightColor.setSupportBackgroundTintList(ColorStateList.valueOf(color0));
                            drawOnCanvas();
                        }
                    }
                }).build().show(getFragmentManager(), "dialog_light");
    }
}
