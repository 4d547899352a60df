package textutils

/**
 * Blank and equality checks on texts that may be null.
 */
object TextChecks {
    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isBlank(text: String?): Boolean = text == null || text.isBlank()

    /** Whether both texts are equal; case counts only when caseSensitive is true. Two nulls are the same. */
    @JvmStatic
    fun isSame(first: String?, second: String?, caseSensitive: Boolean): Boolean =
        first.equals(second, ignoreCase = !caseSensitive)
}
