/*
 * Caches paragraph comments for each chapter in a static map keyed by book and chapter. NoteApi
 * fills the map from network results, and addComment patches it in place when the user posts a
 * comment. addComment first edits the chapter's own comment list and then copies that list into
 * the cached entry, so the two stay in step. The map and latestComment are shared across the
 * process. releaseForActivity empties both, but only for the activity last passed to bindActivity,
 * while clear empties the map alone.
 */
package com.tormelin.bookread.note;

import android.app.Activity;

import com.tormelin.beandata.note.Response_31002;
import com.tormelin.bookread.text.readfile.BookChapterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按书籍和章节缓存段落评论数据的类
 */
public class CommentCache {

    /**
     * Hash of the activity last passed to bindActivity; it stays 0 until bindActivity is first
     * called.
     */
    static int ownerHash;

    /**
     * Keys come from buildKey, for example "b1_c7". The stored lists themselves are kept, so later
     * changes to a stored list are visible through getComments.
     */
    static Map<String, List<Response_31002.Response_31002_Item>> cache = new HashMap<String, List<Response_31002.Response_31002_Item>>();

    /**
     * Set by NoteApi.addNote to the first comment the server returns after a post succeeds; only
     * releaseForActivity resets it to null.
     */
    public static Response_31002.PCommentEntity latestComment;

    /**
     * 把一段获取到的评论数据存入缓存中
     *
     * @param bookId    书籍Id
     * @param chapterId 章节Id
     * @param data      该章节的所有评论数据
     */
    public static void cacheItems(String bookId, String chapterId, List<Response_31002.Response_31002_Item> data) {
        // Replaces any earlier entry for the same chapter. Storing a null list makes getComments
        // return null, which callers cannot tell apart from a missing entry.
        String key = buildKey(bookId, chapterId);
        cache.put(key, data);
    }

    /**
     * 用户添加一条新的评论
     *
     * @param comment 新添加的评论内容
     */
    public static void addComment(BookChapterInfo chapterInfo, int paragraph, Response_31002.PCommentEntity comment) {
        ArrayList<Response_31002.Response_31002_Item> chapterComments = chapterInfo.getParaCommentData();
        Response_31002.Response_31002_Item item = null;

        // The first item whose pIndex matches the paragraph is used; if none matches, a new item
        // is appended below.
        for (Response_31002.Response_31002_Item i : chapterComments) {
            if (i.pIndex == paragraph) {
                item = i;
                break;
            }
        }

        if (item == null) {
            item = new Response_31002.Response_31002_Item();
            item.pIndex = paragraph;
            chapterComments.add(item);
        }

        if (item.commentData == null) {
            item.commentData = new ArrayList<>();
        }
        // HasSecret only moves from 0 to 1 here, so once any private comment is added, the
        // paragraph stays marked.
        if (item.HasSecret == 0 && comment.IsSecret == 1) {
            item.HasSecret = 1;
        }
        item.commentCount++;

        // 添加到最前面
        item.commentData.add(0, comment);

        // Runs after the chapter list has changed, so the cache receives the list that already
        // holds the new comment.
        syncChapterComments(chapterInfo);
    }

    /**
     * 释放缓存
     */
    public static void clear() {
        if (cache != null)
            cache.clear();
    }

    /**
     * 获取某个章节的所有评论列表
     *
     * @param chapterInfo 阅读器结构体
     * @return 评论列表
     */
    public static List<Response_31002.Response_31002_Item> getChapterComments(BookChapterInfo chapterInfo) {
        return getComments(chapterInfo.bookId, chapterInfo.getChapterId());
    }

    /**
     * 获取某个章节的所有评论列表
     *
     * @param bookId    书籍Id
     * @param chapterId 章节Id
     * @return 评论列表
     */
    public static List<Response_31002.Response_31002_Item> getComments(String bookId, String chapterId) {
        String key = buildKey(bookId, chapterId);
        return cache.get(key);
    }

    /**
     * 根据bookId和chapterId生成一个唯一的key
     */
    public static String buildKey(String bookId, String chapterId) {
        return bookId + "_" + chapterId;
    }

    public static void bindActivity(Activity activity) {
        ownerHash = activity.hashCode();
    }

    public static void releaseForActivity(Activity activity) {
        // A different activity's hash returns early and leaves the shared cache and latestComment
        // untouched.
        if (ownerHash != activity.hashCode()) {
            return;
        }

        if (cache != null) {
            cache.clear();
        }

        latestComment = null;
    }

    private static void syncChapterComments(BookChapterInfo chapterInfo) {
        List<Response_31002.Response_31002_Item> chapterComments = getChapterComments(chapterInfo);

        // When the chapter has no entry yet, an empty list is registered first, so the copy below
        // always lands in the map.
        if (chapterComments == null) {
            chapterComments = new ArrayList<>();
            cacheItems(chapterInfo.bookId, chapterInfo.getChapterId(), chapterComments);
        }

        // The contents are replaced rather than the list object, so anyone already holding the
        // cached list sees the update.
        chapterComments.clear();
        chapterComments.addAll(chapterInfo.getParaCommentData());
    }

}
