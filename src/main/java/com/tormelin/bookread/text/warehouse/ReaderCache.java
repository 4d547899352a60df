/*
 * Holds opened ChapterReadFile readers between page renders, keyed by BookChapterInfo. A worker
 * removes a reader with takeReader and hands it back with putReader, which schedules its release
 * on the main thread 15 seconds later unless it is taken again first. When no usable reader is
 * held, takeReader fills in the chapter-end content and opens a new reader on a "_temp" copy of
 * the chapter file. The readers map is guarded by synchronizing on itself.
 */
package com.tormelin.bookread.text.warehouse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.WorkerThread;

import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterEndItems;
import com.tormelin.bookread.text.readfile.ChapterReadFile;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StreamUtil;
import com.tormelin.frame.kotlin.KotlinUtils;

import app.crypto.Md5Hasher;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ReaderCache {
    public static final boolean DEBUG = false;

    private static final int MSG_RELEASE = 0x21;

    private static final long RELEASE_DELAY_MS = 15 * 1000;

    //key 章节信息，value 章节读取文件
    public Map<BookChapterInfo, ChapterReadFile> readers = new HashMap<>();
    public Map<BookChapterInfo, Integer> pageOffsets = new HashMap<>();

    /***
     * 主线程handler延时释放资源
     */
    Handler releaseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            if (what != MSG_RELEASE) {
                return;
            }

            ChapterReadFile reader = null;
            // The reader is removed under the lock but closed outside it.
            synchronized (readers) {
                reader = readers.remove(obj);
            }

            closeReader(reader);
        }
    };

    private void closeReader(ChapterReadFile pageTxtReader) {
        if (pageTxtReader != null) {
            //释放章节资源
            pageTxtReader.release();
        }
    }

    /**
     * A preview chapter gets only its pay item; any other gets author words, links, response data,
     * an optional advert and remove-ad info. A failure is logged, so the reader is still returned.
     */
    private void applyChapterSettings(BookChapterInfo bookChapterInfo, ChapterReadFile pageTxtReader) {
        try {
            ChapterEndItems items = pageTxtReader.getReader();
            if (bookChapterInfo.hasPreview()) {
                items.updatePayItem(bookChapterInfo);
            } else {
                items.setShowPraise(false);
                items.setAuthorWordAndLinks(bookChapterInfo.authorWord, bookChapterInfo.links);
                items.applyResponseData(bookChapterInfo.response9085Data);
                AdvertiseParagraph.ParagraphData paragraph = bookChapterInfo.getChapterEndAdvertiseParaData();
                if (paragraph != null) {
                    items.setAdvertise(paragraph);
                }
                items.setRemoveAdInfo(bookChapterInfo.chapterEndDelAd);
            }
            items.buildItems();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void releaseAll() {
        // Without an object this removes every pending release message at once.
        releaseHandler.removeMessages(MSG_RELEASE);

        Map<BookChapterInfo, ChapterReadFile> tmp = new HashMap<>();

        synchronized (readers) {
            tmp.putAll(readers);
            readers.clear();
        }

        // Readers are closed on the main thread from a snapshot, so the lock is not held while
        // closing.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (ChapterReadFile reader : tmp.values()) {
                    closeReader(reader);
                }
                tmp.clear();
            }
        };

        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(task);
    }

    @WorkerThread
    public void putReader(BookChapterInfo key, ChapterReadFile value) {//绘制页面时返回
        synchronized (readers) {
            readers.put(key, value);
        }

        // Handler matches the message object by identity, so one pending release is kept per key
        // object and the 15-second delay restarts on each put.
        releaseHandler.removeMessages(MSG_RELEASE, key);
        Message msg = releaseHandler.obtainMessage();
        msg.what = MSG_RELEASE;
        msg.obj = key;
        releaseHandler.sendMessageDelayed(msg, RELEASE_DELAY_MS);
    }

    @WorkerThread
    public ChapterReadFile takeReader(BookChapterInfo bookChapterInfo) throws IOException {//绘制页面时获取
        // Cancelling first keeps a delayed release from closing the reader while it is out.
        releaseHandler.removeMessages(MSG_RELEASE, bookChapterInfo);

        ChapterReadFile takeOut = null;

        synchronized (readers) {
            takeOut = readers.remove(bookChapterInfo);
        }

        // A held reader is dropped when its file name is empty, the file is gone, or the name
        // lacks the chapter name; a new reader is then opened below.
        if (takeOut != null) {
            String fileName = takeOut.getFileName();
            //缓存的文件不可用时释放
            if (StringUtils.isEmpty(fileName) || !new File(fileName).exists() || !fileName.contains(bookChapterInfo.chapterName)) {
                takeOut.release();
            } else {
                //章节数据有更新时重新设置章尾内容
                if (bookChapterInfo.newResponseUpdate) {
                    // Updated chapter data rebuilds the chapter-end items of the reused reader,
                    // and the flag is cleared so it happens once.
                    applyChapterSettings(bookChapterInfo, takeOut);
                    bookChapterInfo.newResponseUpdate = false;
                }
                return takeOut;
            }
        }

        //读取 _temp 副本文件，副本与原文件不一致时重新复制
        String right_fileName = bookChapterInfo.filePath;
        // Reading goes through a "_temp" copy next to the source, e.g. a/b.txt becomes
        // a/b_temp.txt. A file name with no dot is read in place.
        int lastIndexOf = right_fileName.lastIndexOf(".");
        // A dot inside a directory name, e.g. a.b/c, comes before the last separator, so that file
        // is also read in place.
        if (lastIndexOf > right_fileName.lastIndexOf(File.separatorChar)) {
            right_fileName = bookChapterInfo.filePath.substring(0, lastIndexOf) + "_temp" + bookChapterInfo.filePath.substring(lastIndexOf);

            File originFile = new File(bookChapterInfo.filePath);
            File dstFile = new File(right_fileName);

            // The copy is reused only when its length and MD5 both match the source; otherwise it
            // is deleted and copied again.
            boolean sameFile = false;
            if (dstFile.exists()) {
                Md5Hasher hasher = new Md5Hasher();
                String dstHash;
                sameFile = dstFile.length() == originFile.length()
                        && (dstHash = hasher.hashFile(dstFile)) != null
                        && dstHash.equals(hasher.hashFile(originFile));
            }
            if (!sameFile) {
                if (dstFile.exists()) {
                    dstFile.delete();
                }
                try {
                    StreamUtil.copyFile(originFile, dstFile);
                } catch (Throwable t) {
                    FileLogger.logThrowable(t);
                    // If copying fails, the source file is read directly.
                    right_fileName = bookChapterInfo.filePath;
                }
            }
        }

        ChapterReadFile pageTxtReader = new ChapterReadFile(bookChapterInfo, right_fileName, 0L);

        // Chapter-end settings are applied before open, which may throw IOException to the caller.
        applyChapterSettings(bookChapterInfo, pageTxtReader);
        bookChapterInfo.newResponseUpdate = false;

        pageTxtReader.open();
        return pageTxtReader;
    }

}
