package com.tormelin.content.response;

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
            return android.text.TextUtils.isEmpty(coin);
        }

        /**
         * A chapter with a lock icon must be unlocked before it is read.
         */
        public boolean isLockType() {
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
    public com.tormelin.content.response.ContentResponse.Pagination pageinfo;
    public String isfull;
    public int fullPrice;
    public java.util.ArrayList<com.tormelin.beandata.response.MulityWMLInfo> pandaMulityWMLInfoList;
    public int showAdEveryChapterNum;
    public com.tormelin.content.response.AdmobAdDto footerAd;
    public com.tormelin.content.response.AdmobAdDto chapterEndAd;
    public java.util.List<com.tormelin.content.response.AdmobAdDto> footerAdList;
    public java.util.List<com.tormelin.content.response.AdmobAdDto> chapterEndAdList;
    public java.util.List<com.tormelin.content.response.AdmobAdDto> chapterEndAdFreeList;
    public int showAdEveryFreeChapterNum;
    public com.tormelin.content.response.DelAdInfo delAd;
    public com.tormelin.content.response.ReadPageInsertAdInfo readPageInsertAdInfo;
    public com.tormelin.content.response.DelAdInfo menuDelAd;
    public com.tormelin.content.response.DelAdInfo bannerDelAd;
    public com.tormelin.content.response.ReadPageActivityInfo readPageActivityInfo;
    public com.tormelin.beandata.CoolingRule coolingRule;
    public com.tormelin.content.response.DelAdInfo chapterEndDelAd;
    public java.util.List<com.tormelin.content.response.WaterMark> waterMarks;
    public int footerAdPositionId;
    public int chapterEndAdPositionId;
    public int chapterEndAdFreeAdPositionId;
    public static class BookInfoDetail implements Serializable {
        public String bookName;
        public String bookAuthor;
        public String bookImg;
        public String bookGenre;
    }
    public com.tormelin.content.response.ContentResponse.BookInfoDetail bookInfoDetail;
    public java.util.ArrayList<com.tormelin.content.response.ContentResponse.PandaChapterInfoForBinary> pandanotes;
    public String md5;

    /**
     * The book is complete (isfull "3").
     */
    public boolean isFullBook() {
        return "3".equalsIgnoreCase(isfull);
    }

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
