/*
 * Stand-in for the app's backend (which can't be had here): the files its answers link to.
 * Chapters are zips with one UTF-8 text entry, the form the app's chapter download and
 * ZipCompressFile read; covers and reward icons are one-colour PNGs; language files are JSON string maps.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class StubFiles {
    private static final byte[] UTF8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    private StubFiles() {
    }

    static String chapterPath(long bookId, long chapterId) {
        return bookId + "/" + chapterId + ".zip";
    }

    static String coverUrl(StubRequest request, long bookId) {
        return request.baseUrl + "/files/cover/" + bookId + ".png";
    }

    /** A sign-in or task reward's icon: one-colour, data.json's "rewardColors" names each kind's colour. */
    static String rewardIconUrl(StubRequest request, String kind) {
        return request.baseUrl + "/files/reward/" + kind + ".png";
    }

    static String langUrl(StubRequest request, int langId) {
        return request.baseUrl + "/files/lang/" + langId + ".json";
    }

    /** /files/chapter/<bookId>/<chapterId>.zip[?key=], /files/cover/<bookId>.png, /files/reward/<kind>.png, /files/lang/<id>.json */
    static void serve(HttpExchange exchange, StubRequest request, StubState state) throws IOException {
        String[] parts = request.path.substring("/files/".length()).split("/");
        String name = parts[parts.length - 1];
        String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        try {
            if (parts.length == 3 && parts[0].equals("chapter")) {
                JSONObject book = state.book(parts[1]);
                long chapterId = Long.parseLong(id);
                int index = book == null ? -1 : StubState.chapterIndex(book, chapterId);
                if (index < 0) {
                    notFound(exchange);
                } else if (!state.isFree(index) && !state.keyAllows(request.get("key"), book.getLongValue("bookId"), chapterId)) {
                    StubServer.send(exchange, 403, "text/plain", "chapter not bought".getBytes(StandardCharsets.UTF_8));
                } else {
                    state.recordRead(book.getLongValue("bookId"), chapterId);
                    sendRange(exchange, "application/zip", chapterZip(StubState.chapters(book).getJSONObject(index)));
                }
            } else if (parts.length == 2 && parts[0].equals("cover") && state.book(id) != null) {
                StubServer.send(exchange, 200, "image/png", cover(state.book(id).getString("coverColor")));
            } else if (parts.length == 2 && parts[0].equals("reward") && state.data.getJSONObject("rewardColors").containsKey(id)) {
                StubServer.send(exchange, 200, "image/png", cover(state.data.getJSONObject("rewardColors").getString(id)));
            } else if (parts.length == 2 && parts[0].equals("lang") && language(state, Integer.parseInt(id)) != null) {
                StubServer.send(exchange, 200, "application/json; charset=utf-8", langFile(language(state, Integer.parseInt(id))));
            } else {
                notFound(exchange);
            }
        } catch (NumberFormatException e) {
            notFound(exchange);
        }
    }

    static JSONObject language(StubState state, int langId) {
        JSONArray languages = state.data.getJSONArray("languages");
        for (int i = 0; i < languages.size(); i++) {
            if (languages.getJSONObject(i).getIntValue("langId") == langId) return languages.getJSONObject(i);
        }
        return null;
    }

    static byte[] langFile(JSONObject language) {
        return JSON.toJSONString(language.getJSONObject("strings")).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] chapterZip(JSONObject chapter) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, StandardCharsets.UTF_8)) {
            zip.putNextEntry(new ZipEntry(chapter.getLongValue("id") + ".txt"));
            zip.write(UTF8_BOM);
            zip.write(chapter.getString("text").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static byte[] cover(String color) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color == null ? "#777777" : color).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Honours "Range: bytes=<start>-", which the app sends when it resumes a download. */
    private static void sendRange(HttpExchange exchange, String type, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int start = Integer.parseInt(range.substring(6, range.length() - 1).trim());
            if (start >= body.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                StubServer.send(exchange, 416, type, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            StubServer.send(exchange, 206, type, Arrays.copyOfRange(body, start, body.length));
            return;
        }
        StubServer.send(exchange, 200, type, body);
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
