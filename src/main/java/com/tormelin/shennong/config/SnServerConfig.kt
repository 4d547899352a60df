/*
 * Holds feature switches in an in-memory map that is backed by a private SharedPreferences file,
 * so callers can query ANR, slow-method and ads settings. loadConfigs copies every stored entry
 * into the map once and then calls onLoaded on listeners. saveConfigs parses a JSON reply,
 * rebuilds the map, writes the preferences, and then calls onChanged. Failed requests are counted
 * through incRequestFailCount, and after more than five failures the stored switches are written
 * as 0. The identity setters persist non-empty values and pass them to ReportAgent.
 */
package com.tormelin.shennong.config

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.utils.LogUtil

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONArray
import org.json.JSONObject

object SnServerConfig {
    private const val TAG = "Matrix.SnServerConfig"

    private const val DATA_KEY_ITEM_CONFIGS = "data"
    private const val DATA_KEY_STATUS = "status"
    private const val DATA_KEY_TYPE = "type"


    const val DATA_KEY_FUN_STATUS = "funStatus"
    const val DATA_KEY_ANR = "anr"
    const val DATA_KEY_SLOW_METHOD = "slowfunction"
    const val DATA_KEY_ADS = "adsStatus"

    private const val SP_FILE_PERFORMANCE_CONFIG = "sp_file_performance_config"
    private const val SP_KEY_REQUEST_SWITCH_COUNT = "sp_key_request_switch_count"
    private const val SP_KEY_APPID = "sp_key_app_id"
    private const val SP_KEY_USERID = "sp_key_user_id"
    private const val SP_KEY_LANGUAGE = "sp_key_language"
    private const val SP_KEY_CHANNEL = "sp_key_channel"

    /**
     * The sharedPreferences getter fills this lazily, so a value assigned here before first use is
     * taken instead of the file.
     */
    var mSharedPreferences: SharedPreferences? = null
    /**
     * Consecutive request failures. loadConfigs restores it, saveConfigs resets it to 0, and
     * incRequestFailCount raises it.
     */
    private var requestRetryCount = 0
    /**
     * Values come from SharedPreferences.all or JSON ints, so entries may be Int, String or other
     * stored types, and readers such as getInt check the type.
     */
    private val configMap = ConcurrentHashMap<String, Any>()

    /**
     * Copy-on-write lets the notify loops iterate while other threads add listeners.
     */
    private val configListener = CopyOnWriteArrayList<IMatrixConfigListener>()


    /**
     * Set after the first loadConfigs attempt even when it failed, so loading runs at most once
     * per process.
     */
    @Volatile
    var isConfigLoaded = false

    @Volatile
    var isForegroundService = false

    @Volatile
    var isForegroundReceiver = false
    /**
     * When true, isAnrOpen and isEvilMethodOpen report on whatever the map holds.
     */
    var forceOpen = false

    var appId : String? =null
        private set
    var language : String? =null
        private set
    var channel : String? =null
        private set
    var userId : String? =null
        private set
    var anrHappenInfo: String? = ""

    /**
     * After a successful loadConfigs the map holds at least the ANR default, so this is true only
     * before loading, when preferences were unavailable, or after a reply with no items.
     */
    val isConfigEmpty: Boolean
        get() = configMap.isEmpty()

    private val sharedPreferences: SharedPreferences?
        get() {
            // Built from ReportAgent's application on first access, so that application must exist
            // before any method here touches preferences.
            if (mSharedPreferences == null) {
                mSharedPreferences = ReportAgent.getInstance().application.getSharedPreferences(SP_FILE_PERFORMANCE_CONFIG, Context.MODE_PRIVATE)
            }
            return mSharedPreferences
        }


    fun addListener(listener: IMatrixConfigListener) {
        if (!configListener.contains(listener))
            configListener.add(listener)
    }

    fun notifyLoaded() {
        for (listener in configListener)
            listener.onLoaded()
    }

    fun notifyChanged() {
        LogUtil.i(TAG, "notifyChanged -> ")
        for (listener in configListener)
            listener.onChanged()
    }

    fun isAnrOpen(): Boolean {
        // Only an Int 1 counts, so a missing entry, 0 or a non-Int value gives false unless
        // forceOpen is set.
        return forceOpen || getConfigByKey(DATA_KEY_ANR) == 1
    }

    fun isEvilMethodOpen(): Boolean {
        return forceOpen || getConfigByKey(DATA_KEY_SLOW_METHOD) == 1
    }

