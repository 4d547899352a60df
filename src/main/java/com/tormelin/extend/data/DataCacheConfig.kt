/*
 * Holds one shared constant: EXPIRE_TIME, 600,000 milliseconds, ten minutes.
 */
package com.tormelin.extend.data

class DataCacheConfig {

    companion object {
        /**
         * 过期时间 十分钟
         */
        const val EXPIRE_TIME: Long = 1000L * 60 * 10
    }
}
