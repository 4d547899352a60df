/*
 * Resolves a chapter path to a readable file: for a ".zip" path it finds the archive in local
 * storage by the path's cleaned name, extracts the first entry beside it under the chapter name
 * and returns that path, closing the archive even on failure; other paths return unchanged.
 */
package com.tormelin.common;

import java.util.List;

import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.content.compress.ZipCompressFile;

public class ChapterPathResolver {
    /**
     * zip 路径时，将压缩包首个条目解压为以章节名命名的文件并返回其路径；否则原样返回
     *
     * @param path 需要获取的path
     */
    public static String resolveChapterPath(String path, String chapterName) throws Throwable {
        if (path.endsWith(".zip")) {
            String fileName = MiscUtils.removeIllegalChars(path);
            path = StorageUtils.getFile(fileName, 0L).getPath();
            ZipCompressFile decom = new ZipCompressFile(path);
            try {
            List<?> list = decom.listArchiveFiles();
            String entryFile = (String) list.get(0);
            // E.g. entry "p1.jpg" and chapter "Ch3" give "Ch3.jpg"; an empty archive or an entry
            // name without a dot throws.
            String extension = entryFile.substring(entryFile.lastIndexOf("."));
            entryFile = chapterName + extension;
            String unzipPath = path.substring(0, path.lastIndexOf("/")) + "/" + entryFile;
            // Gif entries instead take the archive's own name, with ".gif" in place of ".zip".
            if (unzipPath.endsWith(".gif")) {
                unzipPath = path.replace(".zip", ".gif");
            }
            unzipPath = decom.extractFirstEntryCipher(unzipPath, true);
            return unzipPath;
            } finally {
                decom.closeZipFile();
            }
        } else {
            return path;
        }
    }
}
