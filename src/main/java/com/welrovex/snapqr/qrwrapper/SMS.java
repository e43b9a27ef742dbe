/*
 * Holds the number and message of "smsto:" text. parse checks the prefix ignoring case and takes
 * the number from between the first two colons, then finds the message on its own after removing
 * the prefix. toString writes the prefix, the number with its ":", and the message.
 */
package com.welrovex.snapqr.qrwrapper;

import timber.log.Timber;

public class SMS {
    public static final String BEGIN_SMS = "smsto:";
    static final String DEFAULT_SEPERATOR = ":";

	private String telnum;

    private String txtmsg;


    public static SMS parse(String decodedMsg) {
        if (decodedMsg == null || !decodedMsg.toLowerCase().startsWith(BEGIN_SMS)) {
            throw new IllegalArgumentException("this is not a valid SMS code: " + decodedMsg);
        }
        SMS decSMS = new SMS();
        // A bare "smsto:" has no second part, so this index throws ArrayIndexOutOfBoundsException
        // before any message is read.
        decSMS.setTelnum(decodedMsg.split(DEFAULT_SEPERATOR)[1]);
        Timber.d(BEGIN_SMS + decSMS.getTelnum());
        // Removes the prefix in both lowercase and uppercase. The message is what follows the
        // number's ":", or null when there is none. "SMSTO:555:hi" gives number "555" and message "hi".
        String msgWH = decodedMsg.replace(BEGIN_SMS, "");
        msgWH = msgWH.replace(BEGIN_SMS.toUpperCase(), "");
        int msgAt = msgWH.indexOf(DEFAULT_SEPERATOR);
        String msgWN = msgAt < 0 ? null : msgWH.substring(msgAt + 1);
        Timber.d("msg: " + msgWN);
        decSMS.setTxtmsg(msgWN);

        return decSMS;
    }

    public String getTxtmsg() {
        return txtmsg;
    }

    public void setTxtmsg(String txtmsg) {
        this.txtmsg = txtmsg;
    }


    public String getTelnum() {
        return telnum;
	}


	public void setTelnum(String telnum) {
        this.telnum = telnum;
	}

    @Override
    public String toString() {
        // Number "555" and message "hi" give "smsto:555:hi"; an empty number drops its ":" as
        // well.
        StringBuilder sb = new StringBuilder();
        sb.append(BEGIN_SMS);
        if (telnum != null && telnum.length() > 0) {
            sb.append(telnum).append(":");
        }
        if (txtmsg != null && txtmsg.length() > 0) {
            sb.append(txtmsg);
        }
        return sb.toString();
    }
}
