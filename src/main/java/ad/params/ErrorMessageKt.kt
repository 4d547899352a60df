/*
 * Extension shortcut that delegates to ErrorMessage.fromThrowable, so it keeps that method's
 * fallback text.
 */
package ad.params

fun Throwable.toErrorMessage(): ErrorMessage {
    return ErrorMessage.fromThrowable(this)
}
