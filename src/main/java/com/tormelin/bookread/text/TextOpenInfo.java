package com.tormelin.bookread.text;

/**
 * What the reader was opened with, as the chapter title bar shows it.
 */
public class TextOpenInfo {

    public String bookName;
}
