/*
 * Builds a Wi-Fi network string from a form and passes it on to be rendered as a QR code. onCreate
 * wires the floating button, then init binds the fields and sets the default encryption. The
 * spinner listener keeps the encryption field current. A button tap reads the form into a
 * WifiCard, builds its string and starts SnapTypesListActivity with it as the "textstr" extra; an
 * IllegalArgumentException raised on the way is reported as too much data.
 */
package com.welrovex.snapqr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.welrovex.snapqr.R;
import com.welrovex.snapqr.qrwrapper.wifi.WifiCard;

import timber.log.Timber;

public class CreateWifiSCActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    EditText etSSID, etPassword;
    Spinner encryptionType;
    Switch hidden;
    /**
     * Encryption name kept in step with the spinner; "nopass" means none.
     */
    String encryption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wifi_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any IllegalArgumentException from building the card ends in the toast, and no
                // activity is started.
                try {
                    getSCfromData();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(CreateWifiSCActivity.this, "Too much data to fit in QR code.\n" +
                            "Leave unnecessary fields empty and consider reducing data", Toast.LENGTH_LONG).show();
                }
            }
        });

        init();
    }

    private void getSCfromData() {
        WifiCard wifiCard = new WifiCard();
        wifiCard.setSid(etSSID.getText().toString());
        wifiCard.setPassword(etPassword.getText().toString());
        wifiCard.setHidden(hidden.isChecked());
        // With "nopass", setType is not called, so the card keeps its default type.
        if (!encryption.equalsIgnoreCase("nopass")) {
            wifiCard.setType(encryption);
        }
        String textsrt = wifiCard.buildString();
        // The built string contains the Wi-Fi password, so only its length is logged
        Timber.d("Wifi String length: " + textsrt.length());

        Intent passTextToqrActivity = new Intent(CreateWifiSCActivity.this, SnapTypesListActivity.class);
        passTextToqrActivity.putExtra("textstr", textsrt);
        startActivity(passTextToqrActivity);
    }

    private void init() {
        etPassword = findViewById(R.id.etWifiPW);
        etSSID = findViewById(R.id.etWifiSSID);
        encryptionType = findViewById(R.id.spinnerEncryption);
        hidden = findViewById(R.id.swHidden);
        // Matches spinner position 0, so a tap before any selection callback still finds a value.
        encryption = "nopass";
        encryptionType.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 1 and 2 map to nopass, WEP and WPA in that order, so the spinner entries
        // must keep that order. Any other position falls back to nopass.
        switch (position) {
            case 0:
                encryption = "nopass";
                break;
            case 1:
                encryption = "WEP";
                break;
            case 2:
                encryption = "WPA";
                break;
            default:
                encryption = "nopass";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clearing the selection falls back to no encryption.
        encryption = "nopass";
    }
}
