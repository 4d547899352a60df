/*
 * Builds analytics events for each stage of an AdMob ad's life and hands them to an
 * AdEventCallback, covering SDK initialization, request, load, show, close and reward. Each report
 * method writes a Bundle containing a fixed flow_seq stage number and whatever identifiers it has
 * (ad unit id, response id, mediation adapter class, error code, paid value), then calls onEvent
 * with the matching event name. A Bundle supplied by the caller is written into and forwarded as
 * is, so keys from an earlier report stay unless overwritten. Load success, load failure and open
 * failure also write a debug log when CommonConfig.debugEnabled is set.
 */
package com.tormelin.advertise.admob

import android.os.Build
import android.os.Bundle
import com.tormelin.AdEventCallback
import com.tormelin.advertise.AdType
import com.tormelin.common.CommonConfig
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo

object AdMobEvents {
    /**
     * These are Bundle keys; FLOW_SEQ_KEY carries the stage number that orders the events, from 1
     * at SDK init start to 13 at reward.
     */
    const val FLOW_SEQ_KEY = "flow_seq"
    const val FLOW_MEM_KEY = "flow_mem"
    const val FLOW_THREAD_KEY = "flow_thread"
    const val FLOW_MODEL_KEY = "flow_model"
    const val AD_SOURCE_KEY = "ad_source"
    const val ERROR_CODE_KEY = "error_code"
    const val AD_VALUE_KEY = "ad_value"
    const val AD_RESPONSE_ID_KEY = "ad_response_id"
    const val AD_UNIT_ID_KEY = "ad_unit_id"
    const val AD_TYPE_KEY = "ad_type"

    const val SDK_INIT_START_EVENT = "admob_sdk_init_start"
    const val SDK_INIT_COMPLETE_EVENT = "admob_sdk_init_complete"
    const val AD_LOAD_SUCCESS_EVENT = "admob_ad_load_success"
    const val AD_REQUEST_EVENT = "admob_ad_request"
    const val AD_LOAD_FAIL_EVENT = "admob_ad_load_fail"
    const val AD_OPEN_FAIL_EVENT = "admob_ad_open_fail"
    const val AD_OPEN_SUCCESS_EVENT = "admob_ad_open_success"
    const val AD_CLOSE_EVENT = "admob_ad_close"
    const val REWARD_EARN_EVENT = "admob_reward_earn"

