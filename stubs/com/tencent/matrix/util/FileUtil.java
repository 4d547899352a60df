// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-android-lib / matrix-trace-canary, not
// served by Maven Central), for the project's partial copy of it
// (src/main/java/com/tencent/matrix): files of the ANR records.
package com.tencent.matrix.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {

    private FileUtil() {
    }

    /** The folder the ANR records are kept in (created if missing), without a trailing separator. */
    public static String getAnrPath(Context context) {
        File dir = new File(context.getFilesDir(), "matrix_anr");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Creates root/child if missing and returns its path. */
    public static String buildDirs(String root, String child) {
        File dir = new File(root, child);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFileIfExists(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** The file's text, or "" if it cannot be read. */
    public static String readFileContent(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** Appends the internal storage's total and free bytes. */
    public static void getInternalSdSize(StringBuilder sb) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            sb.append("InternalTotal=").append(stat.getTotalBytes())
                    .append(",InternalFree=").append(stat.getAvailableBytes());
        } catch (RuntimeException e) {
            sb.append("InternalTotal=-1,InternalFree=-1");
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
