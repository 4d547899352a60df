/*
 * Serializable flat record of one book entry as listed in a CardData, with its names, cover and
 * image links, author, score and track position. It has no behaviour, and fields that were never
 * set stay null or 0.
 */
package com.tormelin.beandata.basedata;

import com.tormelin.beandata.bookstore.Response141;
import java.io.Serializable;

public class BookData implements Serializable {
    public String Cover;
    public String Name;
    public String readNumText;
    public String trackPosition;
    public String Img;
    public String Url;
    public String Title;
    public String href;
    public int BookId;
    public Response141.CornerMarkDto cornerMark;
    public String introduce;
    public String Author;
    public String score;
    public String Introduction;
    public int cardType;
    public String category;
    public String scoreNumber;
}
