package com.fenberen.pay.base;

/**
 * Address of the pay server; remote config may replace the default.
 */
public final class PayConstants {
    private static volatile String payBaseUrl = "http://mpay.books.example/";

    private PayConstants() {
    }

    public static void setPayBaseUrl(String url) {
        payBaseUrl = url;
    }

    public static String getPayBaseUrl() {
        return payBaseUrl;
    }
}
