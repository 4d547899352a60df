/*
 * Loads the coin shop's recharge data with request 3707 on the IO dispatcher and keeps the
 * response and the chosen payment method. Together these feed three LiveData values: whether there
 * are no recharge groups, the payment methods with the current choice, and the groups filtered for
 * that choice and built into bundles. setPayWay publishes again with the stored response. The
 * click handlers start recharges through RechargePayHelper using the activity given to
 * setActivity, so that must be called first.
 */
package com.tormelin.reader.viewmodel

import android.app.Activity
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config3.ApiRequest
import app.recharge.RechargeBundleBuilder
import com.tormelin.analytics.AnalyticsConstants
import com.tormelin.beandata.CardInfo
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.response.ChargeBonus
import com.tormelin.beandata.response.ChargeItem_3707
import com.tormelin.beandata.response.Response_3707
import com.tormelin.beandata.response.StoreSvipDto
import com.tormelin.beandata.response.ThirdPayInfo
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.text.readfile.RechargePayHelper
import com.tormelin.commonlib.analytics.AnalyticsApiProvider
import com.tormelin.commonlib.common.BaseViewModel
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.shop.PayWayWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import reader.changdu.com.reader.R
import java.lang.ref.WeakReference

class CoinShopViewModel : BaseViewModel() {

    /**
     * The chosen payment method; a reload keeps it when the new list still has an entry with the
     * same code.
     */
    var payInfo: ThirdPayInfo? = null
    /**
     * Held weakly, so the click handlers may pass null to RechargePayHelper if setActivity was
     * never called or the activity has been collected.
     */
    private var activityRef = WeakReference<Activity?>(null)
    private var response: Response_3707? = null

    private val rechargeGroupsLive = MutableLiveData<List<RechargeMixingAreaVo>>()

    val rechargeGroups: LiveData<List<RechargeMixingAreaVo>> get() = rechargeGroupsLive

    private val shopStateLive = MutableLiveData<PayWayWrapper>()

    val shopState: LiveData<PayWayWrapper> get() = shopStateLive

    private val emptyFlagLive = MutableLiveData<Boolean>()

    val emptyFlag: LiveData<Boolean> get() = emptyFlagLive

    /**
     * A synchronous, cache-enabled request made on the IO thread. bookId is sent only when
     * non-empty, and then pageSource defaults to "half" if paySource is empty. ReportCallback
     * reports upload progress under tag 3707.
     */
    fun loadData(bookId: String?, paySource: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = ApiRequest().apply {
                addParam("productId", ResourceUtil.getString(R.string.product_id))
                addParam("paymt", 4)
                if (!TextUtils.isEmpty(bookId)) {
                    addParam(
                        "pageSource",
                        if (TextUtils.isEmpty(paySource)) "half" else paySource
                    )//半全屏策源
                    addParam("bookId", bookId)//当bookId不为空时才传bookId
                }
            }
            val tag = 3707
            val url = params.buildUrlForTag(tag)
            val data = apiClient.newBuilder<BaseData<Response_3707>>().setResponseClass(Response_3707::class.java).setUrl(url).setRequestCode(tag)
                .setUseCache(true).setProgressListener(ReportCallback(tag)).setSyncRequest(true).execute()
            handleLoadResult(data)
        }
    }

    @WorkerThread
    private suspend fun handleLoadResult(data: BaseData<Response_3707>?) {
        // A null result or payload leaves everything unchanged. The response is stored and its
        // groups updated before the status check, but nothing is posted unless the status code is
        // 10000.
        if (data == null) return
        response = data.get() ?: return
        response?.rechargeGroups?.forEach {
            it.updateLocal()
        }
        if (data.StatusCode == 10000) {
            val resp = data.get()
            // Worked case: with a current method of code C, a new list that holds C gives that new
            // entry, and a list without C keeps the old object. With no current method, the first
            // entry of the list is chosen, or null if the list is empty.
            payInfo = payInfo?.run {
                val supportTag = resp.payInfoList.firstOrNull { it.code == code }
                supportTag ?: payInfo
            } ?: resp.payInfoList?.firstOrNull()
            updateStateAsync()
        }
    }

    @WorkerThread
    private suspend fun updateStateAsync() {
        // postValue hands the values to the main thread. The empty flag and payment state go out
        // before the filtered groups, which need extra work.
        emptyFlagLive.postValue(response?.rechargeGroups.isNullOrEmpty())
        shopStateLive.postValue(
            PayWayWrapper(
                response?.payInfoList ?: arrayListOf(), payInfo
            )
        )
        filterRechargeGroups()
    }

    @WorkerThread
    private suspend fun filterRechargeGroups() {
        // Filtering depends on payInfo, so a new payment method can change which groups are shown.
        val data = response ?: return
        val filterRechargeGroups = RechargePayHelper.filterRechargeGroups(
            data.rechargeGroups,
            payInfo
        )
        val mixingAreaList = RechargeBundleBuilder.buildAllBundles(filterRechargeGroups)
        rechargeGroupsLive.postValue(mixingAreaList)
    }

    fun setActivity(activity: Activity?) {
        activityRef = WeakReference(activity)
    }

    /**
     * A null item is ignored before any logging. paySource becomes an empty string when no
     * response has loaded.
     */
    fun onChargeItemClick(chargeItem: ChargeItem_3707?, channelInfo: AnalyticsConstants.ChannelInfo) {
        if (chargeItem == null) return
        AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem")
        RechargePayHelper.startChargeItemRecharge(
            activityRef.get(), chargeItem, payInfo, response?.paySource ?: "", channelInfo,
        )
    }


    /**
     * Unlike onChargeItemClick, this passes a null card on to RechargePayHelper.
     */
    fun onCardClick(card: CardInfo?, channelInfo: AnalyticsConstants.ChannelInfo) {
        AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem")
        RechargePayHelper.startCardRecharge(
            activityRef.get(), card, payInfo, response?.paySource ?: "", channelInfo)
    }

    fun onBonusClick(bonus: ChargeBonus?) {

    }

    fun onStoreSvipClick(bonus: StoreSvipDto?, channelInfo: AnalyticsConstants.ChannelInfo) {
        AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem")
        RechargePayHelper.startSvipRecharge(
            activityRef.get(),
            bonus,
            payInfo ,
            response?.paySource ?: "",
            channelInfo)
    }

    /**
     * Runs on the IO dispatcher like loadData. Before any response exists, it posts an empty flag
     * of true and an empty method list, and posts no groups.
     */
    fun setPayWay(tag: ThirdPayInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            payInfo = tag
            updateStateAsync()
        }
    }
}
