/*
 * Parses the integer left after a marker string is removed from a text, falling back to 0.
 */
package com.huawei.hms.maps;

import java.util.regex.Pattern;

public abstract class IntParser {
    public static Pattern digitsPattern = Pattern.compile("[0-9]*");

    public IntParser() {
    }

    public static int parseTrailingInt(String format, String shareText) {
        int result = 0;
        if (shareText != null && format != null && !shareText.equals("") && !format.equals("")) {
            // replace removes every occurrence: format "id=" and text "id=42" leave "42", which
            // gives 42.
            String other = shareText.replace(format, "");
            // The pattern also matches an empty string, hence the isEmpty check; digits beyond the
            // int range make parseInt throw NumberFormatException.
            if (digitsPattern.matcher(other).matches() && !other.isEmpty()) {
                result = Integer.parseInt(other);
            }

            return result;
        } else {
            return result;
        }
    }
}
