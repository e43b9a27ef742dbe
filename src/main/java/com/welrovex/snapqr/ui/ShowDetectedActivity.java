/*
 * Shows the text decoded from a QR code and offers actions that fit its kind. onCreate reads the
 * "decMsg" extra, getCodeType maps its prefix to a type number from 1 to 9, and fillData writes a
 * readable summary into tvResult while handing parsed data to GenericDataType, which returns the
 * ButtonHelper that decides which action buttons appear. initializeViews then wires every button
 * to onClick and shows the flagged ones. Clicks delegate intent building to genData; only dialing
 * also depends on detCodeType and on the phoneList that fillContact stores.
 */
package com.welrovex.snapqr.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrovex.snapqr.R;
import com.welrovex.snapqr.qrwrapper.Email;
import com.welrovex.snapqr.qrwrapper.EmailOnly;
import com.welrovex.snapqr.qrwrapper.LocationPoint;
import com.welrovex.snapqr.qrwrapper.Phone;
import com.welrovex.snapqr.qrwrapper.SMS;
import com.welrovex.snapqr.qrwrapper.mecard.MeCard;
import com.welrovex.snapqr.qrwrapper.mecard.MeCardParser;
import com.welrovex.snapqr.qrwrapper.wifi.WifiCard;
import com.welrovex.snapqr.qrwrapper.wifi.WifiCardParser;
import com.welrovex.snapqr.utils.ButtonHelper;
import com.welrovex.snapqr.utils.GenericDataType;
import com.welrovex.snapqr.utils.SQRHelper;

import java.util.List;

import timber.log.Timber;

public class ShowDetectedActivity extends AppCompatActivity implements View.OnClickListener{

