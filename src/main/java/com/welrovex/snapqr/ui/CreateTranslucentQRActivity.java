/*
 * Only shows the activity_create_translucent_qr layout; the activity code adds no behaviour beyond
 * inflating it.
 */
package com.welrovex.snapqr.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welrovex.snapqr.R;

public class CreateTranslucentQRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_translucent_qr);
    }
}
