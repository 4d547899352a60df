package com.tormelin.content.response.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most MAX_COUNT entries, dropping the one used longest ago.
 */
public class CountLinkHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final int MAX_COUNT = 32;

    public CountLinkHashMap() {
        super(16, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > MAX_COUNT;
    }
}
