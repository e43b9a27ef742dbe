/*
 * Holds the fields of a Wi-Fi network and turns them into one "WIFI:" string of
 * semicolon-terminated key:value pairs, using the keys in WifiCostant; WifiCardParser fills the
 * same bean back from such a string.
 */
package com.welrovex.snapqr.qrwrapper.wifi;

import android.text.TextUtils;

/**
 * Java bean class to represent wifi card information. It allows to build
 * a string representation. No network configuration
 * is performed, you cannot connect to the wifi network.
 */

public class WifiCard {

    /**
     * Written out as "H:true;" only when true; false adds nothing to the string.
     */
    private boolean hidden;
    private String sid;
    private String password;
    private String type;

    public WifiCard() {

    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Starts from "WIFI:" and appends each field only when it is non-empty (TextUtils.isEmpty
     * treats null as empty), always in the order S, P, T, H. Example: sid "home", password "abc",
     * type "WPA" and hidden true give "WIFI:S:home;P:abc;T:WPA;H:true;", while a freshly
     * constructed bean gives just "WIFI:". Values are appended exactly as stored.
     */
    public String buildString() {

        StringBuilder wifiCardString = new StringBuilder();
        wifiCardString.append(WifiCostant.KEY_WIFI);

        if (!TextUtils.isEmpty(this.sid)) {
            wifiCardString.append(WifiCostant.KEY_SID).append(this.sid).append(";");
        }
        if (!TextUtils.isEmpty(this.password)) {
            wifiCardString.append(WifiCostant.KEY_PASS).append(this.password).append(";");
        }
        if (!TextUtils.isEmpty(this.type)) {
            wifiCardString.append(WifiCostant.KEY_TYPE).append(this.type).append(";");
        }
        if (this.hidden) {
            wifiCardString.append(WifiCostant.KEY_HIDDEN).append(WifiCostant.VALUE_HIDDEN).append(";");
        }
        return wifiCardString.toString();
    }
}
