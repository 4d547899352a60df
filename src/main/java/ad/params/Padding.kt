/*
 * Holds four padding values in left, top, right, bottom order. It can build them from
 * comma-separated text and apply them to a view, where the view extension converts each value from
 * dp to pixels before setting the padding.
 */
package ad.params

import android.view.View

class Padding(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    /**
     * True only when all four sides are exactly zero.
     */
    fun isEmpty(): Boolean {
        return left == 0f && top == 0f && right == 0f && bottom == 0f
    }

    companion object PaddingFactory {
        @JvmStatic
        fun parse(s: String?): Padding? {
            val list = s?.split(",")
            // Null input or fewer than four parts yields null, and parts after the fourth are
            // ignored, so "1, 2,3 ,4,9" gives 1, 2, 3, 4.
            if (list == null || list.size < 4) {
                return null
            }
            return try {
                Padding(
                    list[0].trim().toFloat(),
                    list[1].trim().toFloat(),
                    list[2].trim().toFloat(),
                    list[3].trim().toFloat()
                )
            } catch (e: Exception) {
                // If any part fails to parse as a float, such as "a", the whole result is null.
                null
            }
        }

        /**
         * A null padding leaves the view unchanged, because the extension returns early.
         */
        @JvmStatic
        fun applyTo(view: View, padding: Padding?) {
            view.applyPadding(padding)
        }
    }
}
