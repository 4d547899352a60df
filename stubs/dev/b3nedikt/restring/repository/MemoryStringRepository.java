// Stand-in for Restring (dev.b3nedikt.restring:restring, not served by Maven Central): a
// StringRepository kept in memory.
package dev.b3nedikt.restring.repository;

import dev.b3nedikt.restring.StringRepository;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryStringRepository implements StringRepository {

    private final Map<Locale, Map<String, CharSequence>> strings = new ConcurrentHashMap<>();

    @Override
    public Map<Locale, Map<String, CharSequence>> getStrings() {
        return strings;
    }
}
