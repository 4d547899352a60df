/*
 * Wraps a plain error text that toString returns unchanged; fromThrowable substitutes "Unknown
 * error" when the Throwable has no message.
 */
package ad.params

import app.annotation3.ExposedApi

class ErrorMessage {
    val message: String

    constructor(message: String) {
        this.message = message
    }

    override fun toString(): String {
        return message
    }

    companion object {
        @JvmStatic
        @ExposedApi
        fun fromThrowable(throwable: Throwable): ErrorMessage {
            return ErrorMessage(throwable.message ?: "Unknown error")
        }
    }
}
