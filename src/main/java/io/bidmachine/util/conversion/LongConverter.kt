/*
 * Converts values to Long; objects that are neither numbers nor strings give null.
 */
package io.bidmachine.util.conversion

class LongConverter : ValueConverter<Long?>() {

    override fun fromObject(value: Any): Long? = when (value) {
        is Number -> value.toLong()
        is String -> convert(value)
        else -> null
    }

    /**
     * The text must be a whole number, so "12.5" gives null.
     */
    override fun fromString(value: String): Long? =
        try {
            value.toLong()
        } catch (ignored: Throwable) {
            null
        }


}
