package com.tormelin.content.response.parser;

import com.tormelin.netutil.PacketReader;

/**
 * Reads an optional object: a count, then, when it is above zero, the object in its section.
 */
public class ProtocolSingleParser<T> implements ProtocolParser<T> {
    private final ProtocolParser<T> parser;

    public ProtocolSingleParser(ProtocolParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public T parse(PacketReader pr) {
        if (pr.readInt() <= 0) {
            return null;
        }
        pr.beginSection();
        T item = parser.parse(pr);
        pr.endSection();
        return item;
    }
}
