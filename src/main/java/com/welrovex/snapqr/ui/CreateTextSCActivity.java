/*
 * Sends free text unchanged to SnapTypesListActivity in the "textstr" extra when the floating
 * button is tapped; no wrapper object formats it.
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

public class CreateTextSCActivity extends AppCompatActivity {

    EditText etCreateText;
    /**
     * Holds the text sent by the most recent tap.
     */
    String textsrt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_text_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        etCreateText = findViewById(R.id.etEnterTxt);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so later edits are included, and an empty field sends an empty
                // string. Unlike the other create screens, no IllegalArgumentException is caught
                // here.
                textsrt = etCreateText.getText().toString();

                Intent intent = new Intent(CreateTextSCActivity.this, SnapTypesListActivity.class);
                intent.putExtra("textstr", textsrt);
                startActivity(intent);
            }

        });
    }

}
