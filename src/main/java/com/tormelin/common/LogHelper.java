/*
 * Despite the log names, both methods show the text as a toast, short or default length.
 */
package com.tormelin.common;

import com.tormelin.commonlib.common.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class LogHelper {
    public static void logInfo(String text) {
        ToastUtil.showTextShort(text);
    }

    public static void logWarning(@NotNull String text) {
        ToastUtil.showTextDefault(text);
    }
}
