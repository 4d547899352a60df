/*
 * Connects a generic advertising API to AdMob-specific loaders, one for each supported ad type.
 * init stores the application context and the listener, creates the loaders, and then starts SDK
 * startup once on a background coroutine. The request, cache and preload methods first check that
 * the SDK type is ADMOB, then dispatch on the ad type to the matching loader. They return false or
 * do nothing when the type is not handled or the loader is null. The init field tracks three
 * states, not started, in progress and done, and goes back to not started if startup throws, so a
 * later init call can try again.
 */
package com.tormelin.advertise.admob

import com.tormelin.advertise.admob.AdapterCallback
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.tormelin.MetaDataReader
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkEventListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseApi
import com.tormelin.advertise.AdvertiseApiAdapter
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.common.LogHelper
import com.tormelin.extend.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.auto.service.AutoService
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.util.strings.StringUtils
import java.util.ArrayList
import java.util.ServiceLoader

/**
 * AutoService generates the service registration entry so that ServiceLoader can discover this
 * class as an AdvertiseApi.
 */
@AutoService(AdvertiseApi::class)
@Suppress("UNCHECKED_CAST")
class AdvertiseImpl : AdvertiseApiAdapter() {
    companion object {
        private const val TAG = "AdvertiseImpl"

        private const val ADMOB_APP_ID = "com.google.android.gms.ads.APPLICATION_ID"

        private const val STATE_NOT_INIT = 0
        private const val STATE_INIT_DONE = 1
        private const val STATE_INIT_ING = 2
    }

    /**
     * Volatile because it is written from the startup coroutine, its exception handler and the SDK
     * completion callback, and read on the thread that calls init.
     */
    @Volatile
    private var init: Int = STATE_NOT_INIT

    /**
     * Refilled by loadService on each startup attempt, and the list is cleared first so a retry
     * does not hold duplicate callbacks.
     */
    private val adapterCallBackList = ArrayList<AdapterCallback>()

    private var applicationContext: Context? = null

    /**
     * The loaders stay null until init. If one constructor in init throws, the loaders created
     * after it also stay null, and calls for those ad types return false.
     */
    private var splashImpl: AdmobAppOpenLoader? = null

    private var nativeImpl: AdmobNativeImpl? = null

    private var bannerImpl: AdmobBanner? = null

    private var interstitialImpl: AdMobInterstitialManager? = null

    private var rewardedImpl: AdmobRewardLoader? = null

    private var rewardInterstitialImpl: RewardInterstitialImpl? = null

    private var advertiseInitListener: AdSdkEventListener? = null

    /**
     * Starts only from the not-started state, so calls made while startup is in progress or done
     * do nothing. The state is set to in progress before initAdmob runs, which stops a second call
     * from starting startup again. A synchronous failure resets the state.
     */
    private fun invokeAfterInit() {
        if (init == STATE_NOT_INIT) {
            init = STATE_INIT_ING

            try {
                initAdmob()
            } catch (e: Throwable) {
                e.printStackTrace()
                init = STATE_NOT_INIT
            }
        }
    }

