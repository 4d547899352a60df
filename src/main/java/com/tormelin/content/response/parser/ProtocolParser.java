package com.tormelin.content.response.parser;

import com.tormelin.netutil.PacketReader;

/**
 * Reads one object of a binary answer.
 */
public interface ProtocolParser<T> {
    T parse(PacketReader pr);
}
