/*
 * Builds an email QR payload: when the floating button is tapped, the receiver, subject and
 * message fields are copied into an Email object, and its toString output is passed to
 * SnapTypesListActivity under the "textstr" extra.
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
import com.welrovex.snapqr.qrwrapper.Email;

public class CreateEmailSCActivity extends AppCompatActivity {

    EditText etRec, etSub, etMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_email_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An IllegalArgumentException thrown while building the payload or starting the
                // next screen is caught and shown as a toast asking for less data instead of
                // crashing.
                try {
                    getFCfromData();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(CreateEmailSCActivity.this, "Too much data to fit in QR code.\nLeave unnecessary fields empty and consider reducing data", Toast.LENGTH_LONG).show();
                }
            }

        });

        init();
    }

    private void init() {
        etRec = findViewById(R.id.etEreciever);
        etSub = findViewById(R.id.etEsub);
        etMsg = findViewById(R.id.etEMessage);

    }

    /**
     * Empty fields are passed on as empty strings, and no field is checked here before the Email
     * is built; the string sent is exactly what Email.toString returns.
     */
    private void getFCfromData() {
        Email qrmail = new Email();
        qrmail.setReciever(etRec.getText().toString());
        qrmail.setSubject(etSub.getText().toString());
        qrmail.setBody(etMsg.getText().toString());
        String textsrt = qrmail.toString();

        Intent intent = new Intent(this, SnapTypesListActivity.class);
        intent.putExtra("textstr", textsrt);
        startActivity(intent);
    }
}
