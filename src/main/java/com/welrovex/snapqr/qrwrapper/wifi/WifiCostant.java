/*
 * Holds the field keys and fixed values of the "WIFI:" text format that WifiCard writes and
 * WifiCardParser reads.
 */
package com.welrovex.snapqr.qrwrapper.wifi;

public class WifiCostant {
    /**
     * Every built string begins with this prefix, and parse rejects text without it.
     */
    public static final String KEY_WIFI = "WIFI:";
    public static final String KEY_SID = "S:";
    public static final String KEY_PASS = "P:";
    public static final String KEY_TYPE = "T:";
    public static final String KEY_HIDDEN = "H:";

    // T Value
    public static final String VALUE_NOPASS = "nopass";
    public static final String VALUE_WEP = "WEP";
    public static final String VALUE_WPA = "WPA";

    // H Value
    public static final String VALUE_HIDDEN = "true";
}
