/*
 * Plain holder for a locally stored book file: its path, size, book id and name, and resource
 * type. appraiseTime stays 0 unless the six-argument constructor sets it.
 */
package com.tormelin.bookread.text;

public class BookFileInfo {
    public long appraiseTime = 0;
    public String absoluteFileName;
    public String bookId;
    public String bookName;
    public long size;
    public int resType;

    public BookFileInfo(String fileName, long size, String bookId, String bookName, int resType) {
        this.absoluteFileName = fileName;
        this.bookId = bookId;
        this.bookName = bookName;
        this.resType = resType;
        this.size = size;
    }

    public BookFileInfo(String fileName, long size, String bookId, String bookName, int resType, long appraiseTime) {
        this.absoluteFileName = fileName;
        this.size = size;
        this.bookId = bookId;
        this.bookName = bookName;
        this.resType = resType;
        this.appraiseTime = appraiseTime;
    }
}