    fun getConfigByKey(key: String): Any? {
        return configMap[key]
    }

    /**
     * saveConfigs stores the ads duration here when the feature is on and 0 when it is off, so 0
     * means disabled or unknown.
     */
    fun getAdsDuration(): Int {
        val value = configMap[DATA_KEY_ADS]
        return if (value is Int) {
            value
        } else {
            0
        }
    }

    /**
     * Reads the file rather than configMap, so it sees values written by updateRequestCount that
     * the map never receives.
     */
    fun getSpInt(key: String): Int {
        val sharedPreferences = sharedPreferences
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, 0)
        } else {
            LogUtil.e(TAG, "getSpInt -> sp is null")
        }
        return 0
    }

    fun getInt(key: String): Int {
        val value = configMap[key]
        return if (value is Int) {
            value
        } else {
            0
        }
    }

    @Synchronized
    fun loadConfigs() {
        if (isConfigLoaded) {
            return
        }
        try {
            val sharedPreferences = sharedPreferences
            if (sharedPreferences != null) {
                // Every stored key is copied, including the identity strings and the request
                // count, not only feature switches.
                configMap.clear()
                for ((key, value) in sharedPreferences.all) {
                    LogUtil.i(TAG, "loadConfigs -> $key : $value")
                    configMap[key] = value as Any
                }
                // ANR monitoring defaults to on when nothing was stored for it
                if (!configMap.containsKey(DATA_KEY_ANR)) {
                    // Only in memory and never written back to preferences.
                    configMap[DATA_KEY_ANR] = 1
                }
                requestRetryCount = sharedPreferences.getInt(SP_KEY_REQUEST_SWITCH_COUNT, 0)

                appId = sharedPreferences.getString(SP_KEY_APPID, null)
                language = sharedPreferences.getString(SP_KEY_LANGUAGE, null)
                channel = sharedPreferences.getString(SP_KEY_CHANNEL, null)
                userId = sharedPreferences.getString(SP_KEY_USERID, null)

                // Restored identity values are pushed to ReportAgent so reports carry them before
                // any sava call.
                appId?.let { ReportAgent.getInstance().setAppId(it) }
                userId?.let { ReportAgent.getInstance().setUserId(it) }
                language?.let { ReportAgent.getInstance().setLanguage(it) }
                channel?.let { ReportAgent.getInstance().setChannel(it) }

            } else {
                LogUtil.e("Matrix.SnServerConfig", "loadConfigs -> sp is null");
            }
            LogUtil.i(TAG, "loadConfigs -> requestRetryCount: $requestRetryCount, configMap: $configMap")
        } catch (e: Throwable) {
            LogUtil.e(TAG, "loadConfigs -> error: ${e.message}")
        }
        // Listener callbacks run outside the try, so an exception thrown by a listener reaches the
        // caller of loadConfigs.
        isConfigLoaded = true
        notifyLoaded()
    }

    @Synchronized
    fun saveConfigs(json: String) {
        try {
            LogUtil.i(TAG, "saveConfigs -> $json")

            // The type is declared non-null, so a reply with no "data" array throws here and the
            // catch leaves configMap and preferences untouched.
            val array: JSONArray = JSONObject(json).optJSONArray(DATA_KEY_ITEM_CONFIGS)
            val sp = sharedPreferences;
            if (sp == null){
                LogUtil.e(TAG, "saveConfigs -> sp is null");
            }
            // With no preferences the editor is null; the map is still rebuilt but nothing is
            // persisted.
            val editor = sp?.edit()
            editor?.putInt(SP_KEY_REQUEST_SWITCH_COUNT, 0)
            requestRetryCount = 0

            var item: JSONObject


            // Keys missing from the reply vanish from the map. Stored keys are not removed, so a
            // later process loads them back.
            configMap.clear()
            for (i in 0 until array.length()) {
                // A non-object element throws, leaving the map partly rebuilt while the pending
                // editor writes are never applied.
                item = array[i] as JSONObject

                var type = item.optString(DATA_KEY_TYPE)
                var status  = item.optInt(DATA_KEY_FUN_STATUS)

                // For ads the stored value becomes the duration: for example funStatus 1 with
                // duration 30 stores 30, and funStatus 0 stores 0.
                if (TextUtils.equals(type, DATA_KEY_ADS)){
                    status = if(status == 1){
                        item.optInt("duration")
                    } else {
                        0
                    }
                    val commonMap = item.optJSONObject("commonMap")
                    if (commonMap != null) {
                        // Each commonMap key except "duration" is stored as an int; optInt gives 0
                        // for non-numeric values.
                        for (costKey: String? in commonMap.keys()) {
                            if (!TextUtils.isEmpty(costKey) && !TextUtils.equals(costKey,"duration")) {
                                val costKeyStatus = commonMap.optInt(costKey)
                                editor?.putInt(costKey, costKeyStatus)
                                configMap[costKey!!] = costKeyStatus
                            }
                        }
                    }
                }else if (TextUtils.equals(type, DATA_KEY_ANR)){
                    val commonMap = item.optJSONObject("commonMap")
                    if (commonMap != null) {
                        for (costKey: String? in commonMap.keys()) {
                            if (!TextUtils.isEmpty(costKey) && !TextUtils.equals(costKey,"duration")) {
                                val costKeyStatus = commonMap.optInt(costKey)
                                editor?.putInt(costKey, costKeyStatus)
                                configMap[costKey!!] = costKeyStatus
                            }
                        }
                    }
                }

                // Every item also stores its funStatus under its type. A later item or commonMap
                // key with the same name overwrites an earlier one.
                editor?.putInt(type, status)
                configMap[type] = status

            }
            // One apply() persists all item values together with the reset request count.
            editor?.apply()
            LogUtil.i(TAG, "saveConfigs -> configMap : $configMap")
            notifyChanged()
        } catch (e: Throwable) {
            LogUtil.e(TAG, "saveConfigs -> error: ${e.message}")
        }
    }

    /**
     * appId and channel keep the first non-empty value; later calls are ignored once one is set.
     */
    fun savaAppId(appId: String?) {
        if (!TextUtils.isEmpty(appId)) {
            if (TextUtils.isEmpty(SnServerConfig.appId)){
                SnServerConfig.appId = appId
                saveString(SP_KEY_APPID, appId!!)
                ReportAgent.getInstance().setAppId(appId)
            }
        }
    }
    /**
     * userId and language are overwritten by every non-empty call.
     */
    fun savaUserId(userId: String?) {
        if (!TextUtils.isEmpty(userId)) {
            SnServerConfig.userId = userId
            saveString(SP_KEY_USERID, userId!!)
            ReportAgent.getInstance().setUserId(userId)
        }
    }
    fun savaLanguage(language: String?) {
        if (!TextUtils.isEmpty(language)) {
            SnServerConfig.language = language
            saveString(SP_KEY_LANGUAGE, language!!)
            ReportAgent.getInstance().setLanguage(language)
        }
    }
    fun savaChannel(channel: String?) {
        if (!TextUtils.isEmpty(channel)) {
            if (TextUtils.isEmpty(SnServerConfig.channel)){
                SnServerConfig.channel = channel
                saveString(SP_KEY_CHANNEL, channel!!)
                ReportAgent.getInstance().setChannel(channel)
            }
        }
    }

    /**
     * apply() writes asynchronously, and any failure is only logged.
     */
    fun saveString(key : String, value: String) {
        try {
            val sp = sharedPreferences
            if (sp != null) {
                val editor = sp.edit()
                editor.putString(key, value)
                editor.apply()
            }else{
                LogUtil.e(TAG, "saveString -> sp is null");
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "saveString -> error : $e")
        }
    }


    fun updateRequestCount(count: Int) {
        try {
            val sp = sharedPreferences
            if (sp != null) {
                val editor = sp.edit()
                editor.putInt(SP_KEY_REQUEST_SWITCH_COUNT, count)
                // The sixth failure is the first to disable the switches: counts 1 to 5 only store
                // the count. The zeros go to preferences, not configMap, and because loadConfigs
                // runs once, isAnrOpen sees them only in a later process. Listeners are notified
                // before apply() while the map still holds its old values.
                if (count > 5){
                    editor.putInt(DATA_KEY_ANR, 0)
                    editor.putInt(DATA_KEY_SLOW_METHOD, 0)
                    editor.putInt(DATA_KEY_ADS, 0)
                    notifyChanged()
                }
                editor.apply()
            } else {
                LogUtil.e(TAG, "saveConfigs -> sp is null");
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "saveConfigs -> error : $e")
        }
    }

    fun incRequestFailCount(){
        // The value is pre-incremented, so the first failure stores 1.
        updateRequestCount(++requestRetryCount)
    }
    /**
     * Memory only. The next saveConfigs clears the map, so this value is lost then.
     */
    fun setConfigData(key: String, value: Any) {
        configMap[key] = value
    }

}
