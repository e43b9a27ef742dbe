/*
 * Lists three ways to place a QR code on a picture, each row built from the entries at the same
 * index in three parallel arrays of titles, descriptions and icons. Tapping a row opens
 * CreateTranslucentQRActivity with every extra this activity received, plus a "snaptype" value
 * equal to the row position plus one.
 */
package com.welrovex.snapqr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrovex.snapqr.R;
import com.welrovex.snapqr.utils.SnaptypesListAdapter;

public class SnapTypesListActivity extends AppCompatActivity {
    /**
     * The three arrays are paired by index in the adapter, so they must keep the same length and
     * order; adding a type means adding to each and extending the click switch.
     */
    String[] snaptypes = {
            "Transparent Background",
            "Fit Picture",
            "Free Transform"
    };
    String[] snapDesc = {
            "QR code with transparent background to manually add on image using an external App or computer.",
            "Fit Picture behind a QR code.",
            "Add a QR code anywhere on a picture."
    };
    Integer[] imgid={
            R.drawable.ic_qr_translucent,
            R.drawable.ic_qr_fitpic,
            R.drawable.ic_qr_freetransform
    };
    ListView listSnapTypes;
    Intent myIntent;
    Bundle myExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_types_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The received extras are passed on unchanged, so whatever the creating screen needs must
        // already be in the Intent that opened this list.
        myExtras = getIntent().getExtras();
        myIntent = null;

        SnaptypesListAdapter snapadapter = new SnaptypesListAdapter(this, snaptypes, snapDesc, imgid);
        listSnapTypes = findViewById(R.id.listsnaptypes);
        listSnapTypes.setAdapter(snapadapter);

        listSnapTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "snaptype" value is position plus one: tapping "Fit Picture" at position 1
                // sends 2. All three rows open the same activity and differ only in this value;
                // any other position starts nothing.
                switch (position){
                    case 0:
                        myIntent = new Intent(SnapTypesListActivity.this, CreateTranslucentQRActivity.class);
                        myIntent.putExtras(myExtras);
                        myIntent.putExtra("snaptype", 1);
                        startActivity(myIntent);
                        break;
                    case 1:
                        myIntent = new Intent(SnapTypesListActivity.this, CreateTranslucentQRActivity.class);
                        myIntent.putExtras(myExtras);
                        myIntent.putExtra("snaptype", 2);
                        startActivity(myIntent);
                        break;
                    case 2:
                        myIntent = new Intent(SnapTypesListActivity.this, CreateTranslucentQRActivity.class);
                        myIntent.putExtras(myExtras);
                        myIntent.putExtra("snaptype", 3);
                        startActivity(myIntent);
                        break;
                }
            }
        });


    }
}
