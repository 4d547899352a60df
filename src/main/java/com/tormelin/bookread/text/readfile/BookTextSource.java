/*
 * Describes what a text block must expose so it can be drawn: its buffer, font size and spacing
 * metrics, its chapter, a start and end position, and the rectangles to highlight for a note on a
 * page bitmap.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Rect;

import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.text.textpanel.PageBitmap;

import java.util.List;

/**
 * 章节、段落文本接口定义
 */
public interface BookTextSource {

    /**
     * 数据
     */
    StringBuffer getData();
    /**
     * 段落字体行间距
     */
    float getLineHeight();
    /**
     * 段落字体
     */
    float getTextSize();
    /**
     * 在开始绘制文字时, 段落y位置增加的值
     */
    float getTopOffset();
    /**
     * 段落间距高度
     */
    float getParaSpacing();

    BookChapterInfo getChapterInfo();

    long getStart();
    long getEnd();

    List<Rect> getHighlightRects(PageBitmap pageBitmap, BookNoteBean bookNoteBean);
}
