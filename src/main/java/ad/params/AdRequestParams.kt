/*
 * Describes a whole ad request: the cache type, the ordered queue of phases, visibility settings,
 * an optional default phase, orientation, playback settings and custom parameters. The builder
 * leaves every field unset or empty until build(). build() then fills in defaults for the cache
 * type and the visibility settings, so the result always has non-null values for both.
 */
package ad.params

import io.bidmachine.rendering.internal.o_2
import io.bidmachine.rendering.model.CacheType
import io.bidmachine.rendering.model.Orientation
import io.bidmachine.util.U
import io.bidmachine.util.V
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue

class AdRequestParams(val cacheType: CacheType,
                      val adPhaseParamsQueue: Queue<AdPhaseParams>,
                      val visibilityParams: VisibilityParams,
                      val defaultPhase: AdPhaseParams? = null,
                      val orientation: Orientation? = null,
                      val playbackParams: PlaybackParams? = null,
                      val customParams: Map<String, String>
) {
    fun getCustomParam(key: String) = customParams[key]
    
    class AdRequestParamsBuilder {
        private var cacheType: CacheType? = null
        private var defaultPhase: AdPhaseParams? = null
        private var visibilityParams: VisibilityParams? = null
        private var orientation: Orientation? = null
        private var playbackParams: PlaybackParams? = null
        /**
         * A LinkedList queue keeps phases in the order they were added, so the first one added is
         * the first one taken out.
         */
        private val adPhaseParamsQueue: Queue<AdPhaseParams> = LinkedList()
        private val customParams: MutableMap<String, String> = HashMap()

        fun addAdPhaseParams(adPhaseParams: AdPhaseParams) = this.also {
            adPhaseParamsQueue.add(adPhaseParams)
        }

        /**
         * When no cache type was set, the value returned by o_2.a.d() is used, and when no
         * visibility settings were set, a freshly built default VisibilityParams is used. The
         * phase queue and custom map are passed by reference, so later builder calls affect the
         * built instance.
         */
        fun build() = AdRequestParams(cacheType = cacheType ?: o_2.a.d(),
                adPhaseParamsQueue = adPhaseParamsQueue,
                visibilityParams = visibilityParams ?: VisibilityParams.Builder().build(),
                defaultPhase = defaultPhase,
                orientation = orientation,
                playbackParams = playbackParams,
                customParams = customParams
        )

        fun addAllAdPhaseParams(queue: Queue<AdPhaseParams>?) = this.also {
            U(adPhaseParamsQueue, queue)
        }

        fun setPlaybackParams(playbackParams: PlaybackParams?) = this.also {
            this.playbackParams = playbackParams
        }

        /**
         * Unlike the other setters, this one takes a non-null value, so the cache type stays unset
         * only if it is never called.
         */
        fun setCacheType(cacheType: CacheType) = this.also { this@AdRequestParamsBuilder.cacheType = cacheType }

        fun addAllCustomParams(map: Map<String, String>?) = this.also {
            V(customParams, map)
        }

        fun setOrientation(orientation: Orientation?) = this.also { this@AdRequestParamsBuilder.orientation = orientation }
        fun setDefaultPhase(defaultPhase: AdPhaseParams?) = this.also { this@AdRequestParamsBuilder.defaultPhase = defaultPhase }
        fun setVisibilityParams(visibilityParams: VisibilityParams?) = this.also { this@AdRequestParamsBuilder.visibilityParams = visibilityParams }
    }
}
