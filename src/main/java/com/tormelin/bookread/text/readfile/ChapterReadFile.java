/*
 * Reads a chapter's file through EncodingUtil from a given offset and keeps its BookChapterInfo,
 * which it exposes as a ChapterInfoProvider. Every constructor ends in the one taking an info and
 * a path, which sets the info and then creates a ChapterEndItems over this object.
 */
package com.tormelin.bookread.text.readfile;

import com.tormelin.bookread.lib.readfile.EncodingUtil;
import com.tormelin.bookread.text.ChapterInfoProvider;

public class ChapterReadFile extends EncodingUtil implements ChapterInfoProvider {
    BookChapterInfo chapterInfo;
	ChapterEndItems reader;

	public ChapterEndItems getReader() {
		return reader;
	}

	@Override
	public BookChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public ChapterReadFile(BookChapterInfo bookChapterInfo, long offset) {
		// Reads from the chapter info's own filePath.
		this(bookChapterInfo, bookChapterInfo.filePath, offset);
	}

	public ChapterReadFile(BookChapterInfo bookChapterInfo, String tempFilePath, long offset) {
		super(tempFilePath, offset);
		chapterInfo = bookChapterInfo;
		// Created last, so chapterInfo is already set when this object is handed over.
		reader = new ChapterEndItems(this);
	}

	public ChapterReadFile(String tempFilePath, long offset, String chapterUrl, String bookId, String bookName,
						   int chapterIndex, String chapterName) {
		// Builds the chapter info from the separate fields, with tempFilePath as its file path.
		this(
				new BookChapterInfo(tempFilePath, bookId, bookName, chapterUrl, chapterIndex, chapterName),
				offset
		);
	}

}
