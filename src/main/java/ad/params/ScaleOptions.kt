/*
 * Holds a scale value and two flags, built either directly or through a chainable builder whose
 * defaults match the constructor's: scale 0.5 and both flags false.
 */
package ad.params

import io.bidmachine.rendering.utils.l_2

class ScaleOptions(
    @l_2
    val scale: Float = 0.5f,
    val flagFirst: Boolean = false,
    val flagSecond: Boolean = false
) {
    class Builder {
        private var scale = 0.5f
        private var flagFirst = false
        private var flagSecond = false

        fun build(): ScaleOptions {
            return ScaleOptions(
                scale, flagFirst, flagSecond
            )
        }

        /**
         * Each setter returns the same builder, so calls can chain before build.
         */
        fun setFlagSecond(flagSecond: Boolean): Builder {
            this.flagSecond = flagSecond
            return this
        }

        fun setFlagFirst(flagFirst: Boolean): Builder {
            this.flagFirst = flagFirst
            return this
        }

        fun setScale(@l_2 scale: Float): Builder {
            this.scale = scale
            return this
        }
    }
}
