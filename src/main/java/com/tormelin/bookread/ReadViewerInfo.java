/*
 * Mutable holder of two reader display flags, scroll mode and book playback, passed to
 * ChapterOpener.show. toString prints both, for example ReadViewerInfo(isScroll=true,
 * isBookPlaying=false).
 */
package com.tormelin.bookread;

import org.jetbrains.annotations.NotNull;

public final class ReadViewerInfo {

    private boolean isScroll;

    private boolean isBookPlaying;

    public final boolean getBookPlaying() {
        return this.isBookPlaying;
    }

    public final boolean getScroll() {
        return this.isScroll;
    }

    public final void setBookPlaying(boolean isBookPlaying) {
        this.isBookPlaying = isBookPlaying;
    }

    public final void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @NotNull
    @Override
    public String toString() {
        return "ReadViewerInfo(isScroll=" + this.isScroll + ", isBookPlaying=" + this.isBookPlaying + ')';
    }

}
