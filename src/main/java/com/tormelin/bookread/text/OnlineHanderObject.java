package com.tormelin.bookread.text;

/**
 * A chapter the reader is asked to show: its place in the book and the file that holds it.
 */
public class OnlineHanderObject {

    public int chapterIndex;

    public String path;

    public void setPath(String path) {
        this.path = path;
    }
}
