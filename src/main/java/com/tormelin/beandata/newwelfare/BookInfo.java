/*
 * One book entry: name and id strings, a sumCount int, an isInBookShelf flag, a readUrl and an
 * imgLocalSrc string.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class BookInfo implements Serializable {
    public String bookName;
    public String cName;
    public String fullStat;
    public int sumCount;
    public String introduce;
    public boolean isInBookShelf;
    public String bookId;
    public String readUrl;
    public String imgLocalSrc;
}
