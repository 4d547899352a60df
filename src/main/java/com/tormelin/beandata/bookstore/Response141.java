package com.tormelin.beandata.bookstore;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer 141: the book lists of a store channel, one page at a time.
 */
public class Response141 implements Serializable {
    public ArrayList<BookListViewDto> bookList = new ArrayList<>();
    /**
     * Where the next page starts; -1 when there is no more.
     */
    public int skip;
    public int skipBooks;

    /**
     * What the store's item views show and track.
     */
    public static class TrackBase implements Serializable {
    }

    public static class BookListViewDto implements Serializable {
        public BookListHeaderInfoDto header;
        public ArrayList<BookInfoViewDto> books;
        public ArrayList<BannerDto> banner;
        public ArrayList<BookListTagDto> tags;
        public int skip;
    }

    public static class BookListHeaderInfoDto implements Serializable {
        public int id;
        public String title;
        public String style;
        public int rows;
        public String buttonText;
        public String buttonHref;
        public String buttonIcon;
        public String trackPosition;
        /**
         * Seconds left on the list's countdown when it was sent.
         */
        public int countDown;
        /**
         * When the countdown ends, in device milliseconds; set on arrival.
         */
        public long appCountDownEndTime;
        public AdFreeListHeaderVo adFreeHeader;
    }

    public static class BookInfoViewDto extends TrackBase {
        public long bookId;
        public String title;
        public String author;
        public String img;
        public String introduce;
        public String href;
        public String startReadingHref;
        public String readNum;
        public String wordCount;
        public int price;
        public int buyoutPrice;
        public int priceType;
        public String trackPosition;
        public ArrayList<TagInfo> tags;
        public CornerMarkDto cornerMark;
        public boolean isInShelf;
        public boolean hasHistory;
    }

    public static class BannerDto extends TrackBase {
        public String img;
        public String href;
        public int timer;
        public String sensorsData;
    }

    public static class BookListTagDto extends TrackBase {
        public String tagName;
        public String href;
    }

    public static class TagInfo implements Serializable {
        public String tagName;
    }

    public static class CornerMarkDto implements Serializable {
        public String text;
        public String foreColor;
        public String backColor;
    }
}
