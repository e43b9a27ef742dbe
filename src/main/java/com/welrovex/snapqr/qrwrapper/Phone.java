/*
 * Wraps the number from "tel:" text; parse takes the text after the prefix, and toString puts the
 * prefix back in front of a non-empty number.
 */
package com.welrovex.snapqr.qrwrapper;

import timber.log.Timber;

public class Phone {
    public static final String BEGIN_PHONE = "tel:";
    static final String DEFAULT_SEPERATOR = ":";

	private String telnum;


    public static Phone parse(String decodedMsg) {
        if (decodedMsg == null || !decodedMsg.startsWith(Phone.BEGIN_PHONE)) {
            throw new IllegalArgumentException("this is not a valid Phone code: " + decodedMsg);
        }
        Phone decPhone = new Phone();
        // The number is the text between the first and second ":"; "tel:" alone has no second
        // part, and indexing it throws ArrayIndexOutOfBoundsException.
        decPhone.setTelnum(decodedMsg.split(DEFAULT_SEPERATOR)[1]);
        Timber.d(BEGIN_PHONE + decPhone.getTelnum());

        return decPhone;
    }

	public String getTelnum() {
        return telnum;
	}


	public void setTelnum(String telnum) {
        this.telnum = telnum;
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(BEGIN_PHONE);
        if (telnum != null && telnum.length() > 0) {
            sb.append(telnum);
        }
        return sb.toString();
    }
}
