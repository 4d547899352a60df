/*
 * Wraps Google's User Messaging Platform consent SDK behind UserMessagePlatformApi and registers
 * it with AutoService. init must run first with a non-null context, because the lazy
 * ConsentInformation is built from that stored context. Until then, most methods return early or
 * report false. requestConsentInfoUpdate refreshes consent state and reports canRequestAds to a
 * listener. showUserMessagePlatFormDialog makes sure such an update has run before it loads and
 * shows the consent form when required. The debug flag and test device hashes turn on logging and
 * EEA debug geography.
 */
package com.tormelin.admobusermessageplatform

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.tormelin.ump.DialogActionListener
import com.tormelin.ump.UserMessagePlatformApi
import com.tormelin.ump.UserMessagePlatformListener
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.auto.service.AutoService
import java.lang.ref.WeakReference

@AutoService(UserMessagePlatformApi::class)
class UserMessagePlatformImpl : UserMessagePlatformApi {
    companion object {
        const val TAG: String = "UserMessagePlatformImpl"

        /**
         * Lives in the companion, so debug() on any instance changes logging and debug behaviour
         * for every instance.
         */
        private var DEBUG = false

        fun isDebug(): Boolean {
            return DEBUG
        }

        fun setDebug(debug: Boolean) {
            DEBUG = debug
        }
    }

