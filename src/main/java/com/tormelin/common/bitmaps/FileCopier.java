/*
 * Copies a file through an 8 KB buffer, creating missing parent directories and writing only when
 * the destination did not exist yet; failures are printed, not thrown, and both streams are closed
 * in finally.
 */
package com.tormelin.common.bitmaps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    /**
     * 文件copy，目标文件已存在时不复制
     */
    public static void copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // The source is already open here, so a missing source fails before any directory or
            // destination file is created.
            File dest_parent = dest.getParentFile();
            if (!dest_parent.exists()) {
                dest_parent.mkdirs();
            }
            // createNewFile returns false for an existing destination, which is then left
            // untouched.
            if (dest.createNewFile()) {
                out = new FileOutputStream(dest);

                // Transfer bytes from in to out
                byte[] buf = new byte[8192];// 8K
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
