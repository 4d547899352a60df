/*
 * Passes objects between callers through one process-wide LRU cache of six entries. buildKey makes
 * a key, putData stores under it, and takeData removes and returns the entry, so each stored
 * object can be taken once unless eviction drops it first.
 */
package com.tormelin.extend.data

import android.os.SystemClock
import android.util.LruCache

object ParseDataCache {

    fun buildKey(data: Any?): String {
        // Null data gives an empty key, which putData and takeData both ignore.
        data ?: return ""
        // The elapsed-nanosecond suffix makes repeated keys for the same object differ.
        return "${data.javaClass.name}_${data.hashCode()}_${SystemClock.elapsedRealtimeNanos()}"
    }

    private fun cache(): LruCache<String, Any> {
        return dataCache
    }

    private val dataCache by lazy {
        LruCache<String, Any>(6)
    }
    private val lock = Any()

    fun takeData(key: String?): Any? {
        synchronized(lock) {
            if (!key.isNullOrEmpty()) {
                return cache().remove(key)
            }
            return null
        }
    }

    fun putData(key: String?, data: Any?) {
        synchronized(lock) {
            if (key.isNullOrEmpty() || data == null) {
                return
            }
            cache().put(key, data)
        }
    }
}
