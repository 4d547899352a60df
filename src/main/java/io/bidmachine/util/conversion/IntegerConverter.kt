/*
 * Converts values to Int, giving null for anything that is neither a Number nor a String.
 */
package io.bidmachine.util.conversion

class IntegerConverter : ValueConverter<Int?>() {

    /**
     * Fractional numbers truncate toward zero, so 2.9 becomes 2.
     */
    override fun fromObject(value: Any): Int? = when (value) {
        is Number -> value.toInt()
        is String -> convert(value)
        else -> null
    }

    override fun fromString(value: String): Int? =
        try {
            value.toInt()
        } catch (ignored: Throwable) {
            null
        }


}
