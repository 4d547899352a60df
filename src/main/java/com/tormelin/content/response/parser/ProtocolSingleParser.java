package com.tormelin.content.response.parser;

import com.tormelin.netutil.PacketReader;

/**
 * Reads one object in its section; unlike a list, no element count comes before it.
 */
public class ProtocolSingleParser<T> implements ProtocolParser<T> {
    private final ProtocolParser<T> parser;

    public ProtocolSingleParser(ProtocolParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public T parse(PacketReader pr) {
        pr.beginSection();
        T item = parser.parse(pr);
        pr.endSection();
        return item;
    }
}
