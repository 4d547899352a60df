/*
 * Stand-in for the app's backend (which can't be had here): one request to it, with the
 * parameters read from the query string and the POST body the way the app sends them.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameter names are matched without case, since the app spells the same one as BookId, bookId
 * or bookid. Body values win over query values of the same name.
 */
final class StubRequest {
    final String path;
    final String baseUrl;
    /** The caller's address, as a server sees it. */
    final String address;
    /** The query as it came, still URL-encoded: what the app signed. */
    final String rawQuery;
    final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, byte[]> files = new HashMap<>();

    StubRequest(HttpExchange exchange) throws IOException {
        path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        baseUrl = "http://" + (host == null ? "127.0.0.1:" + exchange.getLocalAddress().getPort() : host);
        address = exchange.getRemoteAddress().getAddress().getHostAddress();
        rawQuery = exchange.getRequestURI().getRawQuery();
        parseForm(rawQuery);
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            parseBody(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        }
    }

    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The app (UrlSign) ends the query it builds with "&sign=" and the lowercase hex MD5 of the
     * query before it; true when that digest matches what arrived. What the app appends after the
     * signature (ChapterDownloadHelper's "&showjson=1") is outside it.
     */
    boolean signatureMatches() {
        if (rawQuery == null) return false;
        int at = rawQuery.lastIndexOf("&sign=");
        if (at < 0) return false;
        String signed = rawQuery.substring(0, at);
        int end = rawQuery.indexOf('&', at + 1);
        String signature = rawQuery.substring(at + "&sign=".length(), end < 0 ? rawQuery.length() : end);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equals(signature);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseBody(byte[] body, String contentType) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.contains("json") || body[0] == '{') {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : json.entrySet()) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } else if (!readKeyValuePairs(body)) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /**
     * The app's binary key/value body (DataCodec.encode), sent as form-urlencoded: a 4-byte
     * big-endian pair count, then per pair a 4-byte big-endian key length, the UTF-8 key, a 4-byte
     * big-endian value length and the value bytes. Text values were URL-encoded by the app before
     * encoding. Returns false when the body is not in that layout.
     */
    private boolean readKeyValuePairs(byte[] body) {
        ByteBuffer buf = ByteBuffer.wrap(body);
        Map<String, byte[]> pairs = new HashMap<>();
        if (buf.remaining() < 4) return false;
        int count = buf.getInt();
        if (count < 0) return false;
        for (int i = 0; i < count; i++) {
            if (buf.remaining() < 4) return false;
            int keyLength = buf.getInt();
            if (keyLength <= 0 || keyLength > 256 || buf.remaining() < keyLength + 4) return false;
            byte[] key = new byte[keyLength];
            buf.get(key);
            int valueLength = buf.getInt();
            if (valueLength < 0 || buf.remaining() < valueLength) return false;
            byte[] value = new byte[valueLength];
            buf.get(value);
            pairs.put(new String(key, StandardCharsets.UTF_8), value);
        }
        if (buf.hasRemaining()) return false;
        for (Map.Entry<String, byte[]> e : pairs.entrySet()) {
            files.put(e.getKey(), e.getValue());
            params.put(e.getKey(), decode(new String(e.getValue(), StandardCharsets.UTF_8)));
        }
        return !pairs.isEmpty();
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
