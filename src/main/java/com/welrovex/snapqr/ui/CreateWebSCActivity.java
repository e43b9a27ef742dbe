/*
 * Shows the website form and, when the floating button is pressed, opens SnapTypesListActivity
 * with whatever is in the field; no scheme is added and nothing is checked, so an empty field
 * sends an empty string.
 */
package com.welrovex.snapqr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.welrovex.snapqr.R;

/**
 * Form for a website QR payload. The typed address goes on unchanged under the "textstr" extra.
 */
public class CreateWebSCActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the click listener exists, so the listener can read it.
     */
    EditText etWebsite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_web_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        etWebsite = findViewById(R.id.etWebsite);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, so the latest edit is what goes on.
                Intent intent = new Intent(CreateWebSCActivity.this, SnapTypesListActivity.class);
                intent.putExtra("textstr", etWebsite.getText().toString());
                startActivity(intent);
            }
        });
    }
}
