/*
 * Turns a string into a single line of Base64 over its UTF-8 bytes, with no line breaks; null
 * gives "".
 */
package com.tormelin.shennong.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 body encoding of the collection endpoint.
 */
public final class Base64Utils {
    private Base64Utils() {
    }

    public static String encodeData(String data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
