/*
 * Both logging methods have empty bodies, so every call is discarded.
 */
package com.tormelin.changdulib;

public class LogHelper {
    private static final String TAG = "LogManager";

    public static void logMessage(String message) {
    }

    public static void logException(Throwable throwable) {
    }

}
