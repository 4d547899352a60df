/*
 * Supplies a fixed default value: getValue always returns 1.
 */
package com.tormelin.bookread.lib.util;

public class Defaults {
    public static int getValue() {
        return 1;
    }
}
