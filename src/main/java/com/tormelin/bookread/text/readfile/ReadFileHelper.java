/*
 * Static queries on a RechargePayHelper.PayItem: checkFlag returns false and getPair returns null
 * for every input.
 */
package com.tormelin.bookread.text.readfile;

import android.util.Pair;

public final class ReadFileHelper {

    public static boolean checkFlag(RechargePayHelper.PayItem payItem) {
        return false;
    }

    public static Pair getPair(RechargePayHelper.PayItem payItem) {
        return null;
    }

}
