package com.tormelin.reader.utils;

/**
 * Stand-in for the password cipher: the real one hides its key, so no cipher is written here and
 * encrypt hands the text back as it is, which keeps the login and password calls running.
 */
public class CryptoUtils {

    private static final CryptoUtils INSTANCE = new CryptoUtils();

    public static CryptoUtils getInstance() {
        return INSTANCE;
    }

    public String encrypt(String key, String text) {
        return text;
    }
}
