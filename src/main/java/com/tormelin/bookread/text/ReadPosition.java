/*
 * Mutable position record holding an index, an offset and an actual offset, all zero until set.
 * toString prints all three, for example "index: 2, offset: 100, actualOffset: 120".
 */
package com.tormelin.bookread.text;

public class ReadPosition  {
    private long actualOffset;
    private long offset;
    private int index;

    public ReadPosition() {
    }

    public long getActualOffset() {
        return this.actualOffset;
    }

    public int getIndex() {
        return this.index;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setActualOffset(long actualOffset) {
        this.actualOffset = actualOffset;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "index: " + this.index + ", offset: " + this.offset + ", actualOffset: " + this.actualOffset;
    }


}
