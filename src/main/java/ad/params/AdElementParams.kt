/*
 * Describes one ad element: its type, layout and appearance, an optional resource, fallback,
 * render and extra parameters, child elements, and custom and animation settings keyed by string
 * or by animation event. The nested builder gathers the optional parts through chained calls that
 * each return the same builder. build() then hands every gathered value to the constructor, which
 * normalizes the name and resolves the alias. The two getter methods look up a single key and
 * return null when it is absent.
 */
package ad.params

import ad.render.RenderParams
import io.bidmachine.rendering.model.AdElementType
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.util.V
import java.util.EnumMap
import java.util.HashMap
import java.util.Locale

class AdElementParams(val adElementType: AdElementType,
                      name: String,
                      val resource: ParagraphViewHelper? = null,
                      @Deprecated(message = "Source has been replaced by the more versatile Resource model",
                              replaceWith = ReplaceWith("", "io.bidmachine.rendering.model.Resource")
                      ) val url: String? = null,
                      val fallback: String? = null,
                      alias: String? = null,
                      val elementLayoutParams: ElementLayoutParams,
                      val appearanceParams: AppearanceParams,
                      val customParams: Map<String, String> = HashMap(),
                      val animationParams: Map<AnimationEventType, AnimationParams> = EnumMap(AnimationEventType::class.java),
                      val renderParams: RenderParams? = null,
                      val elements: List<Element2>? = null,
                      val extraParams: BalanceHolder? = null
) {
    /**
     * The name is lower-cased with the English locale, so the result does not depend on the device
     * locale; for example "CloseBtn" becomes "closebtn". The builder passes the name unchanged, so
     * this is the only place it is normalized.
     */
    val name: String = name.toLowerCase(Locale.ENGLISH)
    val alias: String?

    init {
        // An explicit alias wins; when it is null the deprecated url is used instead, so alias is
        // null only when both are null.
        this.alias = alias ?: url
    }

    /**
     * Returns null when no animation is registered for the event.
     */
    fun getAnimationParam(eventType: AnimationEventType) = animationParams[eventType]
    fun getCustomParam(key: String) = customParams[key]

    /**
     * The four constructor arguments are the required fields; everything else starts null or empty
     * and may be set through the chained methods in any order before build().
     */
    class AdElementParamsBuilder(private val adElementType: AdElementType,
                                 private val name: String,
                                 private val elementLayoutParams: ElementLayoutParams,
                                 private val appearanceParams: AppearanceParams) {
        private var resource: ParagraphViewHelper? = null
        private var url: String? = null
        private var fallback: String? = null
        private var alias: String? = null
        private val customParams: MutableMap<String, String> = HashMap()
        private val animationParams: MutableMap<AnimationEventType, AnimationParams> = EnumMap(AnimationEventType::class.java)
        private var renderParams: RenderParams? = null
        private var elements: List<Element2>? = null
        private var extraParams: BalanceHolder? = null

        /**
         * A second animation for the same event replaces the earlier one, since the map holds one
         * entry per event type.
         */
        fun addAnimation(eventType: AnimationEventType, animationParams: AnimationParams) = this.also {
            this.animationParams[eventType] = animationParams
        }

        /**
         * The builder's own custom and animation maps are passed by reference, not copied, so
         * calls on this builder after build() also change the maps seen by the built instance.
         */
        fun build() = AdElementParams(adElementType = adElementType,
                name = name,
                resource = resource,
                url = url,
                fallback = fallback,
                alias = alias,
                elementLayoutParams = elementLayoutParams,
                appearanceParams = appearanceParams,
                customParams = customParams,
                animationParams = animationParams,
                renderParams = renderParams,
                elements = elements,
                extraParams = extraParams
        )

        fun addAnimations(map: Map<AnimationEventType, AnimationParams>?) = this.also {
            V(animationParams, map)
        }

        fun setExtraParams(extraParams: BalanceHolder?) = this.also { this@AdElementParamsBuilder.extraParams = extraParams }

        fun addCustomParams(map: Map<String, String>?) = this.also {
            V(customParams, map)
        }

        fun setRenderParams(renderParams: RenderParams?) = this.also { this@AdElementParamsBuilder.renderParams = renderParams }

        fun setElements(elements: List<Element2>?) = this.also { this@AdElementParamsBuilder.elements = elements }
        fun setFallback(fallback: String?) = this.also { this@AdElementParamsBuilder.fallback = fallback }

        fun setResource(resource:ParagraphViewHelper?) = this.also {
            this@AdElementParamsBuilder.resource = resource
        }

        @Deprecated(message = "Source has been replaced by the more versatile Resource model",
                replaceWith = ReplaceWith("", "io.bidmachine.rendering.model.Resource"))
        fun setUrl(url: String?) = this.also {
            this@AdElementParamsBuilder.url = url
        }

        fun setAlias(alias: String?) = this.also { this@AdElementParamsBuilder.alias = alias }
    }
}
