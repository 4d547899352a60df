package welfare.sign;

import org.jetbrains.annotations.NotNull;

/**
 * Shows text or string-resource messages and tells whether a click may pass (false while the same
 * id repeats within the interval).
 */
public interface LogSink {
    void showText(@NotNull String message);

    void showResId(int resId);

    boolean isFastClick(int id, int intervalMillis);
}