    /**
     * 同步sdk初始化开始事件
     */
    @JvmStatic
    fun reportSdkInitStart(eventCallback:AdEventCallback?) {
        // A fresh Bundle is created every time, so initialization events carry only their stage
        // number.
        val eventData = Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 1);
        eventCallback?.onEvent(SDK_INIT_START_EVENT, eventData)
    }

    /**
     * 同步sdk初始化成功事件
     */
    @JvmStatic
    fun reportSdkInitComplete(eventCallback:AdEventCallback?) {
        val eventData = Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 2);
        eventCallback?.onEvent(SDK_INIT_COMPLETE_EVENT, eventData)
    }

    /**
     * 广告请求事件
     */
    @JvmStatic
    fun reportAdRequest(adType: AdType, adPosId: String?, bundle: Bundle?, eventCallback:AdEventCallback?) {
        // The caller's Bundle is reused when given, so its extras travel with the event and the
        // keys below overwrite same-named entries; a null bundle yields an empty Bundle.
        val eventData = bundle ?: Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 3)
        eventData.putString(FLOW_MODEL_KEY, Build.MODEL)
        eventData.putString(AD_UNIT_ID_KEY, adPosId)
        // Stores the enum constant's name, so AdType.INTERSTITIAL becomes the string INTERSTITIAL.
        eventData.putString(AD_TYPE_KEY, adType.name)
        eventCallback?.onEvent(AD_REQUEST_EVENT, eventData)
    }

    /**
     * 请求成功事件
     */
    @JvmStatic
    fun reportLoadSuccess(bundle: Bundle?, adPosId: String?, responseInfo: ResponseInfo?, eventCallback:AdEventCallback?) {
        val eventData = bundle ?: Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 4)
        // A null responseInfo stores null under these keys rather than leaving them out.
        eventData.putString(AD_SOURCE_KEY, responseInfo?.mediationAdapterClassName)
        eventData.putString(AD_RESPONSE_ID_KEY, responseInfo?.responseId)
        eventData.putString(AD_UNIT_ID_KEY, adPosId)
        eventData.putString(FLOW_MODEL_KEY, Build.MODEL)
        eventCallback?.onEvent(AD_LOAD_SUCCESS_EVENT, eventData)

        // The log is written after the event is dispatched, keyed by ad unit id, with the
        // ResponseInfo's string form as its text.
        if (CommonConfig.debugEnabled) {
            CommonConfig.writeDebugLog(AdmobHelper.appContext, adPosId, "$responseInfo")
        }
    }

    /**
     * 加载失败
     */
    @JvmStatic
    fun reportLoadFail(bundle: Bundle?, adError: LoadAdError, adPosId: String?, eventCallback:AdEventCallback?) {
        val eventData = bundle ?: Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 5)
        // Only the numeric code goes into the event; the full error text goes only to the debug
        // log.
        eventData.putInt(ERROR_CODE_KEY, adError.code)
        eventData.putString(AD_UNIT_ID_KEY, adPosId)
        eventCallback?.onEvent(AD_LOAD_FAIL_EVENT, eventData)

        if (CommonConfig.debugEnabled) {
            CommonConfig.writeDebugLog(AdmobHelper.appContext, adPosId, "$adError")
        }
    }

    /**
     * 广告打开成功事件
     */
    @JvmStatic
    fun reportOpenSuccess(bundle: Bundle?, adPosId: String?, adValue: AdValue?, responseInfo: ResponseInfo?, eventCallback:AdEventCallback?) {
        val eventData = bundle ?: Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 10)
        // A null adValue leaves the value key untouched, so a reused Bundle keeps any earlier
        // value; valueMicros is in millionths of the currency unit, so 25000 means 0.025.
        adValue?.let {
            eventData.putLong(AD_VALUE_KEY, adValue.valueMicros)
        }
        eventData.putString(AD_SOURCE_KEY, responseInfo?.mediationAdapterClassName)
        eventData.putString(AD_RESPONSE_ID_KEY, responseInfo?.responseId)
        eventData.putString(AD_UNIT_ID_KEY, adPosId)
        eventCallback?.onEvent(AD_OPEN_SUCCESS_EVENT, eventData)
    }

    /**
     * 广告打开失败
     */
    @JvmStatic
    fun reportOpenFail(bundle: Bundle?, adPosId: String?, responseInfo: ResponseInfo, adError: AdError, eventCallback:AdEventCallback?) {
        val eventData = bundle ?: Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 11)
        // responseInfo is non-null here, so source and response id always come from it.
        eventData.putString(AD_SOURCE_KEY, responseInfo.mediationAdapterClassName)
        eventData.putString(AD_RESPONSE_ID_KEY, responseInfo.responseId)
        eventData.putInt(ERROR_CODE_KEY, adError.code)
        eventData.putString(AD_UNIT_ID_KEY, adPosId)
        eventCallback?.onEvent(AD_OPEN_FAIL_EVENT, eventData)

        if (CommonConfig.debugEnabled) {
            CommonConfig.writeDebugLog(AdmobHelper.appContext, adPosId, "$responseInfo")
        }
    }

    /**
     * 关闭事件
     */
    @JvmStatic
    fun reportAdClose(bundle: Bundle?, adPosId: String?, responseInfo: ResponseInfo, eventCallback:AdEventCallback?) {
        val eventData = bundle ?: Bundle()
        eventData.putInt(FLOW_SEQ_KEY, 12)
        eventData.putString(AD_SOURCE_KEY, responseInfo.mediationAdapterClassName)
        eventData.putString(AD_RESPONSE_ID_KEY, responseInfo.responseId)
        eventData.putString(AD_UNIT_ID_KEY, adPosId)
        eventCallback?.onEvent(AD_CLOSE_EVENT, eventData)
    }

    /**
     * 获取奖励
     */
    @JvmStatic
    fun reportRewardEarn(bundle: Bundle?, adPosId: String?, responseInfo: ResponseInfo?, eventCallback:AdEventCallback?) {
        val eventData = bundle ?: Bundle()
        // Unlike close, responseInfo may be null here, and then null is stored for source and
        // response id.
        eventData.putInt(FLOW_SEQ_KEY, 13)
        eventData.putString(AD_SOURCE_KEY, responseInfo?.mediationAdapterClassName)
        eventData.putString(AD_RESPONSE_ID_KEY, responseInfo?.responseId)
        eventData.putString(AD_UNIT_ID_KEY, adPosId)
        eventCallback?.onEvent(REWARD_EARN_EVENT, eventData)
    }
}
