/*
 * Holds one MeCard contact's fields and writes them as a single MECARD text through buildString;
 * GenericDataType reads the same fields back through the getters to fill an add-contact Intent.
 * Every text field starts null and the number list starts empty, so a new card builds to just
 * "MECARD:;". Setting a field again replaces it, while addTelephone only appends.
 */
package com.welrovex.snapqr.qrwrapper.mecard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Java bean class to represent a MeCard contact. It allows to build a string representation that
 * MeCardParser reads back.
 */
public class MeCard {

    private String name;
    private String date;
    private String email;
    private String address;
    private String note;
    private String url;
    /**
     * getTelephones hands out this list itself, so changes made through it show up in the card;
     * order and duplicates are kept.
     */
    private List<String> telephones = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getTelephones() {
        return telephones;
    }

    /**
     * The number is not checked: null or empty entries stay in the list, and buildString skips
     * them.
     */
    public void addTelephone(String telephone) {
        this.telephones.add(telephone);
    }

    /**
     * Builds "MECARD:" followed by each field that is not null or empty as key, value and ';', one
     * TEL field per number, and a closing ';'.
     */
    public String buildString() {

        StringBuilder meCardString = new StringBuilder();
        meCardString.append(MeCardCostant.KEY_MECARD);

        appendField(meCardString, MeCardCostant.KEY_NAME, this.name);
        for (String telephone : this.telephones) {
            appendField(meCardString, MeCardCostant.KEY_TELEPHONE, telephone);
        }
        appendField(meCardString, MeCardCostant.KEY_EMAIL, this.email);
        appendField(meCardString, MeCardCostant.KEY_ADDRESS, this.address);
        appendField(meCardString, MeCardCostant.KEY_URL, this.url);
        appendField(meCardString, MeCardCostant.KEY_NOTE, this.note);
        appendField(meCardString, MeCardCostant.KEY_DAY, this.date);
        // The last field's own ';' plus this one gives the closing ";;", e.g. name Ann and number
        // 111 build "MECARD:N:Ann;TEL:111;;".
        meCardString.append(";");
        return meCardString.toString();
    }

    private static void appendField(StringBuilder meCardString, String key, String value) {
        // TextUtils.isEmpty counts null and "" alike, so setEmail("") writes no EMAIL field at
        // all.
        if (!TextUtils.isEmpty(value)) {
            meCardString.append(key).append(value).append(";");
        }
    }
}
