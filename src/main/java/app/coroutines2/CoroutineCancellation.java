/*
 * Static helpers that build a CancellationException with an attached cause, either from an
 * explicit message or by reusing the cause's text, plus an empty public method.
 */
package app.coroutines2;

import java.util.concurrent.CancellationException;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class CoroutineCancellation {


    @SinceKotlin(version = "1.4")
    @InlineOnly
    private static final CancellationException cancellationWithCause(String message, Throwable cause) {
        CancellationException exception = new CancellationException(message);
        exception.initCause(cause);
        return exception;
    }


    @SinceKotlin(version = "1.4")
    @InlineOnly
    private static final CancellationException cancellationFrom(Throwable cause) {
        // A null cause yields a null message instead of a NullPointerException; otherwise the
        // message is cause.toString().
        CancellationException exception = new CancellationException(cause != null ? cause.toString() : null);
        exception.initCause(cause);
        return exception;
    }

    // Intentionally empty.
    @SinceKotlin(version = "1.4")
    public static void noOp() {
    }
}
