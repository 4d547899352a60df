/*
 * Describes one phase of an ad: its index, playback settings, ad and control elements, countdown
 * controllers, state group names, custom and animation settings, and the actions to run for each
 * event from each named source. The builder starts every collection empty and the background
 * colour at black, gathers entries through chained calls, and build() passes its own collections
 * to the constructor. Event actions are stored in two levels, first by source name and then by
 * event type. They are read back through getEventTypesBySource, which returns null for an unknown
 * source.
 */
package ad.params

import android.graphics.Color
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.EventType
import io.bidmachine.util.U
import io.bidmachine.util.V
import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap

class AdPhaseParams(val phaseIndex: Int,
                    val playbackParams: PlaybackParams? = null,
                    @Deprecated(message = "BackgroundColor has been replaced by the more versatile Background model",
                            replaceWith = ReplaceWith("", "io.bidmachine.rendering.model.Background")
                    ) val backgroundColor: Int? = Color.BLACK,
                    val adsList: List<AdElementParams>,
                    val controlsList: List<AdElementParams>,
                    val methodParamsList: List<CountdownController>,
                    val sourceEventTypeMap: Map<String, Map<EventType, List<EventAction>>>,
                    val customParams: Map<String, String>,
                    val animationParams: Map<AnimationEventType, AnimationParams>,
                    val stateGroups: List<String>
) {
    fun getCustomParam(key: String) = customParams[key]
    /**
     * Returns the whole event-type map for the source, so callers still have to look up their
     * event type in it, and that entry may be absent.
     */
    fun getEventTypesBySource(sourceName: String): Map<EventType, List<EventAction>>? = sourceEventTypeMap[sourceName]

    class AdPhaseParamsBuilder(private val phaseIndex: Int) {
        private var playbackParams: PlaybackParams? = null
        private var backgroundColor: Int = Color.BLACK
        private val ads: MutableList<AdElementParams> = ArrayList()
        private val controls: MutableList<AdElementParams> = ArrayList()
        private val methodParams: MutableList<CountdownController> = ArrayList()
        private val sourceEventTypes: MutableMap<String, MutableMap<EventType, MutableList<EventAction>>> = HashMap()
        private val customParams: MutableMap<String, String> = HashMap()
        private val animationParams: MutableMap<AnimationEventType, AnimationParams> = EnumMap(AnimationEventType::class.java)
        private val stateGroups: MutableList<String> = ArrayList()

        fun addAd(ad: AdElementParams) = this.also { this.ads.add(ad) }
        /**
         * Animations are keyed by their own event, so adding two with the same event keeps only
         * the later one.
         */
        fun addAnimationParams(params: AnimationParams) = this.also { animationParams[params.event] = params }
        fun addControl(control: AdElementParams) = this.also { controls.add(control) }

        /**
         * Event params with no tasks are ignored before any map is touched, so no source or event
         * type ends up with an empty entry.
         */
        fun addEventParams(eventParams: EventParams) = this.also {
            val eTaskParamsList = eventParams.eventTaskParamsList
            if (eTaskParamsList.isEmpty()) return@also

            val  source: String = eventParams.source
            // The per-source map is created lazily as an EnumMap on first use and stored back, so
            // later calls for the same source reuse it.
            val eventTypeMap: MutableMap<EventType, MutableList<EventAction>> =
                    sourceEventTypes[source] ?: EnumMap<EventType, MutableList<EventAction>>(EventType::class.java).also {
                        sourceEventTypes[source] = it
                    }

            val eTaskParamsTmpList: MutableList<EventAction> = eventTypeMap[eventParams.eventType] ?: ArrayList<EventAction>().also {
                        eventTypeMap[eventParams.eventType] = it
            }

            // Actions are appended, never replaced: two event params with source "video" and the
            // same event type, carrying two tasks and one task, leave a list of three actions in
            // the order they were added.
            eTaskParamsTmpList.addAll(eTaskParamsList)
        }

        fun addMethodParam(methodParams: CountdownController) = this.also {
            this.methodParams.add(methodParams)
        }

        fun addStateGroup(stateGroup: String) = this.also { this.stateGroups.add(stateGroup) }
        /**
         * The collections are shared with the built instance, not copied, so further builder calls
         * after build() show up in the params already built.
         */
        fun build() = AdPhaseParams(phaseIndex = phaseIndex, playbackParams = playbackParams, backgroundColor = backgroundColor,
                adsList = ads, controlsList = controls, methodParamsList = methodParams, sourceEventTypeMap = sourceEventTypes,
                customParams = customParams, animationParams = animationParams, stateGroups = stateGroups)

        fun addAllAds(list: MutableList<AdElementParams>?) = this.also { U(ads, list) }

        fun addAllAnimationParams(map: MutableMap<AnimationEventType, AnimationParams>?) = this.also {
            V(animationParams, map)
        }

        fun setPlaybackParams(playbackParams: PlaybackParams?) = this.also { this@AdPhaseParamsBuilder.playbackParams = playbackParams }

        @Deprecated(message = "BackgroundColor has been replaced by the more versatile Background model",
                replaceWith = ReplaceWith("", "io.bidmachine.rendering.model.Background")
        )
        fun setBackgroundColor(backgroundColor: Int) = this.also {
            this@AdPhaseParamsBuilder.backgroundColor = backgroundColor
        }

        fun addAllControls(list: MutableList<AdElementParams>?) = this.also { U(controls, list) }

        fun addAllCustomParams(map: MutableMap<String, String>?) = this.also {
            V(customParams, map)
        }

        fun addAllSourceEventTypes(map: Map<String, MutableMap<EventType, MutableList<EventAction>>>?) = this.also {
            V(sourceEventTypes, map)
        }

        fun addAllMethodParams(list: MutableList<CountdownController>?) = this.also {
            U(methodParams, list)
        }

        fun addAllStateGroups(list: MutableList<String>?) = this.also { U(stateGroups, list) }
    }
}
