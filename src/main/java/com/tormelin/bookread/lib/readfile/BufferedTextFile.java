/*
 * Reads a text file through a fixed-size window of bytes aligned to multiples of the window size,
 * and keeps its own cursor (position) apart from the underlying file pointer. Most cursor moves go
 * through seek, which reloads the window from the file only when the target falls outside it.
 * readLine, readLineLimited, readBetween, seekToNextLine and seekToPrevLine scan the in-memory
 * window and cross into the next or previous window by seeking to its edge. A line longer than the
 * rest of a window is stitched together in a growing side array before decode turns the bytes into
 * a string with the configured encoding. A three-byte signature found at the head during
 * construction makes offset 0 map to offset 3.
 */
package com.tormelin.bookread.lib.readfile;

import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.commonlib.utils.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BufferedTextFile extends BaseRandomFile {

    /**
     * Default window length, 12 * 1024 = 12288 bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE = 12 * 1024;

    /**
     * Number of bytes init reads from the file head; only the first three are compared.
     */
    private static final int PROBE_SIZE = 4;

    /**
     * Length of the signature at the file head; seek, getContentPointer and isAtStart shift by it
     * when hasBom is set.
     */
    private static final int BOM_SIZE = 3;

    /**
     * The window: file bytes from bufferStart onward, of which the first bufferLength are valid.
     */
    private byte[] buffer;

    /**
     * Window length; windows loaded from the file start at multiples of it, and the side arrays
     * for long lines start at this size.
     */
    private int bufferSize;

    private long alignMask;

    // Encoding code; 6 marks a two-byte encoding whose newline byte is followed by a zero byte.
    private int encoding = 0;

    private boolean hasBom = false;

    /**
     * Count of valid bytes in buffer; below bufferSize in the final window, and 0 for the empty
     * window placed just past the last byte.
     */
    private int bufferLength;

    /**
     * Logical cursor returned by getFilePointer; fillBuffer and read move the underlying file
     * pointer, which does not follow it.
     */
    private long position;

    /**
     * File offset of buffer[0]; -1 until the first load, so the first seek finds its target
     * outside the window.
     */
    private long bufferStart;

    /**
     * bufferStart + bufferSize - 1 once set; in the final window it can lie past lastPos, so scans
     * stop at bufferLength instead.
     */
    private long bufferEnd;

    /**
     * Offset of the last byte, length - 1, so -1 for an empty file; offsets past it are treated as
     * end of file.
     */
    private long lastPos;

    /**
     * Opens through the base class, then probes the head and sets up an unloaded window of the
     * default size.
     */
    public BufferedTextFile(String fileName, String mode) throws IOException {
        super(fileName, mode);
        init(fileName, mode, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Same with a caller-chosen window size, which must be positive because it sizes the array and
     * divides offsets in seek.
     */
    public BufferedTextFile(String fileName, String mode, int size) throws IOException {
        super(fileName, mode);
        init(fileName, mode, size);
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    private long max(long a, long b) {
        return a > b ? a : b;
    }

    /**
     * Loads the window at bufferStart with up to buffer.length bytes; the count becomes
     * bufferLength, so a short read at the end of the file shrinks the window.
     */
    private int fillBuffer() throws IOException {
        super.seek(bufferStart);
        return super.read(buffer, 0, buffer.length);
    }

    /**
     * Turns length bytes from offset into a string with the charset for encoding, then replaces
     * tabs, carriage returns and line feeds with spaces, so a line read as "ab\r\n" comes back as
     * "ab" followed by two spaces. Returns "" for a non-positive length and null when the charset
     * is unsupported.
     */
    private final String decode(byte[] b, int offset, int length) {
        String ret = null;
        if (length <= 0) {
            return "";
        }
        try {
            length = b.length < (length - offset) ? b.length : length;
            ret = new String(b, offset < 0 ? 0 : offset, length,
                    EncodingUtil.getCharsetName(encoding));
        } catch (UnsupportedEncodingException e) {
            DebugLog.error(e);
        }

        if (null != ret) {
            if (ret.indexOf('\t') != -1 || ret.indexOf('\r') != -1) {
                ret = ret.replace('\t', ' ');
            }
            if (ret.indexOf('\r') != -1) {
                ret = ret.replace('\r', ' ');
            }
            if (ret.indexOf('\n') != -1) {
                ret = ret.replace('\n', ' ');
            }
        }

        return ret;
    }

    /**
     * Probes the file head through a separate stream, then puts the cursor at the content start
     * and leaves the window unloaded.
     */
    private void init(String fileName, String mode, int size) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(fileName);
            byte[] head = new byte[PROBE_SIZE];
            int r = is.read(head);
            if (r > 0) {
                // If fewer than three bytes were read, the unread slots stay zero, so the check
                // fails without an index error.
                if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                    hasBom = true;
                }
            }
        } catch (FileNotFoundException e) {
            // A missing file is only logged here; hasBom stays false.
            DebugLog.error(e);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        this.lastPos = super.length() - 1;
        // With the signature present the cursor starts BOM_SIZE bytes past the underlying file
        // pointer.
        this.position = getContentPointer();
        this.bufferSize = size;
        this.buffer = new byte[bufferSize];
        this.alignMask = ~((long) bufferSize - 1);

        this.bufferLength = 0;

        // Bounds of -1 put every offset outside the window, so the first seek loads it.
        this.bufferStart = -1;
        this.bufferEnd = -1;

    }

    /**
     * Moves the cursor just past the next newline, scanning the window from the cursor and seeking
     * to the next window start when the window runs out. With encoding 6 a newline byte counts
     * only when the following byte is zero, and the cursor also moves past that zero byte. If the
     * file ends first, the cursor stops at lastPos + 1, or stays put when it is already past the
     * last byte.
     */
    public void seekToNextLine() throws IOException {
        int offset;
        byte[] extBuf = null;
        int extLength = 0;
        int bufferOffset = 0;
        int i;

        while (true) {
            // Window index of the cursor; it is 0 on every pass after a seek to the next window
            // start.
            bufferOffset = (int) (this.position - this.bufferStart);
            offset = 0;

            for (i = bufferOffset; i < this.bufferLength; i++) {
                offset++;
                if (this.buffer[i] == '\n') {
                    if (encoding != 6) {
                        seek(this.position + offset);
                        return;
                    } else if (this.buffer[i + 1] == 0) {
                        seek(this.position + offset + 1);
                        return;
                    }
                }
            }

            if (extBuf == null) {
                if (this.position + offset > this.lastPos) {
                    if (offset == 0) {
                        return;
                    } else {
                        seek(this.position + offset);
                        return;
                    }
                } else {
                    extBuf = new byte[this.bufferSize];
                }
            }

            if ((bufferOffset + extLength + offset - bufferOffset) >= extBuf.length) {
                byte[] t = new byte[extBuf.length << 1];
                System.arraycopy(extBuf, 0, t, 0, extBuf.length);
                extBuf = t;
            }

            System.arraycopy(this.buffer, bufferOffset, extBuf, extLength, offset);
            if ((this.position + offset) > this.lastPos) {
                if (offset == 0) {
                    return;
                } else {
                    seek(this.position + offset);
                    return;
                }
            } else {
                // position + offset is bufferEnd + 1 here, so this seek loads the next window for
                // the next pass.
                seek(this.position + offset);
            }

            extLength += offset;
        }

    }

    /**
     * Returns the byte at pos, reloading the window when pos lies outside it, and leaves the
     * cursor at pos. Throws IOException when pos is past lastPos even after the seek.
     */
    public byte byteAt(final long pos) throws IOException {
        if (pos < bufferStart || pos > bufferEnd || pos > lastPos) {
            seek(pos);
            if (pos < bufferStart || pos > bufferEnd || pos > lastPos) {
                throw new IOException();
            }
        }
        // Set directly rather than through seek, so pos 0 stays 0 even when hasBom is set.
        position = pos;
        return buffer[(int) (pos - bufferStart)];
    }

    /**
     * Code passed to EncodingUtil.getCharsetName by decode; the value 6 also changes how the line
     * scans recognise newlines.
     */
    public void setEncoding(final int encoding) {
        this.encoding = encoding;
    }

    @Override
    public long getFilePointer() throws IOException {
        return position;
    }

    /**
     * Moves the cursor from the start of a line to the start of the previous one by scanning
     * backward for a newline. Example with "ab\ncd\n" and the cursor at 6: the scan starts at
     * index 4, finds the newline at 2 and seeks to 3. With the cursor at 3, the scan from index 1
     * finds nothing, so it seeks to 0 and then stops at the start.
     */
    public void seekToPrevLine() throws IOException {
        int i;
        int offset = 0;
        // The byte just before the cursor, index position - bufferStart - 1, is normally the
        // newline that ends the previous line; starting one byte earlier (two for encodings 6 and
        // 7) skips it, so the scan finds the newline before that one.
        switch (encoding) {
            case 7:
            case 6:
                offset = (int) (this.position - this.bufferStart - 3);
                break;
            default:
                offset = (int) (this.position - this.bufferStart - 2);
                break;
        }
        while (true) {

            // The scan includes index 0, so a newline in the first byte of a window is found.
            for (i = offset; i >= 0; i--) {
                if (this.buffer[i] == '\n') {
                    if (encoding != 6) {
                        seek(this.bufferStart + i + 1);
                        return;
                    } else if (this.buffer[i + 1] == 0) {
                        // With encoding 6 the line starts after the newline byte and its zero
                        // byte, hence + 2.
                        seek(this.bufferStart + i + 2);
                        return;
                    }
                }
            }

            // No newline within reach: stop at the content start, fall back to offset 0 in the
            // first window, or load the previous window.
            if (isAtStart()) {
                return;
            } else if (this.bufferStart == 0) {
                // seek(0) lands on the content start; the next pass rescans, finds nothing, and
                // isAtStart ends the loop.
                seek(0);
            } else {
                seek(this.bufferStart - this.bufferSize);
                // After a full scan i is -1, so the new start index is bufferSize - 1, the last
                // index of the previous window. If the start index was already negative because
                // the cursor sat within two bytes of the window start, the shortfall carries over:
                // a cursor exactly at the window start gives -2 and resumes at bufferSize - 2,
                // which still skips the terminator.
                offset = i < 0 ? (i + this.bufferSize + 1) : this.bufferSize;
                offset--;
            }
        }
    }

    /**
     * The underlying file pointer, shifted past the signature when hasBom is set.
     */
    public long getContentPointer() throws IOException {
        if (hasBom) {
            return super.getFilePointer() + BOM_SIZE;
        } else {
            return super.getFilePointer();
        }
    }

    public long getLastPos() {
        return lastPos;
    }

    @Override
    public long length() throws IOException {
        return max(lastPos + 1, super.length());
    }

    /**
     * True when the cursor is at the content start: offset 3 with the signature, 0 without it.
     */
    public boolean isAtStart() throws IOException {
        long offset = getFilePointer();
        if (hasBom) {
            offset -= BOM_SIZE;
        }
        return offset == 0;
    }

    /**
     * Decodes the bytes from start up to but not including end, then restores the cursor. Example:
     * start 10 and end 14 in one window decode bytes 10 to 13; with encoding 6 one extra byte is
     * included. If the end of the file comes before end, it returns what was read up to there, or
     * null when nothing was read.
     */
    public String readBetween(final long start, final long end) throws IOException {
        int i;

        // This local shadows the field and is the cursor restored before each return.
        long position = this.position;
        seek(start);

        boolean isStart = true;
        int bufferOffset = 0;
        int offset = 0;
        int extLength = 0;
        byte[] extBuf = null;

        while (true) {
            // scan with a local cursor; the file position only moves through seek
            long current = this.position;
            bufferOffset = (int) (current - this.bufferStart);
            offset = 0;
            for (i = bufferOffset; i < this.bufferLength; i++) {
                // The test comes before the counters advance, so the byte at end itself is
                // excluded.
                if (current == end) {
                    String ret = null;
                    if (isStart) {
                        ret = decode(this.buffer, bufferOffset,
                                encoding == 6 ? (offset + 1) : offset);
                    } else {
                        if (encoding == 6) {
                            offset++;
                        }
                        // The final piece can overflow the side array, so it is grown to exactly
                        // the needed size.
                        if ((extLength + offset) >= extBuf.length) {
                            byte[] t = new byte[(extLength + offset)];
                            System.arraycopy(extBuf, 0, t, 0, extBuf.length);
                            extBuf = t;
                        }

                        System.arraycopy(this.buffer, bufferOffset, extBuf, extLength, offset);
                        ret = decode(extBuf, 0, extLength + offset);
                    }
                    seek(position);
                    return ret;
                }
                current++;
                offset++;
            }

            if (extBuf == null) {
                if (this.position + offset > this.lastPos) {
                    if (offset == 0) {
                        return null;
                    } else {
                        String ret = decode(this.buffer, bufferOffset, offset + extLength);
                        seek(position);
                        return ret;
                    }
                } else {
                    extBuf = new byte[this.bufferSize];
                }
            }

            if ((bufferOffset + extLength + offset - bufferOffset) >= extBuf.length) {
                byte[] t = new byte[extBuf.length << 1];
                System.arraycopy(extBuf, 0, t, 0, extBuf.length);
                extBuf = t;
            }

            System.arraycopy(this.buffer, bufferOffset, extBuf, extLength, offset);
            if ((this.position + offset) > this.lastPos) {
                seek(position);
                if (offset == 0) {
                    return null;
                } else {
                    return decode(extBuf, 0, extLength + offset);
                }
            } else {
                // From here on the result is built in extBuf rather than decoded straight from the
                // window.
                isStart = false;
                seek(this.position + offset);
            }

            extLength += offset;
        }

    }

    @Override
    public int read(final byte[] b, final int off, int len) throws IOException {
        int ret;
        long pos;
        // The strict < lastPos sends a request that ends on the last byte down the file path.
        if (this.position + len - 1 <= bufferEnd && this.position + len - 1 < lastPos) {
            System.arraycopy(this.buffer, (int) (this.position - this.bufferStart), b, off, len);
            ret = len;
            pos = this.position + len - 1;
        } else {
            if (this.position + len - 1 > lastPos) {
                len = (int) (length() - this.position + 1);
            }
            // fillBuffer may have left the underlying pointer elsewhere, so it is placed at the
            // cursor first.
            super.seek(this.position);
            ret = super.read(b, off, len);
            // A zero or negative result gives pos = position - 1, so the cursor stays where it
            // was.
            pos = this.position + (ret > 0 ? ret : 0) - 1;
        }

        seek(pos + 1);

        return ret;
    }

    @Override
    public int read(final byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Returns the next line with its terminator (turned into spaces by decode) and moves the
     * cursor past it. A line inside the current window is decoded straight from buffer. A line
     * that crosses windows is copied piece by piece into extendedBuffer while seek steps to each
     * next window start. A last line without a newline is returned as is; null means nothing is
     * left.
     */
    public String readLine() throws IOException {

        // A cursor before the loaded window has no valid index into buffer, so null is returned.
        if ((int) (this.position - this.bufferStart) < 0) {
            return null;
        }

        boolean isStart = true;
        byte[] extendedBuffer = null;
        int bufferOffset = 0;
        int i, j, offsetExtendedBuffer = 0, offset = 0;

        while (true) {
            bufferOffset = (int) (this.position - this.bufferStart);
            offset = 0;

            for (i = bufferOffset; i < this.bufferLength; i++) {
                offset++;

                if (this.buffer[i] == '\n') {
                    if (isStart) {
                        if (encoding != 6) {
                            String ret = decode(this.buffer, bufferOffset, offset);
                            seek(this.position + offset);
                            return ret;
                        } else if (this.buffer[i + 1] == 0) {
                            String ret = decode(this.buffer, bufferOffset, offset + 1);
                            seek(this.position + offset + 1);
                            return ret;
                        }
                    } else {
                        if (encoding != 6) {
                            j = offsetExtendedBuffer + offset;
                        } else if (this.buffer[i + 1] == 0) {
                            offset++;
                            j = offsetExtendedBuffer + offset;
                        } else {
                            // With encoding 6 a newline byte not followed by zero is ordinary
                            // text, and the scan goes on.
                            continue;
                        }

                        // The last piece can overflow, so the array is grown to exactly j bytes.
                        if (j >= extendedBuffer.length) {
                            byte[] t = new byte[j];
                            System.arraycopy(extendedBuffer, 0, t, 0, extendedBuffer.length);
                            extendedBuffer = t;
                        }
                        System.arraycopy(this.buffer, bufferOffset, extendedBuffer,
                                offsetExtendedBuffer, offset);
                        seek(this.position + offset);
                        return decode(extendedBuffer, 0, j);
                    }
                }
            }

            if (extendedBuffer == null) {
                if (this.position + offset > this.lastPos) {
                    if (offset == 0) {
                        return null;
                    } else {
                        seek(this.position + offset);
                        offset += offsetExtendedBuffer;
                        return decode(this.buffer, bufferOffset, offset);
                    }
                } else {
                    extendedBuffer = new byte[this.bufferSize];
                }
            }

            // The test reduces to offsetExtendedBuffer + offset >= length. Before each copy
            // offsetExtendedBuffer is below the array length, and a piece is at most one window,
            // which is no longer than the array, so one doubling makes room.
            if ((bufferOffset + offsetExtendedBuffer + offset - bufferOffset) >= extendedBuffer.length) {
                byte[] t = new byte[extendedBuffer.length << 1];
                System.arraycopy(extendedBuffer, 0, t, 0, extendedBuffer.length);
                extendedBuffer = t;
            }

            System.arraycopy(this.buffer, bufferOffset, extendedBuffer, offsetExtendedBuffer, offset);
            if ((this.position + offset) > this.lastPos) {
                if (offset == 0) {
                    return null;
                } else {
                    seek(this.position + offset);
                    offset += offsetExtendedBuffer;
                    return decode(extendedBuffer, 0, offset);
                }
            } else {
                // Lands on the next window start, which loads it for the next pass.
                seek(this.position + offset);
            }

            offsetExtendedBuffer += offset;
            isStart = false;
        }
    }

    @Override
    public void seek(long pos) throws IOException {

        // Offset 0 maps to the content start when the signature is present.
        if (hasBom && pos == 0) {
            pos += BOM_SIZE;
        }

        if (pos < 0) {
            pos = 0;
        }

        // Only a target outside the window touches the file; moves within it just update the
        // cursor.
        if (pos < bufferStart || pos > bufferEnd) {
            if (pos < 0 || pos > lastPos) {
                // Past the last byte, only lastPos + 1 gets an empty window that starts there, so
                // line scans see the end of the file; other targets past it leave the window as it
                // was.
                if ((pos == 0 && lastPos == 0) || (pos == lastPos + 1)) {
                    this.bufferStart = pos;
                    this.bufferLength = 0;
                }
            } else {
                // Aligns the window to a multiple of bufferSize: with 12288-byte windows, offset
                // 30000 loads the window starting at 24576.
                this.bufferStart = pos - (pos % bufferSize);
                this.bufferLength = this.fillBuffer();
            }
            this.bufferEnd = this.bufferStart + this.bufferSize - 1;
        }

        this.position = pos;
    }

    @Override
    public void setLength(long newLength) throws IOException {
        if (newLength > 0) {
            // Keeps lastPos as the last byte index: length 100 gives 99, and 0 or less gives -1.
            this.lastPos = newLength - 1;
        } else {
            this.lastPos = -1;
        }
        super.setLength(newLength);
    }


    /**
     * Reads the next line as readLine does and moves past it, but returns "" instead of the text
     * when the line, terminator included, has maxLength bytes or more. Example: with maxLength
     * 100, a 120-byte line yields "" and the cursor still skips all 120 bytes.
     */
    public String readLineLimited(long maxLength)
            throws IOException {
        int i;
        int offsetExtendedBuffer = 0;
        byte[] extendedBuffer = null;
        boolean isStart = true;
        int bufferOffset = 0;
        int offset = 0;

        while (true) {
            bufferOffset = (int) (this.position - this.bufferStart);
            offset = 0;

            for (i = bufferOffset; i < this.bufferLength; i++) {
                offset++;

                if (this.buffer[i] == '\n') {
                    if (isStart) {
                        if (encoding != 6) {
                            String ret = "";
                            if (offset < maxLength) {
                                ret = decode(this.buffer, bufferOffset, offset);
                            }

                            seek(this.position + offset);
                            return ret;
                        } else if (this.buffer[i + 1] == 0) {
                            String ret = "";
                            // With encoding 6 the zero byte after the newline counts toward the
                            // limit.
                            if (offset + 1 < maxLength) {
                                ret = decode(this.buffer, bufferOffset, offset + 1);
                            }
                            seek(this.position + offset + 1);
                            return ret;
                        }
                    } else {
                        int total;

                        if (encoding != 6) {
                            total = offsetExtendedBuffer + offset;
                        } else if (this.buffer[i + 1] == 0) {
                            offset++;
                            total = offsetExtendedBuffer + offset;

                        } else {
                            continue;
                        }

                        if (total >= extendedBuffer.length) {
                            byte[] t = new byte[total];
                            System.arraycopy(extendedBuffer, 0, t, 0, extendedBuffer.length);
                            extendedBuffer = t;
                        }
                        System.arraycopy(this.buffer, bufferOffset, extendedBuffer,
                                offsetExtendedBuffer, offset);

                        seek(this.position + offset);

                        String ret = "";
                        if (total < maxLength) {
                            ret = decode(extendedBuffer, 0, total);
                        }

                        return ret;
                    }
                }
            }

            if (extendedBuffer == null) {
                if (this.position + offset > this.lastPos) {
                    if (offset == 0) {
                        return null;
                    } else {
                        seek(this.position + offset);
                        offset += offsetExtendedBuffer;
                        String ret = "";
                        if (offset < maxLength) {
                            ret = decode(this.buffer, bufferOffset, offset);
                        }
                        return ret;
                    }
                } else {
                    extendedBuffer = new byte[this.bufferSize];
                }
            }

            if ((bufferOffset + offsetExtendedBuffer + offset - bufferOffset) >= extendedBuffer.length) {
                byte[] t = new byte[extendedBuffer.length << 1];
                System.arraycopy(extendedBuffer, 0, t, 0, extendedBuffer.length);
                extendedBuffer = t;
            }

            System.arraycopy(this.buffer, bufferOffset, extendedBuffer, offsetExtendedBuffer, offset);
            if ((this.position + offset) > this.lastPos) {
                if (offset == 0) {
                    return null;
                } else {
                    seek(this.position + offset);
                    offset += offsetExtendedBuffer;
                    String ret = "";
                    if (offset < maxLength) {
                        ret = decode(extendedBuffer, 0, offset);
                    }
                    return ret;
                }
            } else {
                seek(this.position + offset);
            }

            offsetExtendedBuffer += offset;

            isStart = false;

        }
    }

    /**
     * Collects the lines between byte offsets start and end, then returns the cursor to where it
     * was. Whole lines are added while the cursor stays at or before end; the line that crosses
     * end is replaced by its part up to end, taken from readBetween. Example with 10-byte lines,
     * start 0 and end 15: bytes 0 to 9 are added whole, and the next line runs past 15, so bytes
     * 10 to 14 are added. I/O errors are logged and end the loop, leaving the lines gathered so
     * far; the result is null when end is before start.
     */
    public List<String> readLines(long start, long end)
    {
        if (end < start) return null;
        final long currentOffset = position;

        List<String> ret = new ArrayList<String>();
        // Moves the cursor through seek, so readLine works from the window holding start.
        try {
            seek(start);
        } catch (IOException e) {
            Logger.logException(e);
        }
        long tempPosition = -1;
        while (true) {
            try {
                // Start of the line about to be read, used for the partial read after the loop.
                tempPosition = position;
                String str = this.readLine();
                if (position > end || str == null) {
                    break;
                }

                ret.add(str);
            } catch (IOException e) {
                Logger.logException(e);
                break;
            }
        }
        if (position > end && tempPosition > -1) {
            try {
                ret.add(this.readBetween(tempPosition, end));
            } catch (IOException e) {
                Logger.logException(e);
            }
        }

        try {
            this.seek(currentOffset);
        } catch (IOException e) {
            Logger.logException(e);
        }

        // Reassigning the field restores the saved value exactly, including 0 when hasBom is set,
        // which seek would turn into 3.
        position = currentOffset;
        return ret;
    }

}
