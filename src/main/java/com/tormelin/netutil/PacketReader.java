package com.tormelin.netutil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a binary ("Nd") answer. All numbers are big-endian; a string is an int byte count
 * followed by that many UTF-8 bytes (a count of zero or less is an empty string); a byte flag is
 * one byte. The packet starts with a header: the result state (int) and its message (string).
 * A section is an int byte count followed by the section's body; ending a section skips whatever
 * of that body was not read, so newer servers may append fields. A list is an int count of
 * sections, and a single object is one section with no count before it.
 */
public class PacketReader {
    public static final int RESULT_SUCCESS = 10000;

    private final ByteBuffer buffer;
    private final Deque<Integer> sectionEnds = new ArrayDeque<>();
    private int resultState;
    private String errorMessage;

    public PacketReader(byte[] data) {
        buffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
    }

    /**
     * Reads the result state and message; true when the packet holds a successful answer.
     */
    public boolean readHeader() {
        if (buffer.remaining() < 4) {
            return false;
        }
        resultState = readInt();
        errorMessage = readString();
        return resultState == RESULT_SUCCESS;
    }

    public int getResultState() {
        return resultState;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public byte readByte() {
        return buffer.remaining() >= 1 ? buffer.get() : 0;
    }

    public int readInt() {
        return buffer.remaining() >= 4 ? buffer.getInt() : 0;
    }

    public long readLong() {
        return buffer.remaining() >= 8 ? buffer.getLong() : 0L;
    }

    public float readFloat() {
        return buffer.remaining() >= 4 ? buffer.getFloat() : 0f;
    }

    public String readString() {
        int length = readInt();
        if (length <= 0) {
            return "";
        }
        length = Math.min(length, buffer.remaining());
        String value = new String(buffer.array(), buffer.position(), length, StandardCharsets.UTF_8);
        buffer.position(buffer.position() + length);
        return value;
    }

    public void beginSection() {
        int length = readInt();
        int end = Math.min(buffer.position() + Math.max(length, 0), buffer.limit());
        sectionEnds.push(end);
    }

    public void endSection() {
        if (!sectionEnds.isEmpty()) {
            buffer.position(sectionEnds.pop());
        }
    }
}