    TextView tvResult;
    AppCompatButton btCopy, btDial, btShare, btAddContact, btSendEmail, btOpenWeb;
    AppCompatButton btSendSMS, btShowMap, btConnectWifi;
    /**
     * Only fillText and fillWebsite assign text and website; they keep the raw message for those
     * two types.
     */
    String decodedMsg, text, website;
    /**
     * Starts as a fresh helper but is replaced in fillData by whatever the GenericDataType setter
     * for the detected type returns; getCodeType only yields 1 to 9, so onCreate always reaches a
     * replacing case.
     */
    ButtonHelper bHelper;
    MeCard contact;
    Email email;
    LocationPoint location;
    SMS sms;
    WifiCard wifi;
    Phone phone;
    EmailOnly emailonly;
    /**
     * Filled only by fillContact, and read later by btDialClicked to build the number picker for
     * contacts.
     */
    List<String> phoneList;
    /**
     * Holds the 1 to 9 result of getCodeType; btDialClicked branches on it after onCreate
     * finishes.
     */
    int detCodeType;
    GenericDataType genData;
    static final String LINE_FEED = "\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detected);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launching Intent must carry extras with a "decMsg" String, since getCodeType calls
        // string methods on the value straight away.
        decodedMsg = getIntent().getExtras().getString("decMsg");
        Timber.d("decodedMsgRec: " + decodedMsg);
        tvResult = findViewById(R.id.tvResult);
        bHelper = new ButtonHelper();
        genData = new GenericDataType();
        // tvResult must be found before fillData runs, because every fill method writes into it,
        // and fillData must run before initializeViews, because it sets the bHelper that controls
        // button visibility.
        detCodeType = getCodeType(decodedMsg);
        Timber.d("Code Type: %s", detCodeType);
        fillData(detCodeType, decodedMsg);
        initializeViews();

    }

    private void initializeViews(){
        btCopy = findViewById(R.id.btCopy);
        btDial = findViewById(R.id.btDial);
        btShare = findViewById(R.id.btShare);
        btAddContact = findViewById(R.id.btAddContact);
        btSendEmail = findViewById(R.id.btSendEmail);
        btOpenWeb = findViewById(R.id.btOpenWeb);
        btSendSMS = findViewById(R.id.btSendSMS);
        btShowMap = findViewById(R.id.btShowMap);
        btConnectWifi = findViewById(R.id.btConnectWifi);

        btCopy.setOnClickListener(this);
        btDial.setOnClickListener(this);
        btShare.setOnClickListener(this);
        btAddContact.setOnClickListener(this);
        btSendEmail.setOnClickListener(this);
        btOpenWeb.setOnClickListener(this);
        btSendSMS.setOnClickListener(this);
        btShowMap.setOnClickListener(this);
        btConnectWifi.setOnClickListener(this);

        // Applied to all nine buttons, including those that stay hidden.
        setButtonColors();

        // Buttons are only ever made visible here, never hidden, so any button the helper does not
        // flag keeps the visibility set in the layout.
        if(bHelper.isAddContactButton()) btAddContact.setVisibility(View.VISIBLE);
        if(bHelper.isDialNumberButton()) btDial.setVisibility(View.VISIBLE);
        if(bHelper.isSendEmailButton()) btSendEmail.setVisibility(View.VISIBLE);
        if(bHelper.isOpenWebsiteButton()) btOpenWeb.setVisibility(View.VISIBLE);
        if(bHelper.isSendSMSButton()) btSendSMS.setVisibility(View.VISIBLE);
        if(bHelper.isShowMapButton()) btShowMap.setVisibility(View.VISIBLE);
        if(bHelper.isConnectWifiButton()) btConnectWifi.setVisibility(View.VISIBLE);
    }

    /*this method sets the correct color for the button background
    based on the Android version
     */
    private void setButtonColors(){
        // Below API 21 the tint goes through the support setter with colorAccent; on API 21 and
        // above nothing is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            btCopy.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btDial.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btShare.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btAddContact.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btSendEmail.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btOpenWeb.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btSendSMS.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btShowMap.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
            btConnectWifi.setSupportBackgroundTintList(ColorStateList.valueOf(getResources().
                    getColor(R.color.colorAccent)));
        }
    }

    /*this method fills the information extracted from the QR code in
    the corresponding object to be processed.
     */

    private void fillData(int codeType, String message){
        // Each case parses the message twice: once inside the fill method for display and once for
        // the GenericDataType setter. For example "MATMSG:..." gives 4, so Email.parse runs in
        // fillEmail and again for setEmail.
        switch (codeType){
            case 1:
                fillText(message);
                this.bHelper = genData.setText(message);
                break;
            case 2:
                fillContact(message);
                this.bHelper = genData.setMecard(MeCardParser.parse(message));
                break;
            case 3:
                fillWebsite(message);
                this.bHelper = genData.setWebsite(message);
                break;
            case 4:
                fillEmail(message);
                this.bHelper = genData.setEmail(Email.parse(message));
                break;
            case 5:
                fillLocation(message);
                this.bHelper = genData.setLocation(LocationPoint.parse(message));
                break;
            case 6:
                fillSMS(message);
                this.bHelper = genData.setSMS(SMS.parse(message));
                break;
            case 7:
                fillWifi(message);
                this.bHelper = genData.setWifi(WifiCardParser.parse(message));
                break;
            case 8:
                fillPhone(message);
                this.bHelper = genData.setPhone(Phone.parse(message));
                break;
            case 9:
                fillEmailOnly(message);
                this.bHelper = genData.setEmailOnly(EmailOnly.parse(message));
                break;
            default:
                break;
        }
    }

    private void fillEmailOnly(String message) {
        // The whole message is lowercased before "mailto:" is removed, so an upper-case prefix is
        // stripped too and the address is shown in lower case; "MAILTO:A@B" displays as "a@b".
        // replace removes every occurrence, not only the leading one.
        String eo = message.toLowerCase().replace("mailto:", "");
        tvResult.setText("Email Address: " + eo);
    }

    private void fillText(String message){
        this.text = message;
        tvResult.setText(text);
    }

    private void fillContact(String message){
        contact = MeCardParser.parse(message);
        StringBuilder sb = new StringBuilder();
        sb.append("Contact Info:").append(LINE_FEED);
        // The name line has no leading LINE_FEED because the header already ends with one; every
        // later field adds its own, so when the name is null a blank line follows the header.
        if(contact.getName() != null){
            sb.append("Name: ").append(contact.getName());
        }
        if(contact.getDate() != null){
            sb.append(LINE_FEED).append("Birthday: ").append(contact.getDate());
        }

        // Kept in the field rather than a local so the dial dialog can offer the same numbers;
        // each number gets its own "Phone:" line.
        phoneList = contact.getTelephones();
        if(phoneList != null && phoneList.size() > 0){
            int numberOfPhones = phoneList.size();
            for(int i = 0; i < numberOfPhones; i++){
                sb.append(LINE_FEED).append("Phone: ").append(phoneList.get(i));
            }
        }

        if(contact.getEmail() != null){
            sb.append(LINE_FEED).append("Email: ").append(contact.getEmail());
        }
        if(contact.getAddress() != null){
            sb.append(LINE_FEED).append("Address: ").append(contact.getAddress());
        }
        if(contact.getUrl() != null){
            sb.append(LINE_FEED).append("Website: ").append(contact.getUrl());
        }
        if(contact.getNote() != null){
            sb.append(LINE_FEED).append("Memo: ").append(contact.getNote());
        }

        Timber.d("str2txt: %s", sb.toString());
        tvResult.setText(sb.toString());
    }

    private void fillWebsite(String message){
        this.website = message;
        StringBuilder sb = new StringBuilder();
        sb.append("Website:").append(LINE_FEED).append(message);
        tvResult.setText(sb.toString());
    }

    private void fillEmail(String message){
        email = Email.parse(message);
        StringBuilder sb = new StringBuilder();
        sb.append("Email:").append(LINE_FEED);
        // Same layout as the contact: the first field relies on the header's line break and later
        // fields add their own.
        if(email.getReciever() != null){
            sb.append("To: ").append(email.getReciever());
            Timber.d("emailRec:%s", email.getReciever());
        }

        if(email.getSubject() != null){
            sb.append(LINE_FEED).append("Subject: ").append(email.getSubject());
        }
        if(email.getBody() != null){
            sb.append(LINE_FEED).append("Msg: ").append(email.getBody());
        }
        tvResult.setText(sb.toString());
    }

    private void fillLocation(String message){
        location = LocationPoint.parse(message);
        StringBuilder sb = new StringBuilder();
        sb.append("Location:").append(LINE_FEED);
        // Longitude is listed before latitude, each only when LocationPoint.parse set it.
        if(location.getLongitude() != null){
            sb.append("Longitude: ").append(location.getLongitude());
        }
        if(location.getLatitude() != null){
            sb.append(LINE_FEED).append("Latitude: ").append(location.getLatitude());
        }

        if(location.getQuery() != null){
            sb.append(LINE_FEED).append("Query: ").append(location.getQuery());
        }

        tvResult.setText(sb.toString());
    }

    private void fillSMS(String message){
        sms = SMS.parse(message);
        StringBuilder sb = new StringBuilder();
        sb.append("Message:").append(LINE_FEED);
        if(sms.getTelnum() != null){
            sb.append("To: ").append(sms.getTelnum());
        }

        if(sms.getTxtmsg() != null){
            sb.append(LINE_FEED).append("Msg: ").append(sms.getTxtmsg());
        }
        tvResult.setText(sb.toString());
    }

    private void fillWifi(String message){
        wifi = WifiCardParser.parse(message);
        StringBuilder sb = new StringBuilder();
        sb.append("Wifi:").append(LINE_FEED);
        if(wifi.getSid() != null){
            sb.append("SSID: ").append(wifi.getSid());
        }

        if(wifi.getType() != null){
            sb.append(LINE_FEED).append("Authentication: ").append(wifi.getType());
        }

        if(wifi.getPassword() != null){
            // The key is shown in plain text and so is also included in copy and share, which read
            // tvResult.
            sb.append(LINE_FEED).append("Key: ").append(wifi.getPassword());
        }

        tvResult.setText(sb.toString());
    }

    private void fillPhone(String message){
        phone = Phone.parse(message);
        StringBuilder sb = new StringBuilder();
        sb.append("Phone No.").append(LINE_FEED);
        if(phone.getTelnum() != null){
            sb.append("Tel: ").append(phone.getTelnum());
        }
        tvResult.setText(sb.toString());
    }

    /*This method figures out the data type that corresponds to the
    decoded QR Code by checking the known prefixes and stopping on the first match:
    1 text, 2 contact, 3 website, 4 email, 5 location, 6 SMS, 7 wifi, 8 phone, 9 mailto.
     */

    private int getCodeType(String message){
        int codeType;
        if(message.toUpperCase().startsWith("MECARD:")){
            codeType =  2;
        }else if(message.toLowerCase().startsWith("http")){
            codeType =  3;
        }else if(message.toUpperCase().startsWith("MATMSG:")){
            codeType = 4;
        }else if(message.toLowerCase().startsWith("geo:")){
            codeType =  5;
        }else if(message.toLowerCase().startsWith("smsto:")){
            codeType  = 6;
        }else if(message.toUpperCase().startsWith("WIFI:")){
            codeType =  7;
        }else if(message.toLowerCase().startsWith("tel:")){
            codeType =  8;
        }else if(message.toLowerCase().startsWith("mailto:")){
            codeType =  9;
        }else{
            codeType =  1;
        }
        return codeType;
    }

    @Override
    public void onClick(View v) {
        // Copy and share both use the formatted summary in tvResult, not the raw decodedMsg, so a
        // contact is copied as its "Contact Info:" text.
        switch (v.getId()){
            case R.id.btCopy:
                Timber.d("Button Clicked: %s", v.toString());
                SQRHelper.setClipboard(this, tvResult.getText().toString());
                Snackbar.make(v, "Copied to Clipboard", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.btShare:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, tvResult.getText().toString());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            case R.id.btDial:
                btDialClicked();
                break;
            case R.id.btOpenWeb:
                startActivity(genData.getWebsiteIntent());
                break;
            case R.id.btAddContact:
                startActivity(genData.getAddContactIntent());
                break;
            case R.id.btSendEmail:
                startActivity(genData.getEmailIntent());
                break;
            case R.id.btShowMap:
                startActivity(genData.getLocationIntent());
                break;
            case R.id.btConnectWifi:
                // The Snackbar is shown once addWifiNetwork returns; nothing here checks whether
                // the network was actually added.
                genData.addWifiNetwork(this);
                Snackbar.make(v, "WiFi Network Added", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.btSendSMS:
                startActivity(genData.getSMSIntent());
                break;

        }
    }

    /*method to call DialIntent depending on QR Code type*/
    private void btDialClicked(){
        // Only types 8 and 2 respond: a phone code dials the number genData already holds, a
        // contact opens a single-choice list of its numbers, and any other type does nothing.
        if(detCodeType == 8){
            startActivity(genData.getSingleDialIntent());
        } else if(detCodeType == 2){
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setIcon(R.drawable.ic_check_white_24dp);
            builderSingle.setTitle("Select One Number");


            // Declared final so the anonymous click listener below can read the chosen item.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            int numberOfPhones = phoneList.size();
            for(int i = 0; i < numberOfPhones; i++){
                arrayAdapter.add(phoneList.get(i));
            }

            builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row's position, which matches the phoneList index
                    // because the rows were added in list order.
                    String strNum = arrayAdapter.getItem(which);
                    startActivity(genData.getSingleDialIntent(strNum));
                }
            });

            builderSingle.show();
        }

    }

}
