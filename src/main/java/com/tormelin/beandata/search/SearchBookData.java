/*
 * Serializable record of one book in search results: text fields for display, a corner mark of
 * type Response141.CornerMarkDto, a list of OtherInfo entries, and the book id. It has no logic.
 */
package com.tormelin.beandata.search;

import com.tormelin.beandata.bookstore.Response141;
import java.util.ArrayList;
import java.io.Serializable;

public class SearchBookData implements Serializable {
    public String trackPosition;
    /**
     * Marked transient, so Java serialization leaves it out and it comes back null after a round
     * trip. The plain name string is kept in the field below.
     */
    public transient CharSequence _name;
    public String name;
    public String introduce;
    public String keyWord;
    public String author;
    public Response141.CornerMarkDto cornerMark;
    public String score;
    public String cover;
    public String authorIcon;
    public String bookStatusTip;
    public ArrayList<OtherInfo> otherInfo;
    public String bookId;
}
