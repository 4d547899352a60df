/*
 * Serializable record of one tag-list book: its index, cover and hot image URLs, name, reader
 * count text, author and link.
 */
package com.tormelin.beandata.search;

import java.io.Serializable;

public class SearchTagData implements Serializable {
    public String trackPosition;
    public int index;
    public String coverUrl;
    public String hotImgUrl;
    public String bookName;
    public String readerNumString;
    public String author;
    public String url;
}
