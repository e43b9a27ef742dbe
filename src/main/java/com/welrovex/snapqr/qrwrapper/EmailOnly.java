/*
 * Wraps a single address taken from "mailto:" text and writes it back with the same prefix, so a
 * non-empty address without colons survives parse followed by toString unchanged.
 */
package com.welrovex.snapqr.qrwrapper;

import timber.log.Timber;

public class EmailOnly {
    public static final String BEGIN_EMAIL_ONLY = "mailto:";
    static final String DEFAULT_SEPERATOR = ":";

	private String email;

    /**
     * Needs the lowercase "mailto:" prefix and an address after it; throws
     * IllegalArgumentException on null, on any other prefix or on no address.
     */
    public static EmailOnly parse(String decodedMsg) {
        if (decodedMsg == null || !decodedMsg.startsWith(EmailOnly.BEGIN_EMAIL_ONLY)
                || decodedMsg.split(DEFAULT_SEPERATOR).length < 2) {
            throw new IllegalArgumentException("this is not a valid Phone code: " + decodedMsg);
        }
        EmailOnly decEmail = new EmailOnly();
        decEmail.setEmailID(decodedMsg.split(DEFAULT_SEPERATOR)[1]);
        Timber.d(BEGIN_EMAIL_ONLY + " ID" + decEmail.getEmailID());
        return decEmail;
    }


	public String getEmailID() {
        return email;
	}


	public void setEmailID(String email) {
        this.email = email;
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(BEGIN_EMAIL_ONLY);
        // A null or empty address gives just "mailto:".
        if (email != null && email.length() > 0) {
            sb.append(email);
        }
        return sb.toString();
    }
}
