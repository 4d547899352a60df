/*
 * Holds a current Locale that callers set and read back, plus an enabled flag.
 */
package app.locale;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public interface LocaleProvider {
    void setLocale(@NotNull Locale locale);
    @NotNull
    Locale getLocale();

    boolean isEnabled();
}
