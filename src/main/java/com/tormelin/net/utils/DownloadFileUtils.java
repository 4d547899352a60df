package com.tormelin.net.utils;

import java.io.File;

/**
 * Makes ready the place a download is written to.
 */
public class DownloadFileUtils {

    /**
     * Creates the file's folder; unless the download resumes, drops what an earlier attempt left.
     */
    public static void prepare(String filePath, boolean resumable) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!resumable) {
            new File(filePath + "_temp").delete();
        }
    }
}
