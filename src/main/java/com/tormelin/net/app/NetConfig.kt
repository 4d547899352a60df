/*
 * Keeps all network settings in one static HashMap that every NetConfig instance shares. Callers
 * reach it through the getInstance singleton or sharedMap. Each setter writes one key and returns
 * this, so setup calls can be chained. getRequired throws until markConfigReady has set the ready
 * flag, so that call must come after setup and before any read.
 */
package com.tormelin.net.app

import okhttp3.Interceptor as AppInterceptor
import com.tormelin.net.utils.Logger
import okhttp3.Cache
import okhttp3.EventListener
import okhttp3.Headers

/**
 * 所有配置信息到存储中心，单例
 */
class NetConfig {
    /**
     * This writes to the shared map, so building any NetConfig sets the ready flag back to false
     * for everyone.
     */
    init {
        CONFIG_MAP[ConfigKeys.CONFIG_READY] = false
    }

    fun getConfigMap(): HashMap<Any, Any?> {
        return CONFIG_MAP
    }

    /**
     * 检查配置是否完成
     */
    private fun checkConfigReady() {
        // The constructor always stores this flag, so the cast finds a Boolean once an instance
        // exists.
        val isReady = CONFIG_MAP[ConfigKeys.CONFIG_READY] as Boolean
        if (!isReady) {
            throw RuntimeException("Configuration is not ready,call configure()")
        }
    }

    /**
     * 标记配置完成
     */
    fun markConfigReady() {
        CONFIG_MAP[ConfigKeys.CONFIG_READY] = true
    }

    fun <T> getRequired(key: Any): T {
        checkConfigReady()
        // The cast is unchecked, so a wrong T only fails where the caller uses the value. A
        // missing key or a stored null throws NullPointerException naming the key.
        return CONFIG_MAP[key] as T ?: throw NullPointerException("$key" + "IS NULL")
    }

    /**
     * 设置缓存对象
     */
    fun setCache(cache: Cache): NetConfig {
        CONFIG_MAP[ConfigKeys.CACHE] = cache
        return this
    }

    /**
     * 设置公共请求头
     */
    fun setCommonHeadersMap(headers: Map<String, String>): NetConfig {
        CONFIG_MAP[ConfigKeys.COMMON_HEADERS_MAP] = headers
        return this
    }

    fun setCommonHeaders(headers: Headers): NetConfig {
        CONFIG_MAP[ConfigKeys.COMMON_HEADERS] = headers
        return this
    }

    fun setDebug(enable: Boolean): NetConfig {
        CONFIG_MAP[ConfigKeys.DEBUG] = enable
        // Logger is switched at the same moment, so log output follows this setting at once.
        Logger.setLogEnabled(enable)
        return this
    }

    /**
     * 自定义EventListener信息统计的时候，然后设置它的工厂
     */
    fun setEventListenerFactory(factory: EventListener.Factory): NetConfig {
        CONFIG_MAP[ConfigKeys.EVENT_LISTENER_FACTORY] = factory
        return this
    }

    fun setEnableProxy(enable: Boolean): NetConfig {
        CONFIG_MAP[ConfigKeys.ENABLE_PROXY] = enable
        return this
    }

    fun setInterceptor(interceptor: AppInterceptor): NetConfig {
        CONFIG_MAP[ConfigKeys.INTERCEPTOR] = interceptor
        return this
    }

    fun setReqTimeout(timeout: Long): NetConfig {
        CONFIG_MAP[ConfigKeys.REQ_TIMEOUT] = timeout
        return this
    }

    fun setVerifyHosts(vararg arr: String): NetConfig {
        // The vararg array itself is stored; for example, setVerifyHosts("a", "b") stores an
        // Array<String> of two.
        CONFIG_MAP[ConfigKeys.VERIFY_HOST] = arr
        return this
    }

    fun setUseAppExecuteService(use: Boolean): NetConfig {
        CONFIG_MAP[ConfigKeys.USE_APP_EXECUTE_SERVICE] = use
        return this
    }

    fun setApiHost(host: String): NetConfig {
        CONFIG_MAP[ConfigKeys.API_HOST] = host
        return this
    }

    /**
     * 获取配置信息的单例
     * 静态内部类实现单例模式
     * 利用了内部类的特点，类加载到内存的时候，静态属性只加载一次，
     */
    private class SingletonHolder {
        companion object {
            /**
             * Created once, when the holder is first touched by getInstance.
             */
            private val INSTANCE = NetConfig()
            val instance: NetConfig
                get() = INSTANCE
        }
    }

    companion object {
        private val CONFIG_MAP = HashMap<Any, Any?>()
        val sharedMap: HashMap<Any, Any?>
            get() = CONFIG_MAP

        fun getInstance(): NetConfig {
            return SingletonHolder.instance
        }
    }
}
