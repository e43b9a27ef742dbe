/*
 * Prefixes of MECARD text and of its fields, each ending in ":", so MeCardParser can match a field
 * with startsWith and cut off its key by length.
 */
package com.welrovex.snapqr.qrwrapper.mecard;

public class MeCardCostant {
	public static final String KEY_MECARD = "MECARD:";

	public static final String KEY_NAME = "N:";
	public static final String KEY_ADDRESS = "ADR:";
	public static final String KEY_TELEPHONE = "TEL:";
	public static final String KEY_URL = "URL:";
	public static final String KEY_NOTE = "NOTE:";
	public static final String KEY_EMAIL = "EMAIL:";
	public static final String KEY_DAY = "DAY:";
}
