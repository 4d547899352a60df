/*
 * Converts values to Double; Int and Long widen directly, and other non-string objects are parsed
 * from their toString text.
 */
package io.bidmachine.util.conversion

class DoubleConverter : ValueConverter<Double?>() {

    override fun fromObject(value: Any): Double? = when (value) {
        is Int -> value.toDouble()
        is Long -> value.toDouble()
        is String -> convert(value)
        else -> fromString(value.toString())
    }

    override fun fromString(value: String): Double? =
        try {
            value.toDouble()
        } catch (ignored: Throwable) {
            // Unparsable text, such as "abc", gives null rather than an exception.
            null
        }


}
