package app.locale;

import dev.b3nedikt.restring.PluralKeyword;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Read access to strings, string arrays and plurals, each grouped by locale first. None of the
 * getters returns null.
 */
public interface StringRepository {
    /**
     * All the string arrays, indexed by language, then string array id.
     */
    @NotNull
    Map<Locale, Map<String, CharSequence[]>> getStringArrays();
    @NotNull
    Set<Locale> getLocales();

    /**
     * All the strings, indexed by language, then string id.
     */
    @NotNull
    Map<Locale, Map<String,CharSequence>> getStrings();

    /**
     * All the plurals, indexed by language, then string id, then plural keyword.
     */
    @NotNull
    Map<Locale, Map<String, Map<PluralKeyword, CharSequence>>> getPlurals();
}
