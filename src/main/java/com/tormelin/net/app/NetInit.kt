/*
 * Seeds and reads the shared NetConfig for the rest of the networking code. init stores the
 * application context and data resolver, starts network-listener registration, and returns the
 * config for chained setters. getConfigValue turns every getRequired failure into null, while
 * getApiHost lets the exception through.
 */
package com.tormelin.net.app

import android.content.Context
import com.tormelin.extend.Utils
import com.tormelin.net.utils.NetworkListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 请求配置初始化工具类
 */
object NetInit {

    private val config: NetConfig
        get() = NetConfig.getInstance()

    /**
     * 获取Api接口地址host, 配置参考:[ConfigKeys.API_HOST]
     */
    fun getApiHost() = config.getRequired<String>(ConfigKeys.API_HOST)

    /**
     * 获取上下文
     */
    fun getContext() = getConfigValue<Context>(ConfigKeys.APPLICATION_CONTEXT)

    /**
     * 任意配置参数的获取, 如果参数未配置则返回为空.
     */
    fun <T> getConfigValue(key: Any): T? {
        return try {
            // This also returns null when the ready flag is not yet set, not only when the key is
            // missing.
            config.getRequired<T>(key)
        } catch (e: Exception) {
            null
        }
    }

    fun getDataResolver(): Class<*>? {
        return getConfigValue<Class<*>>(ConfigKeys.DATA_RESOLVER)
    }

    /**
     * 初始化配置
     *
     * @param context 上下文
     * @param dataResolver 基本请求的返回值转换类
     * @return 返回:[NetConfig] 实例, 可用于继续进行配置
     */
    fun init(context: Context, dataResolver: Class<*>): NetConfig {
        return config.apply {
            // The application context is stored, so an Activity passed in is not held by the
            // static map.
            getConfigMap()[ConfigKeys.APPLICATION_CONTEXT] = context.applicationContext
            getConfigMap()[ConfigKeys.DATA_RESOLVER] = dataResolver
            // Registration runs on an IO coroutine, so init returns before it finishes.
            Utils.getGlobalScope().launch(Dispatchers.IO) {
                NetworkListener.instance.register(context.applicationContext)
            }
        }
    }

    /**
     * Falls back to false when the key is unset or the configuration is not marked ready.
     */
    fun isDebug() = getConfigValue<Boolean>(ConfigKeys.DEBUG) ?: false

    fun setDebugMode(enable: Boolean) {
        config.setDebug(enable)
    }

}
