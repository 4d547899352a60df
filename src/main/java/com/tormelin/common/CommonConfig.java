/*
 * Holds shared key-name constants for app, device and user settings, plus small file helpers and a
 * debug logger. writeDebugLog runs only when debugEnabled is true. It then appends the given
 * messages as one framed block to a per-day file under the external cache directory, on a new
 * thread. ensureParentDir creates that file's folder first.
 */
package com.tormelin.common;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CommonConfig {
    public static String getCommonReceiverAction(Context context) {
        // Prefixing the package name keeps the action distinct for each app that uses it.
        return context.getPackageName() + "_common_receiver_action";
    }

    public static String appIdKey = "app_id";
    public static String appXKey = "app_x";
    public static String appCoreKey = "app_core";
    public static String protocolVersionKey = "app_protocol_ver";
    public static String langIdKey = "app_lang_id";
    public static String channelKey = "app_channel";
    public static String productIdKey = "app_product_id";
    public static String versionCodeKey = "app_version_code";
    public static String appNameKey = "app_name";
    public static String platformKey = "app_platform";
    /** Same key as channelKey: the channel the tracker reads. */
    public static String channelIdKey = "app_channel";
    public static String deviceIdKey = "app_device_id";
    /** Same key as protocolVersionKey: the server protocol version the tracker reads. */
    public static String productVersionKey = "app_protocol_ver";

    public static String appKeyKey = "app_key"; // APP Key
    public static String userIdKey = "app_user_id"; // 用户ID
    public static String userSidKey = "app_user_sid";
    public static String headerUrlKey = "app_header_url";// 头像地址
    public static String headerFrameUrlKey = "app_header_frame_url";// 头像框地址

    public static String nickNameKey = "app_nick_name";  // 昵称


    public static String debugKey = "app_debug";

    public static String guidKey = "guid";

    public static String xguidKey = "xguid";

    // 写文件时确保父目录存在
    public static void ensureParentDir(File file) {
        // A null file, or one whose path has no parent part, is left alone. The result of mkdirs
        // is not checked.
        if (file == null) {
            return;
        }
        File parentDir = file.getParentFile();
        if (parentDir == null) {
            return;
        }
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
    }

    /**
     * Any Throwable from close is printed and never rethrown.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * False by default, so writeDebugLog returns at once until this is set.
     */
    public static boolean debugEnabled = false;

    public static void writeDebugLog(final Context context, final String... cons) {
        if (!debugEnabled) {
            return;
        }

        // Null or empty message arrays return before any thread is started.
        if (null == cons || cons.length == 0) {
            return;
        }

        // Each call starts its own thread, so the caller never waits on file I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar cal = Calendar.getInstance();
                // The yyyy-MM-dd pattern gives one log file per calendar day, named log_ followed
                // by the date.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String log_date = df.format(cal.getTime());

                File file = new File(context.getExternalCacheDir() + "/Log/log_" + log_date + ".txt");
                // If creating the file fails, the error is only printed and the append below is
                // still attempted.
                if (!file.exists()) {
                    try {
                        ensureParentDir(file);
                        file.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                // Opened in append mode, so each call adds a block after earlier ones.
                // Try-with-resources closes the stream even on a write error.
                try (FileOutputStream fos = new FileOutputStream(file, true)) {
                    fos.write("\n\n\nstart==================================================================\n".getBytes("UTF-8"));
                    for (String msg : cons) {
                        fos.write(msg.getBytes(StandardCharsets.UTF_8));
                        fos.write("\n".getBytes(StandardCharsets.UTF_8));
                    }
                    fos.write("\nend=================================================================\n\n\n".getBytes("UTF-8"));
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static class AaidConfig {
        public static String getAaidAction = "get_aaid";
    }
}
