/*
 * Holds string constants used as internal markers for chapter content: one for author-word
 * content, and dash-wrapped tokens for pay, shop, advertise, score, remove-ad, chapter end and
 * charge.
 */
package com.tormelin.bookread.text.readfile;

/**
 *  章节的内部标记定义
 */

public final class ChapterMarkers {
    public static final String SENTENCE_END = "\u3002";
    /**
     * 作者的话在内部的标记
     */
    public static final String AUTHOR_WORD = "AUTHOR_WORD";
    public static final String PAY = "--PAY--";
    public static final String SHOP = "--SHOP--";
    public static final String ADVERTISE = "--ADVERTISE--";
    public static final String SCORE = "--SCORE--";
    public static final String REMOVE_AD = "--REMOVE_AD--";
    public static final String CHAPTER_END = "--CHAPTER_END--";
    public static final String CHARGE = "--CHARGE--";

}
