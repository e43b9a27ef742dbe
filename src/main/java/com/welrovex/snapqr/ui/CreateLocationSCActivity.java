/*
 * Builds a location QR payload: when the floating button is tapped, the latitude, longitude and
 * query text are copied as typed into a LocationPoint, whose toString output is logged and sent to
 * SnapTypesListActivity in the "textstr" extra.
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
import com.welrovex.snapqr.qrwrapper.LocationPoint;

import timber.log.Timber;

public class CreateLocationSCActivity extends AppCompatActivity {

    /**
     * Raw text inputs; nothing in this activity parses them as numbers or checks their range.
     */
    EditText etLongi, etLati, etQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_location_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An IllegalArgumentException from building the payload or starting the next
                // screen becomes a capacity toast and leaves the user on this form to shorten the
                // input.
                try {
                    getSCfromData();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(CreateLocationSCActivity.this, "Too much data to fit in QR code.\nLeave unnecessary fields empty and consider reducing data", Toast.LENGTH_LONG).show();
                }
            }
        });
        init();
    }

    private void getSCfromData() {
        LocationPoint lp = new LocationPoint();
        lp.setLatitude(etLati.getText().toString());
        lp.setLongitude(etLongi.getText().toString());
        lp.setQuery(etQuery.getText().toString());

        String textsrt = lp.toString();
        // Debug log of the final payload, showing exactly what LocationPoint produced from the
        // three fields.
        Timber.d("location: " + textsrt);

        Intent intent = new Intent(this, SnapTypesListActivity.class);
        intent.putExtra("textstr", textsrt);
        startActivity(intent);
    }

    private void init() {
        etLongi = findViewById(R.id.etLlong);
        etLati = findViewById(R.id.etLlat);
        etQuery = findViewById(R.id.etLQuery);
    }
}
