package app.locale;

import annotation.Nullable2;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Every resolve method may return null, so callers must handle a missing locale.
 */
public interface LocaleResolver {
    @Nullable2
    Locale resolveLocale(@NotNull Locale locale, @NotNull String string);

    @Nullable2
    Locale resolveFallbackLocale(@NotNull Locale locale, @NotNull String string);

    @Nullable2
    Locale resolveCountryLocale(@NotNull Locale locale, @NotNull String string);
}
