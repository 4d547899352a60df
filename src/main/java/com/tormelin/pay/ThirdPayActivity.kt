/*
 * Runs a third-party payment channel by opening a web page for it, either straight from a given H5
 * url or after an order is created. launch() checks the channel id in the parameter JSON, drops
 * repeat calls within a second and packs the order data into extras that the lazy fields and the
 * base class read back. Without an H5 url, onCreate() calls createOrder(). The order result
 * reaches update(), which passes it to handleOrderResult() to pick a url, and openUrl() opens it
 * in a custom tab or a browser intent. Back in the foreground, the activity either shows
 * ThirdResultDialog or finishes with RESULT_OK.
 */
package com.tormelin.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent
import com.fenberen.pay.base.GoogleRechargeObservable
import com.fenberen.pay.base.OrderObservable
import com.fenberen.pay.base.PayBaseActivity
import com.fenberen.pay.base.data.PayCreateOrderResult
import com.tormelin.analytics.AnalyticsFacade
import com.tormelin.bookread.text.TextViewerActivity
import com.tormelin.commonlib.dialog.BaseDialogFragment
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.activity.ActivityStateChecker
import com.tormelin.localprice.LocalPriceHelper
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.UUID

class ThirdPayActivity : PayBaseActivity() {

    companion object LAUNCHER {

        /**
         * Intent extra keys shared by launch() and the lazy readers below; the two sides must use
         * the same strings.
         */
        private const val THIRD_NAME_KEY = "thirdName"

        private const val THIRD_PAY_ID_KEY = "thirdPayId"

        private const val DAY_MODE_KEY = "dayMode"

        private const val NEED_PAY_RESULT_KEY = "needPayResult"

        private const val JUMP_H5_URL_KEY = "jumpH5Url"

        private const val ORDER_CREATE_JSON_KEY = "order_create_json"

        private const val GOOGLE_ITEM_ID_KEY = "google_item_id"

        private const val PAY_CODE_KEY = "pay_code"

        const val PAY_WEB_TYPE_KEY = "pay_web_type"

        private const val REQUEST_CODE_VIEW_URL = 100001

        const val WEB_TYPE_INTENT = 0

        const val WEB_TYPE_CUSTOM_TABS = 1

        // Used to ignore launches that follow the previous one within a second
        private var lastLaunchTime = 0L

        /**
         * Set in onCreate() and cleared in onDestroy(), so it is true while an instance exists.
         */
        @JvmField
        var running = false

        const val REQUEST_CODE_PAY = 99

        fun launch(
            act: Activity,
            thirdName: String? = "",
            money: String? = "",
            itemId: String? = "",
            couponId: Long? = 0,
            shopItemId: String? = "",
            configId: Int? = 0,
            customData: String? = "",
            paySource: String? = "",
            thirdPayParaJson: String,
            h5Url: String = "",
            orderCreateJson: String = "",
            googleItemId: String = "",
            payWebType: Int = WEB_TYPE_INTENT,
        ) {
            // A dead caller, empty parameter JSON, or JSON without a usable PayChanelId (malformed
            // text leaves chan at -1) silently starts nothing.
            if (AndroidUtils.isActivityDead(act)) return
            if (thirdPayParaJson.isEmpty()) return

            var chan = -1
            try {
                chan = JSONObject(thirdPayParaJson).optInt("PayChanelId", -1)
            } catch (_: Throwable) {
            }

            if (chan == -1) return
            // Debounce: a call 400 ms after the previous accepted launch returns here, and only
            // accepted launches move lastLaunchTime forward.
            if (System.currentTimeMillis() - lastLaunchTime < 1000L) {
                return
            }
            lastLaunchTime = System.currentTimeMillis()
            val intent = Intent(act, ThirdPayActivity::class.java)
            // The same channel id is stored under three keys; this activity reads it back through
            // THIRD_PAY_ID_KEY.
            intent.putExtra("cd_pay_id", chan)
            intent.putExtra("cd_pay_type", chan)
            // A coupon id of 0 is left out; any other value, null included, is stored via
            // toString().
            if (couponId == null || couponId != 0L) {
                intent.putExtra("couponId", couponId.toString())
            }
            intent.putExtra("shopItemId", shopItemId)
            intent.putExtra("money", money)
            intent.putExtra("configId", configId)
            intent.putExtra("itemId", itemId)
            intent.putExtra("pay_source", paySource)
            intent.putExtra("custom_data", customData)
            intent.putExtra("uuid", UUID.randomUUID().toString())
            intent.putExtra("thirdPayParaJson", thirdPayParaJson)
            intent.putExtra(THIRD_NAME_KEY, thirdName)
            intent.putExtra(THIRD_PAY_ID_KEY, chan)
            // Day mode follows the caller's reading theme; true when the caller does not
            // implement ActivityStateChecker.
            intent.putExtra(DAY_MODE_KEY, (act as? ActivityStateChecker)?.isDayMode ?: true)
            // A pay result is asked for only from the text viewer, and only while a recharge
            // listener is registered; onResumeFromPause() then shows the confirmation dialog
            // instead of finishing.
            if (act is TextViewerActivity && GoogleRechargeObservable.getInstance().hasListener()) {
                intent.putExtra(NEED_PAY_RESULT_KEY, true)
            }
            intent.putExtra(JUMP_H5_URL_KEY, h5Url)
            intent.putExtra(ORDER_CREATE_JSON_KEY, orderCreateJson)
            intent.putExtra(GOOGLE_ITEM_ID_KEY, googleItemId)
            intent.putExtra(PAY_WEB_TYPE_KEY, payWebType)
            act.startActivityForResult(intent, REQUEST_CODE_PAY)
        }

        private fun finishOnDismiss( take: WeakReference<ThirdPayActivity>,context: BaseDialogFragment) {
            take.get()?.finish()
        }
    }

