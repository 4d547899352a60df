/*
 * Callback notified at the start and end of a request, which it receives as a Cancelable handle.
 */
package app.response;

import org.jetbrains.annotations.NotNull;

public interface RequestListener {
    void onRequestStart(@NotNull Cancelable request);
    void onRequestEnd(@NotNull Cancelable request);
}
