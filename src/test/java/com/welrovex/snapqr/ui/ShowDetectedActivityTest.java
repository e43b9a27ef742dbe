/*
 * Robolectric tests of the screen that shows a read code, started with the raw text in a "decMsg"
 * extra. For each text format, the shown text and which of the seven optional buttons are visible
 * are checked, while copy and share stay visible for every format. The other tests press buttons
 * and check the intents they start through the shadow activity. The dial button on a contact first
 * asks which number to use. The wifi button adds networks to the shared WifiManager, where they
 * pile up across screens.
 */
package com.welrovex.snapqr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovex.snapqr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** What a read code shows, and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetectedActivityTest {

    /**
     * Only the buttons tied to a type; copy and share are left out because every case must show
     * them.
     */
    private static final int[] OPTIONAL_BUTTONS = {R.id.btDial, R.id.btAddContact, R.id.btSendEmail,
            R.id.btOpenWeb, R.id.btSendSMS, R.id.btShowMap, R.id.btConnectWifi};

    private static ShowDetectedActivity show(String decMsg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetectedActivity.class)
                .putExtra("decMsg", decMsg);
        // Each call builds a fresh screen, so the cases and clicks share no view state.
        return Robolectric.buildActivity(ShowDetectedActivity.class, intent).setup().get();
    }

    /**
     * Returns null when the press starts nothing, as copy does.
     */
    private static Intent click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String shownText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvResult)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsFieldsAndOnlyItsButtons() {
        // Each row holds the raw text, the expected shown text, and the optional buttons that must
        // be visible; every other optional button must be hidden.
        Object[][] cases = {
                {"Hello", "Hello", new int[0]},
                {"MECARD:N:Ann;TEL:111;TEL:222;EMAIL:ann@x.org;DAY:1990-3-5;;",
                        "Contact Info:\nName: Ann\nBirthday: 1990-3-5\nPhone: 111\nPhone: 222\nEmail: ann@x.org",
                        new int[]{R.id.btAddContact, R.id.btDial}},
                {"http://x.org", "Website:\nhttp://x.org", new int[]{R.id.btOpenWeb}},
                {"MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;", "Email:\nTo: a@b.c\nSubject: Hi\nMsg: Text",
                        new int[]{R.id.btSendEmail}},
                {"geo:1.5,2.5?q=cafe", "Location:\nLongitude: 2.5\nLatitude: 1.5\nQuery: cafe",
                        new int[]{R.id.btShowMap}},
                {"smsto:555:hi", "Message:\nTo: 555\nMsg: hi", new int[]{R.id.btSendSMS}},
                {"WIFI:S:Home;T:WPA;P:secret;;", "Wifi:\nSSID: Home\nAuthentication: WPA\nKey: secret",
                        new int[]{R.id.btConnectWifi}},
                {"tel:+123", "Phone No.\nTel: +123", new int[]{R.id.btDial}},
                {"mailto:a@b.c", "Email Address: a@b.c", new int[]{R.id.btSendEmail}},
        };
        for (Object[] c : cases) {
            ShowDetectedActivity activity = show((String) c[0]);
            assertEquals(c[1], shownText(activity));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btCopy).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btShare).getVisibility());
            for (int button : OPTIONAL_BUTTONS) {
                boolean expected = false;
                for (int shown : (int[]) c[2]) {
                    // The button is expected to be shown when it is in the row's list; list order
                    // does not matter.
                    expected |= shown == button;
                }
                // The failure message includes the raw text and the button id.
                assertEquals(c[0] + " button " + button, expected,
                        activity.findViewById(button).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void copyAndShareTakeTheShownText() {
        ShowDetectedActivity activity = show("smsto:555:hi");
        // Copy starts no activity; its result is read from the clipboard.
        click(activity, R.id.btCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shownText(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent chooser = click(activity, R.id.btShare);
        // Share is wrapped in a chooser, and the ACTION_SEND intent is its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(shownText(activity), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactDialsTheChosenNumberAndAddsTheCard() {
        ShowDetectedActivity activity = show("MECARD:N:Ann;TEL:111;TEL:222;EMAIL:ann@x.org;ADR:1 Road;NOTE:hi;;");
        click(activity, R.id.btDial);
        // With two numbers, dialling first shows a list with the numbers in read order.
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(Arrays.asList("111", "222"),
                Arrays.asList(numbers.getItemAtPosition(0), numbers.getItemAtPosition(1)));
        // Picking row 1 dials the second number, 222.
        numbers.performItemClick(null, 1, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:222", dial.getDataString());

        Intent add = click(activity, R.id.btAddContact);
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("Ann", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // The first TEL fills PHONE and the second fills SECONDARY_PHONE.
        assertEquals("111", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("222", add.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("ann@x.org", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("1 Road", add.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("hi", add.getStringExtra(ContactsContract.Intents.Insert.NOTES));
    }

    @Test
    public void eachActionStartsItsIntentWithTheReadValues() {
        Intent email = click(show("MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;"), R.id.btSendEmail);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:a@b.c", email.getDataString());
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", email.getStringExtra(Intent.EXTRA_TEXT));

        // A bare mailto address gives the same data with no subject or body.
        assertEquals("mailto:a@b.c", click(show("mailto:a@b.c"), R.id.btSendEmail).getDataString());

        Intent sms = click(show("smsto:555:hi"), R.id.btSendSMS);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS data holds only the number; the message goes in the "sms_body" extra.
        assertEquals("smsto:555", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));

        Intent dial = click(show("tel:+123"), R.id.btDial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+123", dial.getDataString());

        Intent web = click(show("http://x.org"), R.id.btOpenWeb);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://x.org", web.getDataString());

        Intent map = click(show("geo:1.5,2.5?q=cafe"), R.id.btShowMap);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:1.5,2.5?q=cafe", map.getDataString());
    }

    @Test
    public void connectAddsTheReadNetworkWithItsKey() {
        // All three screens add to the one application WifiManager, so the networks pile up in
        // click order.
        click(show("WIFI:S:Home;T:WPA;P:secret;;"), R.id.btConnectWifi);
        click(show("WIFI:S:Old;T:WEP;P:abcde;;"), R.id.btConnectWifi);
        click(show("WIFI:S:Cafe;;"), R.id.btConnectWifi);

        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        assertEquals(3, networks.size());
        // Index 0 to 2 follow the click order above: WPA, then WEP, then open.
        WifiConfiguration wpa = networks.get(0), wep = networks.get(1), open = networks.get(2);
        // SSIDs and keys are stored inside double quotes.
        assertEquals("\"Home\"", wpa.SSID);
        assertEquals("\"secret\"", wpa.preSharedKey);
        assertEquals("\"Old\"", wep.SSID);
        assertEquals("\"abcde\"", wep.wepKeys[0]);
        // A WEP network keeps its key in wepKeys[0], with key management set to NONE.
        assertTrue(wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals("\"Cafe\"", open.SSID);
        // With no T or P field the network is open: key management NONE and no WEP key.
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(null, open.wepKeys[0]);
    }
}
