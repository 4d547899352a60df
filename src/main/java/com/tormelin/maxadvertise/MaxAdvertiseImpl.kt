/*
 * Plugs the AppLovin MAX SDK into the shared advertising API, registered for ServiceLoader
 * discovery through AutoService. init stores the caller's context and listener, creates one loader
 * per ad format, then starts the SDK only when no consent provider is set or the provider reports
 * consent. requestAdvertise checks its inputs, retries that consent-gated start on every call, and
 * hands the request to the loader for the ad type. The volatile init field moves from not started
 * to in progress to done, and destroy clears AppLovinSdk's static instance by reflection and
 * resets this field, so a later request can start the SDK again.
 */
package com.tormelin.maxadvertise

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.core.os.ConfigurationCompat
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.tormelin.MetaDataReader
import com.tormelin.advertise.AdLoadListener
import com.tormelin.advertise.AdSdkEventListener
import com.tormelin.advertise.AdSdkType
import com.tormelin.advertise.AdType
import com.tormelin.advertise.AdvertiseApi
import com.tormelin.advertise.AdvertiseApiAdapter
import com.tormelin.advertise.AdTemplate
import com.tormelin.advertise.AdvertiseResult
import com.tormelin.advertise.GdprConsentProvider
import com.tormelin.changdulib.LogHelper
import com.google.auto.service.AutoService
import java.util.Locale
import java.util.ServiceLoader

/**
 * Implementation of the advertising API using the AppLovin MAX SDK.
 */
@AutoService(AdvertiseApi::class)
class MaxAdvertiseImpl : AdvertiseApiAdapter() {
    companion object {
        private const val TAG = "MaxAdvertiseImpl"

        /**
         * Passed to setVerboseLogging in initSdk; nothing shown changes it, so verbose logging
         * stays off.
         */
        private var DEBUG = false

        /**
         * Manifest meta-data name that MetaDataReader reads to get the SDK key at init time.
         */
        private const val SDK_KEY = "MAX_SDK_KEY"

        /**
         * Three states: while STATE_INIT_ING is set, further initSdk calls do nothing until the
         * init callback or a thrown error changes it.
         */
        private const val STATE_NOT_INIT = 0

        /**
         * SDK已初始化完毕
         */
        private const val STATE_INIT_DONE = 1

        /**
         * SDK初始化进行中
         */
        private const val STATE_INIT_ING = 2
    }

    /**
     * @see .STATE_NOT_INIT
     * @see .STATE_INIT_DONE
     * @see .STATE_INIT_ING
     */
    @Volatile
    private var init = STATE_NOT_INIT
    /**
     * Set in init and used by startTestAd to reach the SDK instance.
     */
    private var applicationContext: Context? = null

    private var advertiseInitListener: AdSdkEventListener? = null

    /**
     * When null, consent does not hold back SDK startup; when set, hasConsent decides it.
     */
    private var gdprDataUpdate: GdprConsentProvider? = null

    /**
     * banner 广告实现类
     */
    private var bannerImpl: MaxBannerImpl? = null


    /**
     * splash 广告实现类
     */
    private var splashImpl: MaxAppOpenLoader? = null


    /**
     * rewarded 激励视频
     */
    private var rewardedImpl: MaxRewardedImpl? = null

    /**
     * native 广告
     */
    private var nativeImpl: MaxNativeAdLoaderHelper? = null

    private var interstitialImpl: MaxInterstitialLoader? = null

    override fun getSupportSdk(): AdSdkType {
        return AdSdkType.MAX
    }

    /**
     * The loaders are built before checkToInitSDK, so a requestAdvertise made before init finds
     * them null and returns false.
     */
    override fun init(context: Context, advertiseInitListener: AdSdkEventListener?) {
        this.advertiseInitListener = advertiseInitListener
        applicationContext = context.applicationContext
        MaxAdHelper.context = applicationContext

        bannerImpl = MaxBannerImpl()
        splashImpl = MaxAppOpenLoader()
        rewardedImpl = MaxRewardedImpl()
        nativeImpl = MaxNativeAdLoaderHelper()
        interstitialImpl = MaxInterstitialLoader()

        checkToInitSDK(context)
    }

    /**
     * Without consent nothing starts here; the next requestAdvertise checks again, so consent
     * granted later takes effect on the next ad request.
     */
    private fun checkToInitSDK(context: Context?){
        if (null != context) {
            if (gdprDataUpdate == null) {
                initSdk(context)
            } else if (gdprDataUpdate!!.hasConsent()) {
                initSdk(context)
            }
        }
    }

    /**
     * Whether MAX supports the given ad type.
     */
    override fun isSupport(type: AdSdkType?, adType: AdType?): Boolean {
        // True only for MAX paired with one of these six formats; a null adType gives false.
        if (type == AdSdkType.MAX && adType != null) {
            when (adType) {
                AdType.BANNER,AdType.NATIVE, AdType.NATIVE_VIDEO, AdType.REWARDED_VIDEO,AdType.SPLASH,AdType.INTERSTITIAL -> {
                    return true
                }

                else -> {
                }
            }
        }
        return false
    }


