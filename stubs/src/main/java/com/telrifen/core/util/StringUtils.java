// Stand-in for the maker's com.telrifen.core library (not served by any registry): string helpers.
package com.telrifen.core.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static String firstToUpperCase(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
