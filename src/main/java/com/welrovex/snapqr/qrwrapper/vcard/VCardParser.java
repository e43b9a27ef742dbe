package com.welrovex.snapqr.qrwrapper.vcard;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class VCardParser {

    private static final String VCARD_BEGIN = "BEGIN:VCARD";
    

	/**
	 * Returns null when the content lacks the case-sensitive "BEGIN:VCARD" prefix.
	 */
	public static VCard parse(String meCardContent) {

        VCard vCard = new VCard();

        if ( !meCardContent.startsWith(VCARD_BEGIN)) {
            vCard = null;
        }
        else {
            String s = meCardContent.substring(VCARD_BEGIN.length(),
                    meCardContent.length());
            // Tokens are split on ";", not on line breaks, so one token can span several lines.
            // "N:Doe;John\nTEL:5" gives the tokens "\nN:Doe" and "John\nTEL:5", and each is split
            // into lines by populateMap.
            StringTokenizer st = new StringTokenizer(s, ";");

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
            // The key is the text before the first ":" and the value is the text up to the next
            // ":". Lines without ":" are skipped.
            String[] value = s.split(":");
            if (value.length >= 2) {
                // A later line with the same key in one token overwrites the earlier one.
                map.put(value[0], value[1]);
            }
        }
        return map;
    }
}
