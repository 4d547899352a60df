/*
 * Builds a ChapterFetcher for one chapter file, attaches the caller's callback and starts it with
 * load. The second overload also passes book and chapter ids for reporting.
 */
package com.tormelin.common.download;

import com.tormelin.common.ChapterFetcher;

/**
 * 下载一个章节文件并回调结果
 */
public class ChapterDownloader {

    /**
     * @param deCompressZip 下载后解压 zip
     * @param isAbsolute    filePath 是绝对路径（否则相对存储根目录）
     */
    public static void download(String url, String filePath, String chapterName, int chapterIndex,
                                boolean deCompressZip, boolean isAbsolute, ChapterFetcher.ChapterCallback callback) {
        ChapterFetcher fetcher = new ChapterFetcher(url, filePath, chapterName, chapterIndex, deCompressZip, isAbsolute);
        fetcher.setCallback(callback);
        // The callback is attached before load, so it is in place when the fetch starts.
        fetcher.load();
    }

    /**
     * Same, and the download is reported with the book and chapter it belongs to.
     */
    public static void download(String url, String filePath, String chapterName, int chapterIndex,
                                boolean deCompressZip, boolean isAbsolute, ChapterFetcher.ChapterCallback callback,
                                String bookId, String chapterId) {
        ChapterFetcher fetcher = new ChapterFetcher(url, filePath, chapterName, chapterIndex, deCompressZip, isAbsolute);
        // The chapter index is passed again as text, alongside the ids and the chapter name.
        fetcher.setAnalyticsParams(bookId, chapterId, String.valueOf(chapterIndex), chapterName);
        fetcher.setCallback(callback);
        fetcher.load();
    }
}
