/*
 * Carries what a reader needs to open a chapter: the file path, chapter name, index and id, the
 * list of files in the same directory, whether it came from the bookshelf, the book id and an
 * offset. The two constructors fill the same fields, but only the second sets offset, so the first
 * leaves it at 0. No constructor sets charset, readerMode, autoScroll or hasReadRecord, so they
 * stay null, 0 or false until assigned directly.
 */
package app.readdata;

import java.util.ArrayList;

public class ReadData {
    public String filePath;
    public String charset;
    public String chapterName;
    public int chapterIndex;
    /**
     * The caller's list reference is stored as is, so later changes the caller makes to that list
     * show up here.
     */
    public ArrayList<String> currentDirectoryFileList;
    public boolean isFromBookShelf;
    public String bookId;
    public long offset;
    /**
     * chapterId is the only final field; every other field can be reassigned after construction.
     */
    public final String chapterId;
    public int readerMode;
    public boolean autoScroll;
    /** Set when a saved reading record exists for the book. */
    public boolean hasReadRecord;
    public ReadData(String filePath, String chapterName, int chapterIndex, ArrayList<String> currentDirectoryFileList, boolean isFromBookShelf, String bookId, String chapterId) {
        this.filePath = filePath;
        this.chapterName = chapterName;
        this.chapterIndex = chapterIndex;
        this.currentDirectoryFileList = currentDirectoryFileList;
        this.isFromBookShelf = isFromBookShelf;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    /**
     * The text leaves out charset, readerMode, autoScroll and hasReadRecord.
     */
    @Override
    public String toString() {
        return "ReadData{" +
                "filePath='" + filePath + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", chapterIndex=" + chapterIndex +
                ", currentDirectoryFileList=" + currentDirectoryFileList +
                ", isFromBookShelf=" + isFromBookShelf +
                ", bookId='" + bookId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", offset=" + offset +
                '}';
    }

    /**
     * Differs from the first constructor only by also setting offset.
     */
    public ReadData(String filePath, String chapterName, int chapterIndex, ArrayList<String> currentDirectoryFileList, boolean isFromBookShelf, String bookId, String chapterId, long offset) {
        this.filePath = filePath;
        this.chapterName = chapterName;
        this.chapterIndex = chapterIndex;
        this.currentDirectoryFileList = currentDirectoryFileList;
        this.isFromBookShelf = isFromBookShelf;
        this.bookId = bookId;
        this.offset = offset;
        this.chapterId = chapterId;
    }
}
