package com.tormelin.bookread.text.scorechapter;

import com.tormelin.beandata.bookstore.Response141;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the chapter end recommends: a book (bookId above 0) or a text link.
 */
public class EndChapterPushDto implements Serializable {

    public long bookId;
    public String bookName;
    public String title;
    public String introduce;
    public String buttonText;
    public String img;
    public String href;
    public ArrayList<TagInfo> tags;
    public Response141.CornerMarkDto cornerMark;
    public String sensorsData;
    /** Set on the device: where the push was shown, for the click report. */
    public String localTrackPosition;

    public static class TagInfo implements Serializable {
        public String tagName;
    }
}
