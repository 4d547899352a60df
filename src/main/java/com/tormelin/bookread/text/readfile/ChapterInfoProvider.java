/*
 * Implemented by sources that can supply a BookChapterInfo, which paragraph creation attaches.
 */
package com.tormelin.bookread.text.readfile;

public interface ChapterInfoProvider {
	BookChapterInfo getChapterInfo();
}
