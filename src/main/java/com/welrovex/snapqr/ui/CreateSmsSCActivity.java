/*
 * Builds an SMS QR payload: when the floating button is tapped, the receiver number and message
 * are copied into an SMS object, and its toString output is sent to SnapTypesListActivity in the
 * "textstr" extra.
 */
package com.welrovex.snapqr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovex.snapqr.R;
import com.welrovex.snapqr.qrwrapper.SMS;

public class CreateSmsSCActivity extends AppCompatActivity {

    EditText etSMSrec, etSMSmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sms_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An IllegalArgumentException raised while building the payload or opening the
                // next screen is shown as a toast asking for less data rather than crashing.
                try {
                    getSCfromData();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(CreateSmsSCActivity.this, "Too much data to fit in QR code.\nLeave unnecessary fields empty and consider reducing data", Toast.LENGTH_LONG).show();
                }
            }
        });
        init();
    }

    private void init() {
        etSMSmsg = findViewById(R.id.etSMSMessage);
        etSMSrec = findViewById(R.id.etSMSreciever);
    }

    /**
     * Both fields are passed as typed, empty or not; the payload format is whatever SMS.toString
     * produces.
     */
    private void getSCfromData() {
        SMS sms = new SMS();
        sms.setTelnum(etSMSrec.getText().toString());
        sms.setTxtmsg(etSMSmsg.getText().toString());

        String textsrt = sms.toString();

        Intent intent = new Intent(this, SnapTypesListActivity.class);
        intent.putExtra("textstr", textsrt);
        startActivity(intent);

    }
}
