package app.locale;

import dev.b3nedikt.restring.PluralKeyword;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Redeclares the StringRepository getters with the same non-null contracts.
 */
public interface TranslationStore extends StringRepository {
    /**
     * All the string arrays, indexed by language, then string array id.
     */
    @Override
    @NotNull
    Map<Locale, Map<String, CharSequence[]>> getStringArrays();

    /**
     * The locales this store covers; never null, though it may be empty.
     */
    @Override
    @NotNull
    Set<Locale> getLocales();

    /**
     * All the strings, indexed by language, then string id.
     */
    @Override
    @NotNull
    Map<Locale, Map<String,CharSequence>> getStrings();

    /**
     * All the plurals, indexed by language, then string id, then plural keyword.
     */
    @Override
    @NotNull
    Map<Locale, Map<String, Map<PluralKeyword, CharSequence>>> getPlurals();

}
