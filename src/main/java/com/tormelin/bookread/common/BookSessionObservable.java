/*
 * Keeps the current book id in one lazily created shared instance and notifies registered
 * java.util.Observable observers each time a new id is set. Observers read the id back through
 * getBookInfo.
 */
package com.tormelin.bookread.common;

import java.util.Observable;

public class BookSessionObservable extends Observable {
    public static class BookInfo2
    {
        public String bookId;
        public BookInfo2(String bookid)
        {
            this.bookId = bookid;
        }
    }

    private static BookSessionObservable instance = null;

    private BookInfo2 bookInfo;

    private BookSessionObservable()
    {

    }

    public static BookSessionObservable getInstance()
    {
        if (instance == null) {
            instance = new BookSessionObservable();
        }
        return instance;
    }

    public BookInfo2 getBookInfo()
    {
        return this.bookInfo;
    }

    public void setBookId(String bookId)
    {
        this.bookInfo = new BookInfo2(bookId);
        // setChanged must come before notifyObservers, which does nothing unless the changed flag
        // is set; a new BookInfo2 is made on every call, so observers are told even when the id
        // repeats.
        this.setChanged();
        this.notifyObservers();
    }
}
