/*
 * Small UTF-8 helpers: one reads a whole stream into a String and the other writes a String to a
 * file, and both close their stream through closeQuietly.
 */
package com.tormelin.commonlib.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件与流的读写
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 读出流的全部内容（UTF-8）并关闭流
     */
    public static String readString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads in 8 KB chunks until end of stream; the finally block closes the stream even
            // when a read throws, and that IOException still reaches the caller.
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * 以 UTF-8 覆盖写入文件，必要时创建上级目录
     */
    public static void writeString(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so old content is replaced, and null
        // content writes an empty file.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } finally {
            closeQuietly(out);
        }
    }
}
