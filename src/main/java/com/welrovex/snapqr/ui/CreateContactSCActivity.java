/*
 * Collects contact fields from a form, fills a MeCard, and opens SnapTypesListActivity with the
 * string from MeCard.buildString. Tapping the birthday field opens a date picker; its result is
 * stored in three fields and written back into that field as text, which getFCfromData then reads
 * like any other input.
 */
package com.welrovex.snapqr.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovex.snapqr.R;
import com.welrovex.snapqr.qrwrapper.mecard.MeCard;

import java.util.Calendar;
import java.util.TimeZone;

import timber.log.Timber;

public class CreateContactSCActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    EditText etName, etPhone1, etPhone2, etEmail, etAddr1;
    EditText etBirthday, etWebsite, etMemo;
    /**
     * Date last chosen in the picker; _month keeps the picker's zero-based month, so January is 0.
     */
    private int _birthYear;
    private int _month;
    private int _day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contact_sc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An IllegalArgumentException from anywhere inside getFCfromData becomes a toast
                // asking for less data, and no next screen is opened.
                try {
                    getFCfromData();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(CreateContactSCActivity.this, "Too much data to fit in QR code.\nLeave unnecessary fields empty and consider reducing data", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The fields are bound after the listener is set, which is enough because a click cannot
        // run before onCreate returns.
        init();
    }

    /**
     * Text goes into the MeCard as typed, empty strings included; the birthday is whatever
     * updateDisplay last wrote, such as "1990-5-7 ". Phones are added only when non-empty and in
     * order, so a filled phone 2 with an empty phone 1 becomes the only telephone.
     */
    private void getFCfromData() {
        MeCard mecard = new MeCard();
        mecard.setName(this.etName.getText().toString());
        mecard.setDate(this.etBirthday.getText().toString());
        mecard.setEmail(this.etEmail.getText().toString());
        mecard.setAddress(this.etAddr1.getText().toString());
        mecard.setNote(this.etMemo.getText().toString());

        String phone1 = this.etPhone1.getText().toString();
        String phone2 = this.etPhone2.getText().toString();
        if (phone1 != null && phone1.length() > 0) {
            mecard.addTelephone(phone1);
        }
        if (phone2 != null && phone2.length() > 0) {
            mecard.addTelephone(phone2);
        }
        mecard.setUrl(this.etWebsite.getText().toString());

        String textsrt = mecard.buildString();
        Timber.d("MeCard String: " + textsrt);

        // The result travels under the extra "textstr", the key all create screens here use.
        Intent intent = new Intent(this, SnapTypesListActivity.class);
        intent.putExtra("textstr", textsrt);
        startActivity(intent);
    }

    private void init() {
        etName = findViewById(R.id.etCName);
        etBirthday = findViewById(R.id.etBirthday);

        etPhone2 = findViewById(R.id.etCPhone2);
        etPhone1 = findViewById(R.id.etCPhone1);

        etEmail = findViewById(R.id.etCEmail);

        etAddr1 = findViewById(R.id.etCAddr1);

        etWebsite = findViewById(R.id.etCWebsite);

        etMemo = findViewById(R.id.etCMemo);


        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date in the device's default time zone and reports
                // the chosen date to this activity through onDateSet.
                final Calendar now = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog borndate = new DatePickerDialog(CreateContactSCActivity.this, CreateContactSCActivity.this,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                borndate.show();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        _birthYear = year;
        _month = monthOfYear;
        _day = dayOfMonth;
        updateDisplay();
    }

    private void updateDisplay() {
        // Adds one to the zero-based month and pads nothing: picking 7 May 1990 arrives as (1990,
        // 4, 7) and displays "1990-5-7 ", with a trailing space.
        etBirthday.setText(new StringBuilder().append(_birthYear).append("-")
                .append(_month+1).append("-").append(_day).append(" "));
    }




}
