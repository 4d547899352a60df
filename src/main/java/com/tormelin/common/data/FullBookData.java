/*
 * Plain holder with public, mutable fields and no logic; the whole-book price is kept as a String,
 * and unset fields stay null or 0.
 */
package com.tormelin.common.data;

import com.tormelin.bookread.text.OnlineHanderObject;
import com.tormelin.content.response.ContentResponse;

import app.chapter.ChapterItem;

/**
 * 整本购买弹窗所需的书籍信息和触发购买时所在的章节
 */
public class FullBookData {
    public String BookId;
    public String bookName;
    public String author;
    public String cover;
    /** 整本价格 */
    public String needCoin;
    public ContentResponse.PandaChapterInfoForBinary chapter;
    public int chapterIndex;
    public ChapterItem readChapter;
    public OnlineHanderObject object;
}
