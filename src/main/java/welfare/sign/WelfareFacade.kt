/*
 * Gives the module one process-wide entry point that forwards UI actions, image loading, text
 * resolution, event reporting and raw string requests to host services held in four nullable
 * fields. init installs the action handler and theme, and the time provider, event sink and
 * dimension adapter come from their setters. reset clears all four services but keeps config and
 * the active flag. When a service is absent, each method either does nothing or falls back to
 * null, the unchanged text, 0L, true, or conversions based on system display metrics. fetchData
 * parses the string from fetchRawData and is marked for worker threads.
 */
package welfare.sign

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.annotation.WorkerThread
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.tormelin.welfare.data.BannerDto
import com.tormelin.beandata.base.BaseData
import com.tormelin.ActivityUtils as ViewUtils
import java.lang.reflect.Type

object WelfareFacade {

    /**
     * Returns the object itself, so instance and WelfareFacade name the same singleton.
     */
    val instance: WelfareFacade get() = this

    private var active: Boolean = false

    private var cdInterface: WelfareActions? = null

    private var timeProvider: TimeProvider? = null

    private var eventListener: LogSink? = null

    private var dimensionAdapter: DimensionAdapter? = null

    /**
     * Only init assigns this; reset leaves it in place.
     */
    var config: SignTheme = SignTheme()
        private set

    fun init(
        welfareCdInterface: WelfareActions,
        config: SignTheme = SignTheme()
    ) {
        // Overwrites any earlier handler and theme; omitting config installs a fresh default
        // SignTheme rather than keeping the current one.
        this.cdInterface = welfareCdInterface
        this.config = config
    }

    fun openWelfare(
        act: Activity,
        action: String?,
        actionData: ActionData? = null
    ) {
        cdInterface?.executeAction(act, action, actionData)
    }

    fun openWelfareFromView(
        view: View,
        action: String?,
        actionData: ActionData? = null
    ) {
        // If no activity is found for the view, the handler is never called.
        val activity = ViewUtils.getActivity(view) ?: return
        openWelfare(activity, action, actionData)
    }

    fun loadImage(imgView: ImageView, defaultResId:Int=0, url:String?) {
        this.cdInterface?.loadImage(imgView, defaultResId, url)
    }

    fun bindBanner(v: View, bannerDto: BannerDto, courseFreeBottomFromShelf: Boolean) {
        this.cdInterface?.bindBanner(v, bannerDto, courseFreeBottomFromShelf)
    }

    fun getWatchFreezeTime(): Long {
        // Remaining watch-ad freeze time from the host; 0 (no freeze) when no provider is registered.
        return this.timeProvider?.getServerTime() ?:0L
    }

    /**
     * 把标题文本交给宿主再加工一次，宿主未处理时返回原文本。
     */
    fun resolveText(text: String?, unit: String?, type: Int): String? {
        // The host receives fixed 0f and false trailing arguments; a null from the host, or no
        // host at all, returns text unchanged.
        return cdInterface?.getPriceText(text, unit, type, 0f, false) ?: text
    }

    /**
     * 判断条件
     */
    fun checkCondition(id: Int, position: Int): Boolean {
        return eventListener?.isFastClick(id, position) ?: true
    }

    fun notifyCode(code: Int) {
        eventListener?.showResId(code)
    }

    fun notifyText(text: String) {
        eventListener?.showText(text)
    }

    /**
     * 同步获取单个结果
     */
    @WorkerThread
    fun <T> fetchData(params: HashMap<String, String?>, zClass: Class<T>): T? {
        val json = fetchRawData(params)
        // Wrapping zClass as BaseData's type argument lets fastjson parse the response as
        // BaseData<T>; runCatching swallows parse failures, which end in null just like a null
        // response.
        val type = ParameterizedTypeImpl(arrayOf<Type>(zClass), null, BaseData::class.java)
        val data = runCatching {
            JSON.parseObject<BaseData<T>>(json, type)
        }.getOrNull()
        return data?.get()
    }

    /**
     * 同步获取接口返回字符串
     */
    @WorkerThread
    fun fetchRawData(params: HashMap<String, String?>): String? {
        @Suppress("UNCHECKED_CAST")
        return cdInterface?.buildQueryString(params as HashMap<String, String>)
    }

    fun setEnabled(isActive: Boolean) {
        this.active = isActive
    }

    fun isActive(): Boolean {
        return active
    }

    fun loadImageDefault(
        imgView: ImageView,
        url: String?
    ) {
        this.loadImage(imgView, 0, url)
    }

    fun dpToPx(dp: Float): Int {
        // The fallback rounds to the nearest pixel using system metrics: at density 2.75, 10dp
        // gives (27.5 + 0.5).toInt() = 28.
        return dimensionAdapter?.dipToPx(dp) ?: run {
            val density = Resources.getSystem().displayMetrics.density
            (dp * density + 0.5).toInt()
        }
    }

    fun spToPx(sp: Float): Int {
        // Ignores the adapter and truncates: at density 2.0 and font scale 1.0, 15sp gives 30.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            Resources.getSystem().displayMetrics
        )
            .toInt()
    }

    fun sizePx2dp(px: Float): Int {
        // Fallback example: 100px at density 3.0 gives (33.33 + 0.5).toInt() = 33.
        return dimensionAdapter?.pxToDip(px) ?: (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun toPxInt(v: Float): Int {
        // Without an adapter the value is truncated, so 12.9f gives 12.
        return dimensionAdapter?.autoSize(v) ?: v.toInt()
    }

    /**
     * 360宽的设计稿转换真实尺寸
     */
    fun designWidthToPx(px: Float): Int {
        // Zero returns 0 directly; otherwise, on a 1080px-wide screen, 20 gives (20 * 1080 / 360 +
        // 0.5).toInt() = 60.
        return if (px == 0f) {
            px.toInt()
        } else {
            val designWidth = 360 // 设计稿宽度
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            (px * screenWidth / designWidth + 0.5f).toInt()
        }
    }

    /**
     * A RGB color with an alpha value [alphaF] from 0f to 1f.
     */
    fun withAlpha(baseColor: Int, alphaF: Float): Int {
        val alphaI = (255 * alphaF).toInt()
        // Infix and/or run left to right, so the mask clears the old alpha byte before the new one
        // is or-ed in: 0.5f gives 127, turning 0xFF123456 into 0x7F123456. Fractions outside
        // 0f..1f are not clamped; only the low eight bits survive the shift.
        val withAlpha = baseColor and 0x00FFFFFF or (alphaI shl 24)
        return withAlpha
    }

    fun reset() {
        cdInterface = null
        timeProvider = null
        eventListener = null
        dimensionAdapter = null
    }

    fun getDimen(dimenRes: Int, context: Context): Float {
        // A non-null adapter value wins; otherwise the context's resources resolve the id,
        // throwing Resources.NotFoundException for an unknown id.
        return this.dimensionAdapter?.getDimen(dimenRes) ?: context.resources.getDimension(dimenRes)
    }

    /**
     * Passing null unregisters the listener, so checkCondition falls back to true and
     * notifications are dropped.
     */
    fun setEventListener(listener: LogSink?) {
        eventListener = listener
    }

    fun setTimeProvider(provider: TimeProvider?) {
        timeProvider = provider
    }

    fun setDimensionAdapter(adapter: DimensionAdapter?) {
        dimensionAdapter = adapter
    }
}
