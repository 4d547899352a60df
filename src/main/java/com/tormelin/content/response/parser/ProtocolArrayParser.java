/*
 * Wraps an element parser and applies it once per element on the shared PacketReader, bracketing
 * each element with beginSection and endSection.
 */
package com.tormelin.content.response.parser;

import com.tormelin.netutil.PacketReader;

import java.util.ArrayList;

/**
 * Reads a list: a count, then each object in its own section.
 */
public class ProtocolArrayParser<T> {
    private final ProtocolParser<T> parser;

    public ProtocolArrayParser(ProtocolParser<T> parser) {
        this.parser = parser;
    }

    public ArrayList<T> parse(PacketReader pr) {
        int count = pr.readInt();
        // A negative count gives an empty list: for example, -1 clamps the capacity to 0 and the
        // loop never runs.
        ArrayList<T> list = new ArrayList<>(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            pr.beginSection();
            list.add(parser.parse(pr));
            pr.endSection();
        }
        return list;
    }
}
