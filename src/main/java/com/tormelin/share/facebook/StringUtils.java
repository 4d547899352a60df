/*
 * Returns true for a string that is null, empty or only whitespace; both share types rely on it.
 */
package com.tormelin.share.facebook;

class StringUtils {
    public final static boolean isBlank(String string) {
        // Trimming makes a value like "  " count as blank.
        if (string == null || string.trim().equals("")) {
            return true;
        }
        return false;
    }
}
