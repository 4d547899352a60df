/*
 * Extracts every entry of a zip stream into destDir, creating parentDir and destDir first. It
 * stops with an IOException on any entry whose resolved path falls outside destDir. Directory
 * entries become folders, and file entries are copied in 8 KB chunks after their parent folders
 * are created. The zip stream is closed at the end or on failure, and closing it also closes the
 * stream it wraps.
 */
package com.tormelin.commonlib.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 流
 */
public class UnzipHelper {

    /**
     * 把 zip 流中的文件解到 destDir
     *
     * @param parentDir destDir 所在目录，不存在时一并创建
     */
    public static void unzip(InputStream inputStream, String destDir, String parentDir) throws IOException {
        if (parentDir != null) {
            new File(parentDir).mkdirs();
        }
        File dest = new File(destDir);
        dest.mkdirs();
        ZipInputStream zip = new ZipInputStream(inputStream);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            // Canonical paths resolve ".." segments, so the check below compares where an entry
            // really lands.
            String destPath = dest.getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                String outPath = out.getCanonicalPath();
                // Example: with dest /data/x, the entry "../y" resolves to /data/y and is refused.
                // The appended separator keeps /data/xy from passing as a prefix match for
                // /data/x.
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    // Extraction stops here, and any files already written stay on disk.
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int count;
                    // zip.read returns -1 at the end of the current entry, not at the end of the
                    // archive, so each file gets exactly its own bytes.
                    while ((count = zip.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
