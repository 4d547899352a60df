/*
 * Writes the binary body through a DataOutputStream into an in-memory buffer, and also supplies
 * the default client info string. KeyValuePair turns strings, byte arrays, files and other objects
 * into byte values, and encode writes them in list order.
 */
package com.tormelin.extend.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.config3.ApiRequest;

/**
 * POST 正文的键值对二进制编码：依次为键值对个数（4 字节大端整数），以及每对的
 * 键长度、键（UTF-8）、值长度、值字节
 */
public class DataCodec {

    /**
     * A null array becomes a null list, which encodes as a zero count.
     */
    public static byte[] encode(KeyValuePair... pairs) {
        return encode(pairs == null ? null : Arrays.asList(pairs));
    }

    /**
     * Example: one pair ("a", "bc") gives 15 bytes: count 1 (4 bytes), key length 1 (4), "a" (1),
     * value length 2 (4), "bc" (2).
     */
    public static byte[] encode(List<KeyValuePair> pairs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // A null list writes only the count, so the result is four bytes.
            out.writeInt(pairs == null ? 0 : pairs.size());
            if (pairs != null) {
                for (KeyValuePair pair : pairs) {
                    // A null key is written as length 0 with no bytes; lengths count UTF-8 bytes,
                    // so key "é" writes length 2, not 1.
                    byte[] key = (pair.key == null ? "" : pair.key).getBytes(StandardCharsets.UTF_8);
                    // A null value is written as an empty value, so null and empty look the same
                    // after encoding.
                    byte[] value = pair.value == null ? new byte[0] : pair.value;
                    out.writeInt(key.length);
                    out.write(key);
                    out.writeInt(value.length);
                    out.write(value);
                }
            }
            out.flush();
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream is not expected to fail, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * 解析器未提供客户端信息时，请求头 clientinfo 使用的设备信息
     */
    public static String clientInfo(String url) {
        // The url argument is not read; the result comes only from ApiRequest.toDeviceJson().
        return ApiRequest.toDeviceJson();
    }

    public static class KeyValuePair {
        public final String key;
        public final byte[] value;

        public KeyValuePair(String key, String value) {
            // A null string stays null, which encode later writes as an empty value.
            this(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
        }

        public KeyValuePair(String key, byte[] value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Any value: bytes as given, a File's content, anything else as its UTF-8 text (null stays
         * null). A File that cannot be read gives null.
         */
        public KeyValuePair(String key, Object value) {
            this(key, toBytes(value));
        }

        private static byte[] toBytes(Object value) {
            if (value == null) {
                return null;
            }
            if (value instanceof byte[]) {
                // The array is kept as is, so later changes to it show up in the encoded body.
                return (byte[]) value;
            }
            if (value instanceof java.io.File) {
                try {
                    return java.nio.file.Files.readAllBytes(((java.io.File) value).toPath());
                } catch (java.io.IOException e) {
                    // A read error gives null, so the pair then encodes as an empty value.
                    return null;
                }
            }
            return String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        }
    }
}