    /**
     * Reports the start of startup first, then works on the IO dispatcher. The SupervisorJob and
     * the custom handler turn any exception in the coroutine into a reset of the state to not
     * started.
     */
    private fun initAdmob() {
        AdMobEvents.reportSdkInitStart(advertiseInitListener)
        Utils.getGlobalScope().launch(
            SupervisorJob().plus(Dispatchers.IO) +
                    object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            exception.printStackTrace()
                            init = STATE_NOT_INIT
                        }

                    }
        ) {

            // Adapter callbacks are discovered and initialised before MobileAds.initialize, so
            // they are ready before the SDK reports that it is complete.
            loadService(adapterCallBackList)
            adapterCallBackList.forEach {
                it.init(applicationContext)
            }

            // applicationContext is non-null here because init sets it before it calls
            // invokeAfterInit. Only this completion callback moves the state to done.
            MobileAds.initialize(applicationContext!!) { initializationStatus ->
                init = STATE_INIT_DONE

                val statusMap = initializationStatus.adapterStatusMap
                for (adapterClass in statusMap.keys) {
                    val status = statusMap[adapterClass]
                    String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass,
                        status!!.description,
                        status.latency
                    )
                }

                // The listener is told that ADMOB was selected before the completion event is
                // reported.
                if (advertiseInitListener != null) {
                    advertiseInitListener!!.onSdkSelected(AdSdkType.ADMOB)
                }

                AdMobEvents.reportSdkInitComplete(advertiseInitListener)
            }
        }
    }

    private fun loadService(list: ArrayList<AdapterCallback>) {
        list.clear()

        ServiceLoader.load(AdapterCallback::class.java).forEach {
            list.add(it)
        }
    }

    /**
     * In this method the ADMOB branch calls cancelPreload on each loader. A null or empty id does
     * nothing, as does any ad type other than interstitial, rewarded video or splash.
     */
    override fun cancelPreloadAdvertise(type: AdSdkType?, adType: AdType?, str: String?, bundle: Bundle?) {
        if (type == AdSdkType.ADMOB) {
            if (str != null && !StringUtils.isEmpty(str)) {
                when (adType) {
                    AdType.INTERSTITIAL -> {
                        interstitialImpl?.apply {
                            cancelPreload(str, bundle)
                        }
                    }

                    AdType.REWARDED_VIDEO -> {
                        rewardedImpl?.apply {
                            cancelPreload(str, bundle)
                        }
                    }

                    AdType.SPLASH -> {
                        splashImpl?.apply {
                            cancelPreload(str, bundle)
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The request is reported before dispatch, even for ad types this method does not handle. Only
     * banner and the two native types reach a loader, and native listeners are cast without a
     * check to the AdTemplate form.
     */
    override fun <T : AdLoadListener<*>> configAdvertise(
        viewGroup: ViewGroup,
        adSdkType: AdSdkType,
        adType: AdType,
        adUnitId: String,
        data: Bundle,
        listener: T
    ): Boolean {
        if (adSdkType != AdSdkType.ADMOB) {
            return false
        }

        run {
            AdMobEvents.reportAdRequest(adType, adUnitId, data, listener)
        }

        when (adType) {
            AdType.BANNER -> {
                return bannerImpl?.run {
                    this.loadBanner(viewGroup, adUnitId, data, listener)
                } ?: false
            }

            AdType.NATIVE,
            AdType.NATIVE_VIDEO -> {
                return nativeImpl?.run {
                    this.configAdvertise(viewGroup, adUnitId, data, listener as AdLoadListener<AdTemplate>)
                } ?: false
            }

            else -> {
            }
        }

        return false
    }

    /**
     * Returns true only when the matching loader says an ad for this id is ready. Any type other
     * than interstitial, rewarded video or splash, a null or empty id, or a missing loader gives
     * false.
     */
    override fun existCache(type: AdSdkType?, adType: AdType?, adId: String?): Boolean {
        if (type != AdSdkType.ADMOB) {
            return false
        }

        if (adId == null || StringUtils.isEmpty(adId)) {
            return false
        }

        return when (adType) {
            AdType.INTERSTITIAL -> {
                interstitialImpl?.run {
                    this.isAdAvailable(adId)
                } ?: false
            }

            AdType.REWARDED_VIDEO -> {
                rewardedImpl?.run {
                    this.isAdAvailable(adId)
                } ?: false
            }

            AdType.SPLASH -> {
                splashImpl?.run {
                    this.isAdAvailable(adId)
                } ?: false
            }

            else -> {
                false
            }
        }
    }

    override fun getSupportSdk(): AdSdkType {
        return AdSdkType.ADMOB
    }

    /**
     * Must run before the other methods, because it sets the context shared through AdmobHelper,
     * reads the app id metadata into sdkKey and creates the loaders. Only after all that does it
     * start SDK startup.
     */
    override fun init(context: Context, advertiseInitListener: AdSdkEventListener) {
        applicationContext = context.applicationContext
        AdmobHelper.appContext = applicationContext
        this.advertiseInitListener = advertiseInitListener

        AdmobHelper.sdkKey = MetaDataReader.getMetaData(applicationContext, ADMOB_APP_ID)

        try {
            splashImpl = AdmobAppOpenLoader()
            nativeImpl = AdmobNativeImpl(applicationContext)
            bannerImpl = AdmobBanner(applicationContext)
            interstitialImpl = AdMobInterstitialManager()
            rewardInterstitialImpl = RewardInterstitialImpl()
            rewardedImpl = AdmobRewardLoader()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        invokeAfterInit()
    }

    /**
     * Lists the same seven ad types that requestAdvertise dispatches. Interstitial, rewarded video
     * and splash are the only types that also support preload and cache checks.
     */
    override fun isSupport(type: AdSdkType?, adType: AdType): Boolean {
        if (type != AdSdkType.ADMOB) {
            return false
        }

        return when (adType) {
            AdType.BANNER,
            AdType.NATIVE,
            AdType.NATIVE_VIDEO,
            AdType.INTERSTITIAL,
            AdType.REWARDED_VIDEO,
            AdType.REWARD_INTERSTITIAL,
            AdType.SPLASH -> {
                true
            }

            else -> {
                false
            }
        }
    }

    override fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    /**
     * Each request is reported first, then sent to the loader for its type. Native and banner
     * listeners are cast to the AdTemplate form and the others to the AdvertiseResult form. The
     * method returns false for other types or when the loader is null.
     */
    override fun <T : AdvertiseResult> requestAdvertise(
        context: Context,
        adSdkType: AdSdkType,
        adType: AdType,
        adUnitId: String,
        bundle: Bundle?,
        advertiseListener: AdLoadListener<T>
    ): Boolean {
        if (adSdkType != AdSdkType.ADMOB) {
            return false
        }

        run {
            AdMobEvents.reportAdRequest(adType, adUnitId, bundle, advertiseListener)
        }

        when (adType) {
            AdType.NATIVE, AdType.NATIVE_VIDEO -> {
                return nativeImpl?.run {
                    this.loadAd(context, adUnitId, bundle, advertiseListener as AdLoadListener<AdTemplate>)
                } ?: false
            }

            AdType.BANNER -> {
                return bannerImpl?.run {
                    this.createBanner(context, adUnitId, bundle, advertiseListener as AdLoadListener<AdTemplate>)
                } ?: false
            }

            AdType.INTERSTITIAL -> {
                return interstitialImpl?.run {
                    this.loadAd(context, adUnitId, bundle, advertiseListener as AdLoadListener<AdvertiseResult>)
                } ?: false
            }

            AdType.REWARDED_VIDEO -> {
                return rewardedImpl?.run {
                    this.loadAd(context, adUnitId, bundle, advertiseListener as AdLoadListener<AdvertiseResult>)
                } ?: false
            }

            AdType.REWARD_INTERSTITIAL -> {
                return rewardInterstitialImpl?.run {
                    this.load(context, adUnitId, bundle, advertiseListener as AdLoadListener<AdvertiseResult>)
                } ?: false
            }

            AdType.SPLASH -> {
                return splashImpl?.run {
                    this.loadAd(context, adUnitId, bundle, advertiseListener as AdLoadListener<AdvertiseResult>)
                } ?: false
            }

            else -> {
                return false
            }
        }
    }

    /**
     * In this method the ADMOB branch calls preload on each loader. The same checks apply:
     * the id must not be null or empty, and only three ad types are handled.
     */
    override fun startPreloadAdvertise(type: AdSdkType?, adType: AdType?, str: String?, bundle: Bundle?) {
        if (type == AdSdkType.ADMOB) {
            if (str != null && !StringUtils.isEmpty(str)) {
                when (adType) {
                    AdType.INTERSTITIAL -> {
                        interstitialImpl?.apply {
                            preload(str, bundle)
                        }
                    }

                    AdType.REWARDED_VIDEO -> {
                        rewardedImpl?.apply {
                            preload(str, bundle)
                        }
                    }

                    AdType.SPLASH -> {
                        splashImpl?.apply {
                            preload(str, bundle)
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Sets the shared test flag before it opens the inspector. It depends on init having run,
     * because testMode dereferences applicationContext with a non-null assertion.
     */
    override fun startTestAd() {
        AdmobHelper.testEnabled = true
        testMode()
    }

    private fun testMode() {
        var adRequest = AdRequest.Builder().build()
        adRequest.isTestDevice(applicationContext!!)

        // Open AdInspector
        MobileAds.openAdInspector(applicationContext!!) { error -> LogHelper.logInfo(error?.message) }
    }

    /**
     * No loader is released here, so each loader lives as long as this instance.
     */
    override fun destroy() {
    }
}
