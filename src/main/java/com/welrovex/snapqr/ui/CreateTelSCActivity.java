/*
 * Builds a phone-number QR payload: when the floating button is tapped, the single number field is
 * copied into a Phone object, and its toString output goes to SnapTypesListActivity in the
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
import com.welrovex.snapqr.qrwrapper.Phone;

public class CreateTelSCActivity extends AppCompatActivity {

    EditText etTelNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tel_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An IllegalArgumentException from building the payload or starting the next
                // screen is caught and reported with a toast asking for less data.
                try {
                    getSCfromData();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(CreateTelSCActivity.this, "Too much data to fit in QR code.\nLeave unnecessary fields empty and consider reducing data", Toast.LENGTH_LONG).show();
                }
                }
        });

        init();
    }

    private void init() {
        etTelNum = findViewById(R.id.etTelNum);
    }

    /**
     * The number is used as typed, with no format check in this activity; an empty field produces
     * whatever Phone.toString gives for an empty number.
     */
    private void getSCfromData() {
        Phone tel = new Phone();
        tel.setTelnum(etTelNum.getText().toString());

        String textsrt = tel.toString();

        Intent intent = new Intent(this, SnapTypesListActivity.class);
        intent.putExtra("textstr", textsrt);
        startActivity(intent);

    }
}
