/*
 * Mutable holder for one touch interaction: a first and second position, a start position, a note
 * id and an end flag. Each position setter writes its x and y together, and nothing is validated,
 * so every field reads 0, or false for the flag, until set.
 */
package com.tormelin.bookread.text.readfile;

public class ReadTouchState {
    private int firstX, firstY, secondX, secondY, noteId;
    private int startX, startY;
    /**
     * Set only through setEnd; nothing here changes it on its own.
     */
    private boolean end;

    public int getFirstX() {
        return firstX;
    }

    public int getFirstY() {
        return firstY;
    }

    public int getSecondX() {
        return secondX;
    }

    public int getSecondY() {
        return secondY;
    }

    public int getNoteId() {
        return noteId;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setFirstPosition(int firstX, int firstY) {
        this.firstX = firstX;
        this.firstY = firstY;
    }

    public void setSecondPosition(int secondX, int secondY) {
        this.secondX = secondX;
        this.secondY = secondY;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    /**
     * The start position is stored apart from the first and second positions and does not change
     * them.
     */
    public void setStartPosition(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
    }
}
