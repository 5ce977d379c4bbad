// Stand-in for Zendesk's StringUtils (com.zendesk:java-common, not on Maven Central).
package com.zendesk.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** The first character upper-cased, the rest unchanged; null and "" come back as they are. */
    public static String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        int first = str.codePointAt(0);
        return new StringBuilder(str.length())
                .appendCodePoint(Character.toUpperCase(first))
                .append(str, Character.charCount(first), str.length())
                .toString();
    }
}
