/*
 * Three lookups, each taking a non-null Locale and a non-null String and returning a matching
 * Locale, or null when none is found.
 */
package app.locale;

import androidx.annotation.Nullable;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public interface LocaleResolver {
    @Nullable
    Locale resolveLocale(@NotNull Locale locale, @NotNull String string);

    @Nullable
    Locale resolveFallbackLocale(@NotNull Locale locale, @NotNull String string);

    @Nullable
    Locale resolveCountryLocale(@NotNull Locale locale, @NotNull String string);
}