    /**
     * Built on first access. If it is read before init has set baseContext, it throws, and
     * Kotlin's lazy retries on the next access. That is why callers guard with hasInit.
     */
    private val consentInformation by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        UserMessagingPlatform.getConsentInformation(
            baseContext ?: throw IllegalArgumentException("Required value was null.")
        )
    }

    private var baseContext: Context? = null

    var needShowDialog = true

    /**
     * Set to true when an update finds consent OBTAINED, or after the dialog's own update
     * completes. A failed update clears it.
     */
    private var hasRequestInfo = false

    private val testDevices = ArrayList<String>()

    /**
     * True only when init received a non-null context.
     */
    var hasInit = false

    override fun canRequestAds(): Boolean {
        if (!hasInit) {
            return false
        }

        consentInformation.consentStatus

        if (DEBUG && !hasRequestInfo) {
            Log.i(TAG, "==============not requestConsentInfoUpdate==" + consentInformation.consentStatus + "============")
        }

        return consentInformation.canRequestAds()
    }

    override fun debug(debug: Boolean, list: List<String>?) {
        DEBUG = debug
        testDevices.clear()
        if (list != null) {
            testDevices.addAll(list)
        }
    }

    /**
     * Reads the IAB TCF purpose-consents string and returns true only if its first character,
     * purpose 1, is '1'. For example, "1011" gives true and "0111" gives false. Missing prefs, an
     * empty value, no context or any exception all give false.
     */
    override fun getGDPRResult(): Boolean {
        return try {
            baseContext?.let { c ->
                (PreferenceManager.getDefaultSharedPreferences(c).getString("IABTCF_PurposeConsents", "")).let {
                    if (it.isNullOrEmpty()) {
                        // These returns exit getGDPRResult itself, not just the let lambda.
                        return false
                    } else {
                        return it.first().toString() == "1"
                    }
                }
            } ?: return false
        } catch (th: Throwable) {
            false
        }
    }

    override fun init(context: Context?) {
        if (DEBUG) {
            Log.i(TAG, "==============init()=========context=" + context + "=====")
        }
        // Keeps only the application context, so no Activity is retained.
        this.baseContext = context?.applicationContext
        hasInit = this.baseContext != null
    }

    override fun needShowByCd(): Boolean {
        if (DEBUG) {
            // Debug mode reports true whatever setNeedShowByCd stored.
            return true
        }

        return needShowDialog
    }

    override fun requestConsentInfoUpdate(act: Activity, listener: UserMessagePlatformListener?) {
        if (!hasInit) {
            if (DEBUG) {
                Log.i(TAG, "==============not init==============")
            }
            return
        }
        val builder: ConsentRequestParameters.Builder = ConsentRequestParameters.Builder()
        // Debug settings apply only when debugging and at least one test hash exists. Debug mode
        // with an empty list takes the normal path.
        val requestParameters = if (DEBUG && testDevices.isNotEmpty()) {
            val debugSettingsBuilder = ConsentDebugSettings.Builder(act)
            debugSettingsBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            for (device: String in testDevices) {
                debugSettingsBuilder.addTestDeviceHashedId(device)
            }
            builder.setConsentDebugSettings(debugSettingsBuilder.build()).build()
        } else {
            builder.setTagForUnderAgeOfConsent(false).build()
        }

        if (DEBUG) {
            Log.i(TAG, "==============requestConsentInfoUpdate=" + consentInformation.canRequestAds() + "=============")
        }

        consentInformation.requestConsentInfoUpdate(
            act,
            requestParameters,
            object : ConsentInformation.OnConsentInfoUpdateSuccessListener {
                override fun onConsentInfoUpdateSuccess() {
                    // Other statuses, such as REQUIRED or NOT_REQUIRED, leave hasRequestInfo
                    // unchanged.
                    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                        hasRequestInfo = true
                    }
                    if (isDebug()) {
                        Log.i(TAG, "==============onConsentInfoUpdateSuccess=" + consentInformation.canRequestAds() + "=============")
                    }

                    // The listener gets canRequestAds on success and on failure alike. onError is
                    // never called from here.
                    listener?.onResult(consentInformation.canRequestAds())
                }
            },
            object : ConsentInformation.OnConsentInfoUpdateFailureListener {
                override fun onConsentInfoUpdateFailure(formError: FormError) {
                    hasRequestInfo = false
                    if (isDebug()) {
                        Log.i(TAG, "==============onConsentInfoUpdateFailure=" + consentInformation.canRequestAds() + "=============")
                    }

                    listener?.onResult(consentInformation.canRequestAds())
                }
            });
    }

    override fun reset() {
        // Before init, touching consentInformation would throw, so this does nothing.
        if (!hasInit) {
            return
        }
        consentInformation.reset()
    }

    override fun setNeedShowByCd(show: Boolean) {
        this.needShowDialog = show
        if (DEBUG) {
            Log.i(TAG, "==============setNeedShowByCd()=========show=" + show + "=====")
        }
    }

    override fun showUserMessagePlatFormDialog(
        activity: Activity?,
        e: DialogActionListener?
    ) {
        activity.let {
            // Returns without calling e, so the caller gets no result in this case.
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                return
            }

            // The weak reference stops the pending runnable from holding the activity during the
            // asynchronous update. If the activity is collected, no form is shown and e is not
            // called.
            val activityRef = WeakReference(activity)
            val showFormRunnable = Runnable {
                val act = activityRef.get()
                if (act == null) {
                    return@Runnable
                }

                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    act,
                    object : ConsentForm.OnConsentFormDismissedListener {
                        override fun onConsentFormDismissed(error: FormError?) {
                            if (DEBUG) {
                                Log.i(TAG, "=========================error=" + error?.message + "=========")
                            }
                            // canRequestAds is read after dismissal. A form error is only logged
                            // in debug, and e still receives a result.
                            val canRequestAds = consentInformation.canRequestAds()
                            e?.onResult(canRequestAds)
                        }
                    }
                )
            }

            // Once consent info has been fetched, the form is loaded at once. Otherwise the update
            // runs first and the form follows whatever canRequestAds reports. Before init, the
            // update returns without a callback, so nothing is shown.
            if (hasRequestInfo) {
                showFormRunnable.run()
                return
            }
            requestConsentInfoUpdate(activity, object : UserMessagePlatformListener {
                override fun onResult(canRquestAds: Boolean) {
                    hasRequestInfo = true
                    showFormRunnable.run()
                }

                override fun onError() {
                }
            })
        }
    }

}
