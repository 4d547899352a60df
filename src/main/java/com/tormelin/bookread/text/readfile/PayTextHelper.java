/*
 * A static helper that returns a constant string and never reads the listener it receives.
 */
package com.tormelin.bookread.text.readfile;

public final class PayTextHelper {

    public static String getPayTip(AmountNotEnoughHolder.PayListener listener) {
        return "";
    }
}
