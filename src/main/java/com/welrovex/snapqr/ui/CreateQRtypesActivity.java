/*
 * Lists the kinds of QR content the user can create, each with a label and an icon, and opens the
 * matching create screen when a row is tapped. Both arrays go to CustomListAdapter, and the click
 * handler maps a row position to an activity by index, so labels, icons and switch cases must stay
 * in the same order.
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
import com.welrovex.snapqr.utils.CustomListAdapter;

public class CreateQRtypesActivity extends AppCompatActivity {

    /**
     * Row labels; index i pairs with imgid[i] and with case i in the click switch, so "Wi-Fi" at
     * index 6 opens CreateWifiSCActivity.
     */
    String[] itemname = {
            "Text",
            "Contact",
            "Website",
            "Email",
            "Location",
            "Message",
            "Wi-Fi",
            "Phone No."
    };

    /**
     * Icons in the same order as itemname; both arrays need the same length for rows to match
     * their pictures.
     */
    Integer[] imgid = {
            R.drawable.ic_format_color_text_black_48dp,
            R.drawable.ic_contact_phone_black_48dp,
            R.drawable.ic_public_black_48dp,
            R.drawable.ic_mail_black_48dp,
            R.drawable.ic_place_black_48dp,
            R.drawable.ic_chat_bubble_black_48dp,
            R.drawable.ic_network_wifi_black_48dp,
            R.drawable.ic_phone_black_48dp
    };

    ListView list;

    Bundle myExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qrtypes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Extras of the launching intent, kept in a field; getExtras returns null when the intent
        // carried none.
        myExtras = getIntent().getExtras();

        CustomListAdapter adapter = new CustomListAdapter(this, itemname, imgid);
        list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 7 matches no case, so the tap does nothing; a new type
                // needs a label, an icon and a case added together at the same index.
                switch (position) {
                    case 0:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateTextSCActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateContactSCActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateWebSCActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateEmailSCActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateLocationSCActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateSmsSCActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateWifiSCActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(CreateQRtypesActivity.this, CreateTelSCActivity.class));
                        break;
                }
            }
        });
    }
}
