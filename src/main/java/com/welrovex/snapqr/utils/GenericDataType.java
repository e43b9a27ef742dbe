/*
 * Keeps the payload read from a QR code and turns it into actions: each setter stores one kind of
 * payload and returns a new ButtonHelper that flags the buttons fitting it, and each Intent
 * getter, or addWifiNetwork, later reads that stored payload back. Most of them therefore need
 * their setter first, e.g. getSMSIntent before setSMS throws NullPointerException. Nothing clears
 * a field, so one instance can hold several payloads at once.
 */
package com.welrovex.snapqr.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;

import com.welrovex.snapqr.qrwrapper.Email;
import com.welrovex.snapqr.qrwrapper.EmailOnly;
import com.welrovex.snapqr.qrwrapper.LocationPoint;
import com.welrovex.snapqr.qrwrapper.Phone;
import com.welrovex.snapqr.qrwrapper.SMS;
import com.welrovex.snapqr.qrwrapper.mecard.MeCard;
import com.welrovex.snapqr.qrwrapper.wifi.WifiCard;
import com.welrovex.snapqr.qrwrapper.wifi.WifiCostant;

/**
 * Keeps what was read from a QR code, tells which action buttons fit it and makes the Intents
 * that those buttons start.
 */
public class GenericDataType {

    /**
     * The contact numbers go to these insert extras in order; numbers past the third are left out.
     */
    private static final String[] PHONE_EXTRAS = {ContactsContract.Intents.Insert.PHONE,
            ContactsContract.Intents.Insert.SECONDARY_PHONE, ContactsContract.Intents.Insert.TERTIARY_PHONE};

    /**
     * website holds the scanned text as read; getWebsiteIntent parses it unchanged.
     */
    private String text, website;
    private MeCard mecard;
    private Email email;
    private EmailOnly emailOnly;
    private LocationPoint location;
    private SMS sms;
    private WifiCard wifi;
    private Phone phone;

    /**
     * Plain text gets a ButtonHelper with every flag off, so no action button fits it.
     */
    public ButtonHelper setText(String text) {
        this.text = text;
        return new ButtonHelper();
    }

    /**
     * A contact offers both adding it and dialling it.
     */
    public ButtonHelper setMecard(MeCard mecard) {
        this.mecard = mecard;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setAddContactButton(true);
        buttons.setDialNumberButton(true);
        return buttons;
    }

    public ButtonHelper setWebsite(String website) {
        this.website = website;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setOpenWebsiteButton(true);
        return buttons;
    }

    public ButtonHelper setEmail(Email email) {
        this.email = email;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setSendEmailButton(true);
        return buttons;
    }

    /**
     * Uses the same flag as setEmail; getEmailIntent tells the two apart by whether email is null,
     * and prefers the MATMSG form when both were set.
     */
    public ButtonHelper setEmailOnly(EmailOnly emailOnly) {
        this.emailOnly = emailOnly;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setSendEmailButton(true);
        return buttons;
    }

    public ButtonHelper setLocation(LocationPoint location) {
        this.location = location;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setShowMapButton(true);
        return buttons;
    }

    public ButtonHelper setSMS(SMS sms) {
        this.sms = sms;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setSendSMSButton(true);
        return buttons;
    }

    public ButtonHelper setWifi(WifiCard wifi) {
        this.wifi = wifi;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setConnectWifiButton(true);
        return buttons;
    }

    public ButtonHelper setPhone(Phone phone) {
        this.phone = phone;
        ButtonHelper buttons = new ButtonHelper();
        buttons.setDialNumberButton(true);
        return buttons;
    }

    public Intent getWebsiteIntent() {
        // Uri.parse does not validate, so the scanned text becomes the Uri as it stands.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(website));
    }

    public Intent getAddContactIntent() {
        // The insert action with the raw-contacts type opens the contacts app's new-contact screen
        // with these extras filled in, and the user still confirms.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, mecard.getName());
        // Stops at the shorter of the list and PHONE_EXTRAS: five numbers fill PHONE,
        // SECONDARY_PHONE and TERTIARY_PHONE with the first three, and one number fills only
        // PHONE.
        for (int i = 0; i < mecard.getTelephones().size() && i < PHONE_EXTRAS.length; i++) {
            intent.putExtra(PHONE_EXTRAS[i], mecard.getTelephones().get(i));
        }
        // Empty fields still add their key, with a null value.
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mecard.getEmail());
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, mecard.getAddress());
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, mecard.getNote());
        return intent;
    }

    /**
     * Sends to a MATMSG code's receiver with its subject and body, or to a mailto: code's address.
     */
    public Intent getEmailIntent() {
        // email is null for a mailto code, so this path needs setEmailOnly to have been called.
        if (email == null) {
            return new Intent(Intent.ACTION_SENDTO, Uri.parse(emailOnly.toString()));
        }
        // Builds the receiver's Uri through EmailOnly's text form, so both email kinds share one
        // format.
        EmailOnly receiver = new EmailOnly();
        receiver.setEmailID(email.getReciever());
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(receiver.toString()));
        intent.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, email.getBody());
        return intent;
    }

    public Intent getLocationIntent() {
        // LocationPoint's text is already a geo: Uri, e.g. "geo:1.5,2.5?q=cafe".
        return new Intent(Intent.ACTION_VIEW, Uri.parse(location.toString()));
    }

    public Intent getSMSIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(SMS.BEGIN_SMS + sms.getTelnum()));
        // ACTION_SENDTO carries no text field of its own; "sms_body" is the extra that messaging
        // apps read for the prefilled message.
        intent.putExtra("sms_body", sms.getTxtmsg());
        return intent;
    }

    public Intent getSingleDialIntent() {
        return getSingleDialIntent(phone.getTelnum());
    }

    public Intent getSingleDialIntent(String number) {
        // ACTION_DIAL only fills in the dialler, so the user places the call and no call
        // permission is needed.
        return new Intent(Intent.ACTION_DIAL, Uri.parse(Phone.BEGIN_PHONE + number));
    }

    /**
     * Adds the read network to the device's saved networks: WEP and WPA with the key, anything
     * else as an open network.
     */
    public void addWifiNetwork(Context context) {
        WifiConfiguration config = new WifiConfiguration();
        // A network name must be quoted; an unquoted SSID is read as hex.
        config.SSID = "\"" + wifi.getSid() + "\"";
        // The type is compared ignoring case, so "wpa" and "WPA" both count.
        if (WifiCostant.VALUE_WPA.equalsIgnoreCase(wifi.getType())) {
            config.preSharedKey = "\"" + wifi.getPassword() + "\"";
        } else {
            // WEP uses key management NONE plus a WEP key, so open and WEP networks share this
            // branch.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (WifiCostant.VALUE_WEP.equalsIgnoreCase(wifi.getType())) {
                config.wepKeys[0] = "\"" + wifi.getPassword() + "\"";
                config.wepTxKeyIndex = 0;
            }
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only saves the network; nothing here enables it or connects to it.
        wifiManager.addNetwork(config);
    }
}
