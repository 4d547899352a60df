/*
 * Serializable reading history entry. Here bookId is an int, while other shelf records hold book
 * ids as strings.
 */
package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class ReadingHistoryItem implements Serializable {
    public int bookId;
    public int isBookShelf;
    public String bookCover;
    public String bookName;
    public String authorName;
    public String updateTime;
    public String chapterId;
}
