/*
 * Declares a line-reading contract over a named source: positioning by byte offset, forward and
 * backward line moves, size and location queries, reset and release, plus two type codes.
 */
package com.tormelin.bookread.lib.readfile;

import java.io.IOException;

public interface ReadableSource {

	int TYPE_DEFAULT = 0;
	int TYPE_ALTERNATE = 1;

	void reset();

	long getStartPosition();

	String readLine() throws IOException;

	long getNextPosition() throws IOException;

	void seekTo(long offset, boolean clearTagRefs) throws IOException;

	String readNextLine() throws IOException;

	String getFileName();

	long getLocation() throws IOException;

	long getSize() throws IOException;

	void moveToPrevLine() throws IOException;

	long getEndPosition();

	void release() throws IOException;

}
