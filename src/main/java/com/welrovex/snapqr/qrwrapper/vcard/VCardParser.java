package com.welrovex.snapqr.qrwrapper.vcard;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class VCardParser {

    private static final String VCARD_BEGIN = "BEGIN:VCARD";
    

	/**
	 * Returns null when the content lacks the case-sensitive "BEGIN:VCARD" prefix.
	 */
	public static VCard parse(String vCardContent) {

        VCard vCard = new VCard();

        if ( !vCardContent.startsWith(VCARD_BEGIN)) {
            vCard = null;
        }
        else {
            String s = vCardContent.substring(VCARD_BEGIN.length(),
                    vCardContent.length());
            // Tokens are split on line breaks, so each token is one property line; its ";" belong to
            // its parameters or its value.
            StringTokenizer st = new StringTokenizer(s, "\r\n");

            while (st.hasMoreTokens()) {
                executeParsing(vCard, st.nextToken());
            }
        }

        return vCard;
    }

    /**
     * Each token is parsed alone, so a field found in a later token replaces the value set by an
     * earlier one.
     */
    private static void executeParsing(VCard vCard, String tokenparsing) {
        Map<String, String> vCardValue = populateMap(tokenparsing);
        if (vCardValue.containsKey("N")) {
            vCard.setName(vCardValue.get("N"));
        }
        if (vCardValue.containsKey("FN")) {
            vCard.setFormattedName(vCardValue.get("FN"));
        }
        if (vCardValue.containsKey("TITLE")) {
            vCard.setTitle(vCardValue.get("TITLE"));
        }
        if (vCardValue.containsKey("ORG")) {
            vCard.setCompany(vCardValue.get("ORG"));
        }
        if (vCardValue.containsKey("ADR")) {
            vCard.setAddress(vCardValue.get("ADR"));
        }
        if (vCardValue.containsKey("EMAIL")) {
            vCard.setEmail(vCardValue.get("EMAIL"));
        }
        if (vCardValue.containsKey("URL")) {
            vCard.setUrl(vCardValue.get("URL"));
        }
        if (vCardValue.containsKey("TEL")) {
            vCard.setTelephone(vCardValue.get("TEL"));
        }
        if (vCardValue.containsKey("NOTE")) {
            vCard.setNote(vCardValue.get("NOTE"));
        }
    }

    public static Map<String, String> populateMap(String vCardContent) {
        Map<String, String> map = new HashMap<>();
        String[] ss = vCardContent.split("\r?\n");
        for (String s: ss) {
            // The key is the text before the first ":", less its ";" parameters ("TEL;TYPE=CELL"
            // is "TEL"), and the value is all the text after it. Lines without ":" are skipped.
            String[] value = s.split(":", 2);
            if (value.length >= 2) {
                // A later line with the same key in one token overwrites the earlier one.
                map.put(value[0].split(";")[0], value[1]);
            }
        }
        return map;
    }
}
