// Stand-in for Restring (dev.b3nedikt.restring:restring, not served by Maven Central): the current
// locale and the string repository; contexts are wrapped by the project's own copy of the library's
// RestringContextWrapper (src/main/java/dev/b3nedikt/restring), whose resources are
// RestringResources.
package dev.b3nedikt.restring;

import android.content.Context;
import android.content.res.Resources;

import dev.b3nedikt.restring.repository.MemoryStringRepository;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Restring {

    private static volatile Locale locale = Locale.getDefault();
    private static volatile StringRepository stringRepository = new MemoryStringRepository();

    private Restring() {
    }

    public static Locale getLocale() {
        return locale;
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    public static StringRepository getStringRepository() {
        return stringRepository;
    }

    public static void setStringRepository(StringRepository repository) {
        stringRepository = repository;
    }

    public static Context wrapContext(Context base) {
        return RestringContextWrapper.Companion.create(base, stringRepository);
    }

    public static Resources wrapResources(Context context, Resources resources) {
        return new RestringResources(resources, stringRepository, context);
    }

    /** Adds (or replaces) the given strings of a locale. */
    public static void putStrings(Locale forLocale, Map<String, String> strings) {
        Map<Locale, Map<String, CharSequence>> all = stringRepository.getStrings();
        Map<String, CharSequence> forIt = all.get(forLocale);
        if (forIt == null) {
            forIt = new HashMap<>();
            all.put(forLocale, forIt);
        }
        if (strings != null) {
            forIt.putAll(strings);
        }
    }
}
