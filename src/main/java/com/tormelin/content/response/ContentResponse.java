/*
 * Holds a book's chapter-list answer: base URLs, paging, full-book state and price, the chapter
 * entries, ad and remove-ad settings for each reading-page slot, per-chapter watermarks and an md5
 * value. The methods answer simple questions from those fields: whether a chapter is free or
 * locked, whether the book is complete, and which watermark belongs to a chapter.
 */
package com.tormelin.content.response;

import com.tormelin.beandata.CoolingRule;
import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

public class ContentResponse implements Serializable {
    public static class Pagination implements Serializable {
        public int recordNum;
        public int pageSize;
        public int pageNum;
        public int pageIndex;
    }
    public static class PandaChapterInfoForBinary implements Serializable {
        public String id;
        public String url;
        public String name;
        public int iconType;
        public String coin;

        /**
         * A free chapter carries no price.
         */
        public boolean isFree() {
            // TextUtils.isEmpty treats both null and "" as free, so a coin of "0" still counts as
            // not free.
            return android.text.TextUtils.isEmpty(coin);
        }

        /**
         * A chapter with a lock icon must be unlocked before it is read.
         */
        public boolean isLockType() {
            // Only a positive iconType locks the chapter; 0 or a negative value does not.
            return iconType > 0;
        }
    }
    public static class MulityWMLInfo implements Serializable {
        public String autoID;
        public String name;
        public String value;
        public String discount;
        public String href;
    }
    public String vipBaseUrl;
    public String normalBaseUrl;
    public ContentResponse.Pagination pageinfo;
    public String isfull;
    public int fullPrice;
    /**
     * This list holds com.tormelin.beandata.response.MulityWMLInfo, not the nested class of the
     * same name declared above.
     */
    public ArrayList<com.tormelin.beandata.response.MulityWMLInfo> pandaMulityWMLInfoList;
    public int showAdEveryChapterNum;
    public AdmobAdDto footerAd;
    public AdmobAdDto chapterEndAd;
    public List<AdmobAdDto> footerAdList;
    public List<AdmobAdDto> chapterEndAdList;
    public List<AdmobAdDto> chapterEndAdFreeList;
    public int showAdEveryFreeChapterNum;
    public DelAdInfo delAd;
    public ReadPageInsertAdInfo readPageInsertAdInfo;
    public DelAdInfo menuDelAd;
    public DelAdInfo bannerDelAd;
    public ReadPageActivityInfo readPageActivityInfo;
    public CoolingRule coolingRule;
    public DelAdInfo chapterEndDelAd;
    public List<WaterMark> waterMarks;
    public int footerAdPositionId;
    public int chapterEndAdPositionId;
    public int chapterEndAdFreeAdPositionId;
    public static class BookInfoDetail implements Serializable {
        public String bookName;
        public String bookAuthor;
        public String bookImg;
        public String bookGenre;
    }
    public ContentResponse.BookInfoDetail bookInfoDetail;
    public ArrayList<ContentResponse.PandaChapterInfoForBinary> pandanotes;
    public String md5;

    /**
     * The book is complete (isfull "3").
     */
    public boolean isFullBook() {
        // The comparison is on "3" only, so a null isfull gives false, and so does "3 " with a
        // trailing space.
        return "3".equalsIgnoreCase(isfull);
    }

    /**
     * Scans waterMarks in order and returns the first entry whose id matches, skipping null
     * entries. It returns null when the list is null or no entry matches, and a null chapterId
     * never matches.
     */
    public WaterMark getByChapterId(String chapterId) {
        if (waterMarks != null) {
            for (WaterMark mark : waterMarks) {
                if (mark != null && String.valueOf(mark.chapterId).equals(chapterId)) {
                    return mark;
                }
            }
        }
        return null;
    }
}
