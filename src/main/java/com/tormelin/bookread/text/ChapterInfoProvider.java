package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.BookChapterInfo;

/**
 * 章节信息提供者接口
 */
public interface ChapterInfoProvider {
    /**
     * 获取当前章节信息
     */
    BookChapterInfo getChapterInfo();
}
