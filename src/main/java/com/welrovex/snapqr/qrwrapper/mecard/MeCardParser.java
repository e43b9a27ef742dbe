/*
 * Turns "MECARD:" text into a MeCard by splitting the text after the prefix on ";" and passing
 * each field to executeParsing. That method matches the field against the MeCardCostant keys and
 * stores its value on the card. Text without the prefix gives null instead of a card.
 */
package com.welrovex.snapqr.qrwrapper.mecard;

import java.util.StringTokenizer;

/**
 * Parse Qrcode mecard contact
 * 
 */
public class MeCardParser {

    public static MeCard parse(String meCardContent) {

        MeCard meCard = new MeCard();

        // The prefix check is case-sensitive, and a null argument throws NullPointerException
        // here.
        if ( !meCardContent.startsWith(MeCardCostant.KEY_MECARD)) {
            meCard = null;
        }
        else {
            String s = meCardContent.substring(MeCardCostant.KEY_MECARD.length(),
                    meCardContent.length());
            // StringTokenizer skips empty tokens, so the closing ";;" adds nothing, and no value
            // can hold a ";" of its own.
            StringTokenizer st = new StringTokenizer(s, ";");

            while (st.hasMoreTokens()) {
                executeParsing(meCard, st.nextToken());
            }
        }

        return meCard;
    }

    private static void executeParsing(MeCard meCard, String tokenparsing) {
        // No key is a prefix of another, so at most one branch runs for a token, and tokens that
        // match no key are ignored. Every TEL field is passed to addTelephone, while the other
        // fields go to setters.
        if (tokenparsing.startsWith(MeCardCostant.KEY_NAME)) {
            meCard.setName(tokenparsing.substring(MeCardCostant.KEY_NAME.length(),
                    tokenparsing.length()));
        }
        if (tokenparsing.startsWith(MeCardCostant.KEY_ADDRESS)) {
            meCard.setAddress(tokenparsing.substring(MeCardCostant.KEY_ADDRESS.length(),
                    tokenparsing.length()));
        }
        if (tokenparsing.startsWith(MeCardCostant.KEY_TELEPHONE)) {
            meCard.addTelephone(tokenparsing.substring(MeCardCostant.KEY_TELEPHONE.length(),
                    tokenparsing.length()));
        }
        if (tokenparsing.startsWith(MeCardCostant.KEY_URL)) {
            meCard.setUrl(tokenparsing.substring(MeCardCostant.KEY_URL.length(),
                    tokenparsing.length()));
        }
        if (tokenparsing.startsWith(MeCardCostant.KEY_NOTE)) {
            meCard.setNote(tokenparsing.substring(MeCardCostant.KEY_NOTE.length(),
                    tokenparsing.length()));
        }
        if (tokenparsing.startsWith(MeCardCostant.KEY_EMAIL)) {
            meCard.setEmail(tokenparsing.substring(MeCardCostant.KEY_EMAIL.length(),
                    tokenparsing.length()));
        }
        if (tokenparsing.startsWith(MeCardCostant.KEY_DAY)) {
            meCard.setDate(tokenparsing.substring(MeCardCostant.KEY_DAY.length(),
                    tokenparsing.length()));
        }
    }
}
