package com.welrovex.snapqr.qrwrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SchemeUtil {

    /**
     * Splits the text into pairs on pairSeparator and maps each key to the text after its first
     * keyValueSeparator. Empty pairs and pairs without the separator are skipped.
     */
    public static Map<String, String> getParameters(String text, String pairSeparator, String keyValueSeparator) {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : text.split(Pattern.quote(pairSeparator))) {
            int separatorAt = pair.indexOf(keyValueSeparator);
            if (separatorAt > 0) {
                parameters.put(pair.substring(0, separatorAt), pair.substring(separatorAt + keyValueSeparator.length()));
            }
        }
        return parameters;
    }
}
