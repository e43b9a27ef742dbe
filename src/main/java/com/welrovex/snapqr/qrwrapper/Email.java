/*
 * Holds an email message's recipient, subject and body and converts between them and MATMSG text.
 * parse checks the prefix ignoring case and hands the rest to SchemeUtil.getParameters, with ";"
 * between pairs and ":" between key and value, then copies the TO, SUB and BODY entries. toString
 * rebuilds the text from the non-empty fields.
 */
package com.welrovex.snapqr.qrwrapper;

import java.util.Map;

import timber.log.Timber;

public class Email {
    public static final String BEGIN_EMAIL = "MATMSG:";
    private static final String RECIEVER = "TO";
    private static final String SUBJECT = "SUB";
    private static final String BODY = "BODY";
    private String reciever;
    private String subject;
    private String body;

    public static Email parse(String decodedMsg) {
        // Only the check is upper-cased, so "matmsg:" passes too; the substring below drops the
        // prefix by its length and keeps the rest in its own case.
        if (decodedMsg == null || !decodedMsg.toUpperCase().startsWith(BEGIN_EMAIL)) {
            throw new IllegalArgumentException("this is not a valid Email code: " + decodedMsg);
        }
        Email decEmail = new Email();
        Map<String, String> parameters = SchemeUtil.getParameters(decodedMsg.substring(BEGIN_EMAIL.length()), ";", ":");
        // Keys are looked up exactly as "TO", "SUB" and "BODY"; a missing key leaves that field
        // null.
        if (parameters.containsKey(RECIEVER)) {
            decEmail.setReciever(parameters.get(RECIEVER));
        }
        if (parameters.containsKey(SUBJECT)) {
            decEmail.setSubject(parameters.get(SUBJECT));
        }
        if (parameters.containsKey(BODY)) {
            decEmail.setBody(parameters.get(BODY));
        }
        Timber.d("decEmail: Rec:%s, Sub:%s, Body:%s", decEmail.getReciever(), decEmail.getSubject(), decEmail.getBody());
        return decEmail;
    }

	public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getReciever() {
        return reciever;
    }
    public void setReciever(String reciever) {
        this.reciever = reciever;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(BEGIN_EMAIL);
        if (reciever != null && reciever.length() > 0) {
            sb.append(RECIEVER).append(":").append(reciever);
        }
        if (subject != null && subject.length() > 0) {
            sb.append(";").append(SUBJECT).append(":").append(subject);
        }
        if (body != null && body.length() > 0) {
            sb.append(";").append(BODY).append(":").append(body);
        }
        // terminate
        sb.append(";").append(";");
        return sb.toString();
    }
}