    /**
     * The lazy fields read their extra once on first access, falling back to the defaults launch()
     * would also imply: -1 channel, day mode, no result dialog, intent mode.
     */
    private val thirdPayId by lazy {
        intent.getIntExtra(THIRD_PAY_ID_KEY, -1)
    }

    private val dayMode by lazy {
        intent.getBooleanExtra(DAY_MODE_KEY, true)
    }


    private val needPayResult by lazy {
        intent.getBooleanExtra(NEED_PAY_RESULT_KEY, false)
    }

    private val googleItemId by lazy {
        intent.getStringExtra(GOOGLE_ITEM_ID_KEY)
    }

    private val payWebType by lazy {
        intent.getIntExtra(PAY_WEB_TYPE_KEY, WEB_TYPE_INTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(JUMP_H5_URL_KEY)
        running = true
        // A ready H5 url skips order creation entirely; otherwise the order result arrives later
        // in update().
        if (!url.isNullOrEmpty()) {
            openUrl(url)
        } else {
            createOrder()
        }
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    /**
     * Finishing here with RESULT_OK hands control back to the caller's onActivityResult for
     * REQUEST_CODE_PAY; the dialog path finishes only when the dialog is dismissed.
     */
    override fun onResumeFromPause() {
        super.onResumeFromPause()
        if (needPayResult) {
            showResultDialog()
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun doRequest(orderInfo: String?) {

    }

    override fun getExecType(): Int {
        return 0
    }

    override fun getOrderParam(): Map<String, Any> {
        // The local-price parameters go into the order when the channel and the store item id
        // are known; otherwise the map is empty.
        if (thirdPayId != -1 && !googleItemId.isNullOrEmpty()) {
            return LocalPriceHelper.getOrderParam(googleItemId, thirdPayId)
        }
        return emptyMap()
    }

    override fun update(observable: Observable?, data: Any?) {
        // The wait indicator is hidden first so that every outcome below, including an exception,
        // clears it.
        hideWait()
        try {
            if (observable is OrderObservable) {
                val orderBack = observable.getOrderData()
                val hasResult = !TextUtils.isEmpty(orderBack.JumpUrl) || !TextUtils.isEmpty(orderBack.Parameter)
                // The result is used only if it was tagged with this instance's hash code, the
                // client marked it successful and it carries a jump url or a parameter string;
                // anything else ends in onError().
                if (orderBack.callerHashCode == this.hashCode() && orderBack.clientResult && hasResult) {
                    handleOrderResult(orderBack)
                } else {
                    onError()
                }
            } else {
                onError()
            }
        } catch (e: Throwable) {
            onError()
        }
    }

    private fun handleOrderResult(result: PayCreateOrderResult?) {
        if (result == null) {
            onError()
            return
        }

        var url = ""
        if (!TextUtils.isEmpty(result.Parameter)) {
            try {
                val jsonObject = JSONObject(result.Parameter)
                val normalUrl = jsonObject.optString("NormalUrl", "")
                val appLinkUrl = jsonObject.optString("ApplinkUrl", "")
                // The intent mode prefers the app link; custom tabs only use the normal url
                if (payWebType == WEB_TYPE_INTENT) {
                    if (!appLinkUrl.isNullOrEmpty() && appLinkUrl.startsWith("http")) {
                        url = appLinkUrl
                    } else if (!normalUrl.isNullOrEmpty() && normalUrl.startsWith("http")) {
                        url = normalUrl
                    }

                } else {
                    if (!normalUrl.isNullOrEmpty() && normalUrl.startsWith("http")) {
                        url = normalUrl
                    }
                }

                // A chosen url returns early; an empty choice or a JSON failure (reported to
                // analytics) falls through to JumpUrl.
                if (url.isNotEmpty()) {
                    openUrl(url)
                    return
                }
            } catch (e: Exception) {
                AnalyticsFacade.reportException(e)
            }
        }
        // With neither a Parameter url nor a JumpUrl, the order counts as failed.
        if (result.JumpUrl.isNotEmpty()) {
            openUrl(result.JumpUrl)
        } else {
            onError()
        }
    }


    private fun openInCustomTab(url: String) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(this@ThirdPayActivity, Uri.parse(url))
        } catch (e: Throwable) {
            // Any failure to launch a custom tab falls back to the plain browser intent.
            openInIntent(url)
        }
    }

    private fun openInIntent(url: String) {
        try {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            i.addCategory(Intent.CATEGORY_BROWSABLE)
            // NEW_TASK places the browser outside this task; onError() is the only outcome of a
            // launch failure.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityForResult(i, REQUEST_CODE_VIEW_URL)
        } catch (e: Throwable) {
            onError()
        }
    }

    private fun openUrl(url: String) {
        if (payWebType == WEB_TYPE_CUSTOM_TABS) {
            openInCustomTab(url)
        } else {
            openInIntent(url)
        }
    }

    private fun showResultDialog() {
        // The dismiss listener holds only a weak reference, so the dialog does not keep the
        // activity alive; dismissing the dialog finishes the activity.
        val take = WeakReference(this)
        val dialog = ThirdResultDialog()
        dialog.dismissListener2 = BaseDialogFragment.DismissListener { fragment -> finishOnDismiss(take, fragment) }
        dialog.dayMode = dayMode
        dialog.showSafely(supportFragmentManager, ThirdResultDialog.TAG_THIRD_RESULT)
    }

    override fun chargeChannelType(): Int {
        // Returns -1 when the channel extra is missing.
        return thirdPayId
    }
}
