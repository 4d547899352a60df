/*
 * Plain note record with an id, a book id, a begin and end location, a colour and two texts. Many
 * getters and setters are aliases over the same two location fields. A write through any of them
 * is seen by all the others: for example, setStart(10) makes getBeginLocation, getStartLocation,
 * getStartIndex and getPosition all return 10.
 */
package com.tormelin.bookread.book;

/**
 * A note on a chapter: the text range it covers (byte offsets in the chapter file), its colour
 * and what the reader wrote.
 */
public class BookNoteBean {

    private long id;
    private String bookId;
    private long beginLocation;
    private long endLocation;
    private int color;
    private String noteText;
    private String noteContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getBeginLocation() {
        return beginLocation;
    }

    public void setBeginLocation(long beginLocation) {
        this.beginLocation = beginLocation;
    }

    public long getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(long endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * getStartLocation, getStart, getStartIndex and getPosition all return beginLocation, so they
     * can never differ.
     */
    public long getStartLocation() {
        return beginLocation;
    }

    public long getStart() {
        return beginLocation;
    }

    /**
     * setStart, setBeginLocation and setNoteBeginLocation all write beginLocation; the last call
     * wins.
     */
    public void setStart(long start) {
        beginLocation = start;
    }

    public long getEnd() {
        return endLocation;
    }

    /**
     * setEnd, setEndLocation and setNoteEndLocation all write endLocation. Nothing here checks
     * that the end is not before the begin.
     */
    public void setEnd(long end) {
        endLocation = end;
    }

    public long getStartIndex() {
        return beginLocation;
    }

    public long getEndIndex() {
        return endLocation;
    }

    public long getPosition() {
        return beginLocation;
    }

    public void setNoteBeginLocation(long location) {
        beginLocation = location;
    }

    public void setNoteEndLocation(long location) {
        endLocation = location;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The text of the book the note covers. */
    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    /** What the reader wrote on it. */
    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }
}
