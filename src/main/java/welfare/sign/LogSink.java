package welfare.sign;

import org.jetbrains.annotations.NotNull;

/**
 * Receives text messages, int codes and a two-int validity check.
 */
public interface LogSink {
    void onMessage(@NotNull String message);

    void onCode(int code);

    boolean isValid(int first, int second);
}
