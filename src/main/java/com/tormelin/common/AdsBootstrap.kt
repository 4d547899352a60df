/*
 * Wires the app's image loading, URL actions, analytics, price formatting, HTTP, toasts, click
 * throttling, dimension conversion and a time source into WelfareFacade through small adapter
 * classes. init builds a SignTheme and one instance of each adapter, hands the callbacks and theme
 * to WelfareFacade.init, then sets the time provider, event listener and dimension adapter on it.
 * release clears the flag and resets the facade, so the next init or ensureInit call configures it
 * again. isReady is true only when this object's flag is set and the facade also reports itself
 * active.
 */
package com.tormelin.common

import android.app.Activity
import android.os.Message
import android.view.View
import android.widget.ImageView
import app.config3.ApiRequest
import app.response.ProgressListener
import app.imageload.ImageLoader
import com.tormelin.advertise.app.AdCoolingManager
import com.tormelin.analytics.AnalyticsConstants
import com.tormelin.analytics.AnalyticsFacade
import com.tormelin.analytics.ReadElementAnalytics
import com.tormelin.commonlib.analytics.ParamBuilder
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.common.ToastUtil
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.commonlib.ndaction.NdActionHandler
import com.tormelin.commonlib.utils.ClickUtils
import com.tormelin.commonlib.utils.DimenUtils
import com.tormelin.extend.HttpHelper
import com.tormelin.local.price.button.SimplePriceItem
import com.tormelin.net.StringDataResolver
import com.tormelin.pay.PriceTextUtils
import com.tormelin.resource.dynamic.DynamicResourceManager
import com.tormelin.welfare.data.BannerDto
import welfare.sign.ActionData
import welfare.sign.DimensionAdapter
import welfare.sign.LogSink
import welfare.sign.SignTheme
import welfare.sign.TimeProvider
import welfare.sign.WelfareActions
import welfare.sign.WelfareFacade

object AdsBootstrap {

    private var initialized = false

    val isReady: Boolean
        get() = initialized && WelfareFacade.isActive()

    fun ensureInit() {
        if (initialized) return
        init()
    }

    fun init() {
        if (initialized) return
        // Set before any facade call, so a repeated call made while setup is still running returns
        // early instead of configuring twice.
        initialized = true

        val theme = SignTheme()
        theme.titleIconRes = R.drawable.android_task_icon

        val callbacks = BannerCallbacks()
        val dimensions = DimensionConverter()
        val logSink = LogBridge()
        val timeSource = AdTimeProvider()

        val facade = WelfareFacade
        facade.init(callbacks, theme)
        facade.setTimeProvider(timeSource)
        facade.setEventListener(logSink)
        facade.setDimensionAdapter(dimensions)
    }

    fun release() {
        initialized = false
        WelfareFacade.reset()
    }

    /**
     * Forwards each request from the welfare module to the app's own image, URL, analytics, price
     * and HTTP utilities.
     */
    private class BannerCallbacks : WelfareActions {

        override fun loadImage(v: ImageView, defaultRes: Int, url: String?) {
            ImageLoader.getInstance().pullForImageView(url, defaultRes, v)
        }

        override fun executeAction(activity: Activity, target: String?, data: ActionData?) {
            val handler = AdMessageHandler(data)
            // With null ActionData the dispatcher gets no handler, so there are no finish or click
            // callbacks and no cooling notification for that action.
            UrlActionDispatcher.openUrlWithHandler(activity, target, if (data == null) null else handler)
        }

        override fun bindBanner(v: View, banner: BannerDto, show: Boolean) {
            ReadElementAnalytics.reportOperationPositionViewChecked(
                v,
                null,
                0,
                null,
                banner.getSensorsData(),
                AnalyticsConstants.BANNER.positionId,
                show,
                true
            )
        }

        override fun getPriceText(oldPrice: String?, price: String?, remainder: Int, rate: Float, force: Boolean): String {
            // force becomes mode 1 and otherwise 0 for the formatter; the four price values go
            // into a SimplePriceItem unchanged.
            return PriceTextUtils.formatPriceText(SimplePriceItem(oldPrice, price, remainder, rate), if (force) 1 else 0)
        }

        override fun buildQueryString(args: HashMap<String, String>): String? {
            // Removes upLoadTime from the caller's own map so it is not sent as a parameter;
            // timing is true only when that key was present. Example: {a=1, upLoadTime=x} sends
            // only a=1 and turns on upload timing.
            val timing = args.remove("upLoadTime") != null
            val api = ApiRequest()
            api.addParams(args)
            val url = api.buildDefaultUrl()
            // Runs as a synchronous GET with forced pull and parses the body as a String through
            // StringDataResolver, so the calling thread waits and receives that String.
            return HttpHelper.newInstance().newBuilder<String>()
                .setDataClass(String::class.java)
                .setResolver(StringDataResolver::class.java)
                .setUrl(url)
                .setListener(ReportCallback(timing))
                .setForcePull(true)
                .setSyncRequest(true)
                .get()
        }

        /**
         * Only upload progress is used: when timing is set, each onUpload reports its byte count
         * with fixed metric ids.
         */
        private class ReportCallback(private val timing: Boolean) : ProgressListener {
            override fun onUpload(bytes: Long) {
                if (timing) {
                    AnalyticsFacade.reportTimingWithParams(30000019, 8, bytes, ParamBuilder.create().setActionId("5300").getParams())
                }
            }

            override fun onDownload(currentProgress: Long) {
            }
        }

        /**
         * Routes two message codes back to the ActionData, then always lets the base handler
         * process the message as well.
         */
        private class AdMessageHandler(private val data: ActionData?) : NdActionHandler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // This code also notifies the cooling manager's callbacks.
                    9088 -> {
                        data?.onFinish()
                        AdCoolingManager.notifyColdCallbacks()
                    }
                    10000 -> data?.onClick()
                    else -> {
                    }
                }
                super.handleMessage(msg)
            }
        }
    }

    private class LogBridge : LogSink {
        override fun showText(msg: String) {
            ToastUtil.showTextDefault(msg)
        }

        override fun showResId(id: Int) {
            ToastUtil.showResIdDefault(id)
        }

        override fun isFastClick(token: Int, code: Int): Boolean {
            return ClickUtils.isFastClick(token, code)
        }
    }

    /**
     * autoSize truncates the scaled float toward zero, so 12.9 becomes 12.
     */
    private class DimensionConverter : DimensionAdapter {
        override fun pxToDip(px: Float): Int {
            return DimenUtils.pxToDip(px)
        }

        override fun dipToPx(dip: Float): Int {
            return DimenUtils.dipToPx(dip)
        }

        override fun getDimen(id: Int): Float {
            return ResourceUtil.getDimen(id)
        }

        override fun autoSize(value: Float): Int {
            return DynamicResourceManager.autoSizeDimension(value).toInt()
        }
    }

    private class AdTimeProvider : TimeProvider {
        override fun getServerTime(): Long {
            // Supplies the reading task manager's remaining cold time as the time value, or 0 when
            // no manager is set.
            return AdCoolingManager.readTaskManager?.remainingColdTime ?: 0L
        }
    }
}
