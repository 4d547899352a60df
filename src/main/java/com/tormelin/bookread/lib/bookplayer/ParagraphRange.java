/*
 * Mutable record of a paragraph start offset, a start/end index pair and a play index. Length is
 * derived as endIndex minus startIndex in both the constructor and update, so indices 10 and 25
 * give length 15; nothing checks the order, so end before start gives a negative length.
 */
package com.tormelin.bookread.lib.bookplayer;

public class ParagraphRange {

    private long paragStart;
    private int length;
    private int startIndex;
    private int endIndex;
    private int playIndex;

    public ParagraphRange(long paragStart, int startIndex, int endIndex, int playIndex) {
        this.paragStart = paragStart;
        this.length = endIndex - startIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.playIndex = playIndex;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final long getParagStart() {
        return this.paragStart;
    }

    public final int getLength() {
        return this.length;
    }

    public final int getPlayIndex() {
        return this.playIndex;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    /**
     * Overwrites all fields in place so one instance can be reused; length is recomputed the same
     * way as in the constructor.
     */
    public void update(long paragStart, int startIndex, int endIndex, int playIndex) {
        this.paragStart = paragStart;
        this.length = endIndex - startIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.playIndex = playIndex;
    }
}
