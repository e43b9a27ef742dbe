/*
 * Robolectric tests that follow the create flow. The type list opens one form per row, each form
 * turns its typed fields into one payload string, and the style list passes that payload on to the
 * designer together with a style number. The form tests set each form up directly rather than
 * through the list, fill its fields with type, and press its button. payload then takes the intent
 * the form recorded, checks that it targets the style list, and returns its "textstr" extra.
 * Started intents are only recorded, not launched, so every check reads them back from the
 * activity that made them.
 */
package com.welrovex.snapqr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.welrovex.snapqr.R;
import com.welrovex.snapqr.qrwrapper.mecard.MeCard;
import com.welrovex.snapqr.qrwrapper.mecard.MeCardParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The type list, the eight forms and the style list. */
@RunWith(RobolectricTestRunner.class)
public class CreateQRTest {

    /**
     * Sets the text directly on the view, with no key events; the cast fails if the id belongs to
     * a view that is not an EditText.
     */
    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Presses the form's button and returns the payload that reaches the style list. */
    private static String payload(Activity form) {
        form.findViewById(R.id.fab).performClick();
        // getNextStartedActivity removes the intent it returns, so calling payload again on the
        // same form reads the intent from the later press, as the wifi test does.
        Intent next = shadowOf(form).getNextStartedActivity();
        // If the press started nothing, next is null and the test ends with an exception rather
        // than a failed assertion.
        assertEquals(SnapTypesListActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("textstr");
    }

    private static void clickRow(ListView list, int position) {
        // The adapter builds a row view that is not attached to the list, so the click listener
        // gets a real row view; the position is passed again as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void typeListOpensEachForm() {
        CreateQRtypesActivity types = Robolectric.setupActivity(CreateQRtypesActivity.class);
        ListView list = types.findViewById(R.id.list);
        // Eight rows, one for each entry of forms below.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Website", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item)).getText());
        // The array must follow the row order, because row i is expected to open forms[i].
        Class<?>[] forms = {CreateTextSCActivity.class, CreateContactSCActivity.class, CreateWebSCActivity.class,
                CreateEmailSCActivity.class, CreateLocationSCActivity.class, CreateSmsSCActivity.class,
                CreateWifiSCActivity.class, CreateTelSCActivity.class};
        for (int position = 0; position < forms.length; position++) {
            clickRow(list, position);
            // Each click queues exactly one intent, and startedFrom takes it before the next
            // click, so intents are matched to rows in order.
            Steps.startedFrom(types, forms[position].asSubclass(Activity.class));
        }
    }

    @Test
    public void formsBuildTheirPayloads() {
        Activity text = Robolectric.setupActivity(CreateTextSCActivity.class);
        type(text, R.id.etEnterTxt, "Hello");
        assertEquals("Hello", payload(text));

        Activity web = Robolectric.setupActivity(CreateWebSCActivity.class);
        type(web, R.id.etWebsite, "http://x.org");
        assertEquals("http://x.org", payload(web));

        Activity tel = Robolectric.setupActivity(CreateTelSCActivity.class);
        type(tel, R.id.etTelNum, "+123");
        // Unlike text and web, which pass through unchanged, the phone form adds the "tel:"
        // prefix.
        assertEquals("tel:+123", payload(tel));

        Activity sms = Robolectric.setupActivity(CreateSmsSCActivity.class);
        type(sms, R.id.etSMSreciever, "555");
        type(sms, R.id.etSMSMessage, "hi");
        // The recipient and the message are joined as "smsto:number:message".
        assertEquals("smsto:555:hi", payload(sms));

        Activity email = Robolectric.setupActivity(CreateEmailSCActivity.class);
        type(email, R.id.etEreciever, "a@b.c");
        type(email, R.id.etEsub, "Hi");
        type(email, R.id.etEMessage, "Text");
        assertEquals("MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;", payload(email));

        Activity place = Robolectric.setupActivity(CreateLocationSCActivity.class);
        type(place, R.id.etLlat, "1.5");
        type(place, R.id.etLlong, "2.5");
        type(place, R.id.etLQuery, "cafe");
        // Latitude comes before longitude in the geo payload, and the query follows "?q=".
        assertEquals("geo:1.5,2.5?q=cafe", payload(place));
    }

    @Test
    public void contactFormTakesTheBirthdayFromThePicker() {
        Activity contact = Robolectric.setupActivity(CreateContactSCActivity.class);
        type(contact, R.id.etCName, "Ann");
        // Only the second phone field is filled; the parsed card later holds just "222", so the
        // empty first field adds no telephone.
        type(contact, R.id.etCPhone2, "222");
        type(contact, R.id.etCEmail, "ann@x.org");
        type(contact, R.id.etCAddr1, "1 Road");
        type(contact, R.id.etCWebsite, "http://x.org");
        type(contact, R.id.etCMemo, "friend");
        contact.findViewById(R.id.etBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the card reads "1990-3-5 ",
        // with its trailing space.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work posted after the positive button, so the picked date is in the form before
        // the payload is built.
        Steps.idle();

        // The payload is parsed back, not compared as a string, so the test does not fix the order
        // of the MECARD fields.
        MeCard card = MeCardParser.parse(payload(contact));
        assertEquals("Ann", card.getName());
        assertEquals(Arrays.asList("222"), card.getTelephones());
        assertEquals("ann@x.org", card.getEmail());
        assertEquals("1 Road", card.getAddress());
        assertEquals("http://x.org", card.getUrl());
        assertEquals("friend", card.getNote());
        assertEquals("1990-3-5 ", card.getDate());
    }

    @Test
    public void wifiFormWritesTheChosenEncryptionAndHiddenFlag() {
        Activity wifi = Robolectric.setupActivity(CreateWifiSCActivity.class);
        type(wifi, R.id.etWifiSSID, "Home");
        type(wifi, R.id.etWifiPW, "secret");
        // With the spinner at its default and the switch off, neither a T nor an H field is
        // written.
        assertEquals("WIFI:S:Home;P:secret;", payload(wifi));

        ((Spinner) wifi.findViewById(R.id.spinnerEncryption)).setSelection(2);
        // Lets the spinner's selection callback run before the next press; position 2 gives T:WPA.
        Steps.idle();
        ((Switch) wifi.findViewById(R.id.swHidden)).setChecked(true);
        // H:true appears only while the switch is on.
        assertEquals("WIFI:S:Home;P:secret;T:WPA;H:true;", payload(wifi));

        ((Spinner) wifi.findViewById(R.id.spinnerEncryption)).setSelection(1);
        Steps.idle();
        ((Switch) wifi.findViewById(R.id.swHidden)).setChecked(false);
        // Position 1 gives T:WEP, and with the switch off the H field is left out again.
        assertEquals("WIFI:S:Home;P:secret;T:WEP;", payload(wifi));
    }

    @Test
    public void eachStyleOpensTheDesignerWithThePayload() {
        // Starts the style list as a form would, with the payload in "textstr".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnapTypesListActivity.class)
                .putExtra("textstr", "Hello");
        SnapTypesListActivity styles = Robolectric.buildActivity(SnapTypesListActivity.class, intent).setup().get();
        ListView list = styles.findViewById(R.id.listsnaptypes);
        assertEquals(3, list.getAdapter().getCount());
        for (int position = 0; position < 3; position++) {
            clickRow(list, position);
            Intent designer = shadowOf(styles).getNextStartedActivity();
            assertEquals(CreateTranslucentQRActivity.class.getName(), designer.getComponent().getClassName());
            // snaptype is the row position plus one, so rows 0 to 2 give styles 1 to 3; the
            // default of 0 would show that the extra is missing.
            assertEquals(position + 1, designer.getIntExtra("snaptype", 0));
            assertEquals("Hello", designer.getStringExtra("textstr"));
        }
    }
}