    /**
     * 按广告类型分发到对应的实现类加载广告
     */
    @MainThread
    override fun <T : AdvertiseResult> requestAdvertise(
        context: Context?,
        type: AdSdkType?,
        target: AdType?,
        adId: String?,
        params: Bundle?,
        listener: AdLoadListener<T>?
    ): Boolean {
        // Checks run in order: missing context, wrong SDK, unsupported format; each rejects with
        // false before the SDK is touched.
        if (null == context) {
            return false
        }

        if (type != AdSdkType.MAX) {
            return false
        }

        if (!isSupport(type, target)) {
            return false
        }

        // Safe to repeat on each request because initSdk acts only in STATE_NOT_INIT. The load
        // below may start before the SDK init callback fires.
        checkToInitSDK(context)

        // The listener casts are unchecked: native and banner loaders take AdTemplate listeners,
        // the others take AdvertiseResult listeners.
        when (target) {
            // Both native variants share one loader.
            AdType.NATIVE, AdType.NATIVE_VIDEO -> {
                return nativeImpl?.loadAd(
                    context,
                    adId,
                    params,
                    listener as AdLoadListener<AdTemplate>
                )?:false
            }

            AdType.BANNER -> {
                return bannerImpl?.loadAd(
                    context,
                    adId,
                    params,
                    listener as AdLoadListener<AdTemplate>
                )?:false
            }

            AdType.REWARDED_VIDEO -> {
                return rewardedImpl?.loadAd(
                    context,
                    adId,
                    params,
                    listener as AdLoadListener<AdvertiseResult>
                )?:false
            }

            // Splash requests are served as app-open ads.
            AdType.SPLASH -> {
                return splashImpl?.loadAppOpenAd(
                    context,
                    adId,
                    params,
                    listener as AdLoadListener<AdvertiseResult>
                )?:false
            }

            AdType.INTERSTITIAL -> {
                return interstitialImpl?.loadAd(
                    context,
                    adId,
                    params,
                    listener as AdLoadListener<AdvertiseResult>
                )?:false
            }

            else -> {
                // Reached only for formats isSupport already rejected, so it exists to complete
                // the when.
                return false
            }
        }

    }

    override fun <T : AdLoadListener<*>?> configAdvertise(
        group: ViewGroup?,
        type: AdSdkType?,
        target: AdType?,
        adId: String?,
        params: Bundle?,
        listener: T
    ): Boolean {
        // Placing ads into a ViewGroup is not handled here, so it reports false for every input.
        return false
    }

    /**
     * Only stores the provider; the SDK does not start until the next checkToInitSDK call.
     */
    override fun setGDPRUpdate(gdprDataUpdate: GdprConsentProvider?) {
        this.gdprDataUpdate = gdprDataUpdate
    }

    override fun startTestAd() {
        // Opens AppLovin's mediation debugger for the stored application context.
        AppLovinSdk.getInstance(applicationContext).showMediationDebugger()
    }

    /**
     * 释放SDK内部
     */
    override fun destroy() {
        // Setting the private static "instance" field to null makes the next
        // AppLovinSdk.getInstance build a fresh object. If reflection throws, the exception is
        // logged and init keeps its old state.
        try {
            val instance = AppLovinSdk::class.java
            val instanceField = instance.getDeclaredField("instance")
            instanceField.setAccessible(true)
            instanceField.set(null, null)
            init = STATE_NOT_INIT
        } catch (e: Exception) {
            LogHelper.logException(e)
        }
    }

    private fun initSdk(activity: Context) {
        // For example, a second request during startup sees STATE_INIT_ING and skips the whole
        // block.
        if (STATE_NOT_INIT == init) {
            init =  STATE_INIT_ING
            // 在初始化 AppLovin SDK 之前，为巴西用户设置用户同意
            if (isBrazil(activity)) {
                AppLovinPrivacySettings.setHasUserConsent(true)
            }
            try {
                val initializationConfiguration =
                        AppLovinSdkInitializationConfiguration.builder(
                            MetaDataReader.getString(activity, SDK_KEY),
                                activity
                        )
                                .setMediationProvider(AppLovinMediationProvider.MAX)
                                .build()

                // Logging settings are applied before initialize so they hold from the start.
                val appLovinSdk = AppLovinSdk.getInstance(activity)
                appLovinSdk.settings.setVerboseLogging(DEBUG)

                // The completion callback marks the SDK ready and tells the listener MAX was
                // chosen.
                appLovinSdk.initialize(initializationConfiguration) {
                    init = STATE_INIT_DONE
                    advertiseInitListener?.onSdkSelected(AdSdkType.MAX)
                }
            } catch (e: Throwable) {
                // Resetting lets a later request try the init again.
                init =  STATE_NOT_INIT
                LogHelper.logException(e)
            }
        }
    }

    /**
     * 巴西地区判断，是否需要配置用户同意
     */
    private fun isBrazil(context: Context): Boolean {
        try {
            val countryCode: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                countryCode = locales[0]?.country
            } else {
                val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                countryCode = telephonyManager?.simCountryIso?.uppercase(Locale.ROOT)
            }
            // For example, a system locale of pt-BR gives country "BR" and returns true; a null
            // code, such as from a missing TelephonyManager, returns false.
            return "BR".equals(countryCode, ignoreCase = true)
        } catch (e: Exception) {
            LogHelper.logException(e)
        }
        return false
    }

    /**
     * Empties the list, then fills it with each MaxAdvertiseService implementation that
     * ServiceLoader finds on the classpath.
     */
    private fun loadService(list: ArrayList<MaxAdvertiseService>) {
        list.clear()
        ServiceLoader.load(MaxAdvertiseService::class.java).forEach {
            list.add(it)
        }
    }
}
