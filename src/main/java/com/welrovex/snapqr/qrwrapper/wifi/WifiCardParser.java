/*
 * Reads a "WIFI:" string back into a WifiCard: parse strips the prefix, splits the rest on
 * semicolons and hands each piece to executeParsing, which fills sid, password and type by key
 * prefix.
 */
package com.welrovex.snapqr.qrwrapper.wifi;

import java.util.StringTokenizer;

public class WifiCardParser {


    /**
     * Returns null when the text lacks the "WIFI:" prefix; the argument must be non-null. Example:
     * "WIFI:S:home;P:abc;T:WPA;" yields the tokens "S:home", "P:abc" and "T:WPA". StringTokenizer
     * skips empty pieces, so ";;" adds nothing.
     */
    static public WifiCard parse(String wifiCardContent) {
        WifiCard wifiCard = new WifiCard();

        if (!wifiCardContent.startsWith(WifiCostant.KEY_WIFI)) return null;

        String s = wifiCardContent.substring(WifiCostant.KEY_WIFI.length(), wifiCardContent.length());
        StringTokenizer st = new StringTokenizer(s, ";");
        while (st.hasMoreTokens()) {
            WifiCardParser.executeParsing(wifiCard, st.nextToken());
        }
        return wifiCard;
    }

    /**
     * A token matching none of the three prefixes leaves the card unchanged; a repeated key
     * overwrites the earlier value.
     */
    static private void executeParsing(WifiCard wifiCard, String tokenparsing) {

        if (tokenparsing.startsWith(WifiCostant.KEY_SID)) {
            wifiCard.setSid(tokenparsing.substring(WifiCostant.KEY_SID.length(), tokenparsing.length()));
        }

        if (tokenparsing.startsWith(WifiCostant.KEY_PASS)) {
            wifiCard.setPassword(tokenparsing.substring(WifiCostant.KEY_PASS.length(), tokenparsing.length()));
        }

        if (tokenparsing.startsWith(WifiCostant.KEY_TYPE)) {
            wifiCard.setType(tokenparsing.substring(WifiCostant.KEY_TYPE.length(), tokenparsing.length()));
        }
    }
}
