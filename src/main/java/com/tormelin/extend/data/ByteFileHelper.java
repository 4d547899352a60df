/*
 * Reads whole files into byte arrays and writes byte arrays to files, either on the calling thread
 * or handed to Utils.INSTANCE.runOnIo. Every write ends in writeFile, which replaces any existing
 * file. saveWithRetryFile wraps writeFile in a retry loop where the DownloadLogger decides whether
 * to keep going, gets a warning after a late success and gets an error when retrying stops. Reads
 * report failure as null rather than throwing.
 */
package com.tormelin.extend.data;

import android.text.TextUtils;

import app.http.DownloadLogger;
import com.tormelin.extend.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ByteFileHelper {
    public static final String TAG = "PullHelper";

    /**
     * 异步写入Bytes
     */
    public static void saveAsyncPath(String tag, final byte[] data, final String path, final DownloadLogger logger) {
        // Null or empty data and an empty path are dropped silently here, before any thread hop.
        if (data != null && data.length > 0 && !TextUtils.isEmpty(path)) {
            saveAsyncFile(tag, data, new File(path), logger);
        }
    }

    /**
     * 异步写入Bytes
     */
    public static void saveAsyncFile(String tag, final byte[] data, final File file, final DownloadLogger logger) {
        // Returns before the write happens. The array is captured by reference, not copied, so
        // changes made to it before the task runs end up in the file. Unlike saveAsyncPath,
        // nothing is checked here.
        Utils.INSTANCE.runOnIo(new Runnable() {
            @Override
            public void run() {
                saveWithRetryFile(tag, data, file, logger);
            }
        });
    }

    /**
     * 以bytes方式读取本地文件
     */
    static public byte[] readBytes(File file) {
        // Stays null for a null or missing file and for any exception while reading. An existing
        // empty file yields a zero-length array instead.
        byte[] buf = null;
        if (file != null && file.exists()) {
            BufferedOutputStream outStream = null;
            BufferedInputStream inStream = null;
            try {
                inStream = new BufferedInputStream(new FileInputStream(file));
                ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
                outStream = new BufferedOutputStream(outBuffer);
                int size = 2048;
                byte[] bBuf = new byte[size];
                // 每次请求的长度为上一次实际读到的字节数
                while ((size = inStream.read(bBuf, 0, size)) != -1) {
                    outStream.write(bBuf, 0, size);
                }
                // Without this flush, bytes still held in outStream's buffer would be missing from
                // the array taken from outBuffer.
                outStream.flush();
                buf = outBuffer.toByteArray();
            } catch (Exception ex) {
                ex.getMessage();
            } finally {

                // 关闭文件流
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            }
        }
        return buf;
    }


    /**
     * 以bytes方式读取本地文件
     */
    static public byte[] readBytesFromPath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return readBytes(new File(filePath));
        }
        return null;
    }

    /**
     * 写入文件，失败时由 logger 决定是否重试
     */
    /** Same as {@link #saveWithRetryPath}: writes the bytes on the calling thread. */
    public static void writeBytes(String tag, final byte[] data, final String path, final DownloadLogger logger) {
        saveWithRetryPath(tag, data, path, logger);
    }

    /**
     * Synchronous counterpart of saveAsyncPath, with the same silent skip for empty data or an
     * empty path.
     */
    public static void saveWithRetryPath(String tag, final byte[] data, final String path, final DownloadLogger logger) {
        if (data != null && data.length > 0 && !TextUtils.isEmpty(path)) {
            final File file = new File(path);
            saveWithRetryFile(tag, data, file, logger);
        }
    }

    /**
     * 写入文件，失败时由 logger 决定是否重试
     */
    public static void saveWithRetryFile(String tag, final byte[] data, final File file, final DownloadLogger logger) {
        // retry counts the failed attempts so far. lastError keeps the most recent failure so that
        // a later success can still report it.
        int retry = 0;
        Throwable lastError = null;
        do {
            try {
                writeFile(data, file);
                if (retry > 0) {
                    // Only reached with retry above zero, which needs an earlier failure that did
                    // not stop the loop, so logger is non-null here.
                    logger.logWarning(tag, file.getAbsolutePath(), lastError, retry);
                }
                break;
            } catch (Throwable e) {
                lastError = e;
                // Stops on the first failure when there is no logger, when the logger declines, or
                // once retry exceeds 10. A write that fails every time is tried 12 times (retry 0
                // through 11), with no pause between attempts.
                if (logger == null || retry > 10 || !logger.isLoggable(tag, file.getAbsolutePath(), e, retry)) {
                    e.getMessage();
                    if (logger != null) {
                        logger.logError(tag, file.getAbsolutePath(), e, retry);
                    }
                    break;
                }
            }
            ++retry;
        } while (true);
    }

    /**
     * 写入文件
     */
    public static void writeFile(byte[] data, File file) throws Throwable {
        // Null data or a null file returns without effect, while an empty array still produces an
        // empty file.
        if (data == null || file == null) {
            return;
        }
        BufferedOutputStream outputStream = null;
        try {
            // An existing file is deleted first so that createNewFile starts from nothing. Parent
            // directories are created only when the file did not exist.
            if (file.exists()) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            outputStream.write(data, 0, data.length);
            outputStream.flush();
        } catch (Exception e) {
            // On an Exception the half-written file is removed before rethrowing, so the caller
            // sees the error and the next attempt starts clean.
            if (file.exists()) {
                file.delete();
            }
            throw e;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
    }
}
