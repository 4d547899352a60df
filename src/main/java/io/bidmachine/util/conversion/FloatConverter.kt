/*
 * Converts values to Float; Int and Long convert directly, and other non-string objects, such as a
 * Double, are parsed from their text.
 */
package io.bidmachine.util.conversion

class FloatConverter : ValueConverter<Float?>() {

    override fun fromObject(value: Any): Float? = when (value) {
        is Int -> value.toFloat()
        is Long -> value.toFloat()
        is String -> convert(value)
        else -> fromString(value.toString())
    }

    override fun fromString(value: String): Float? =
        try {
            value.toFloat()
        } catch (ignored: Throwable) {
            // Text that fails to parse gives null instead of throwing.
            null
        }


}
