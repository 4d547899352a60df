// Stand-in for Restring (dev.b3nedikt.restring:restring, not served by Maven Central): the strings
// that replace the app's own string resources, by locale, then resource entry name.
package dev.b3nedikt.restring;

import java.util.Locale;
import java.util.Map;

public interface StringRepository {
    Map<Locale, Map<String, CharSequence>> getStrings();
}
