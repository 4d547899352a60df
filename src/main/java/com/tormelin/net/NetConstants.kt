/*
 * Holds shared networking constants, including a 30,000 ms request timeout.
 */
package com.tormelin.net

class NetConstants {

    companion object {
        // 30秒超时时间
        const val TIMEOUT_MS = 30000L

        const val REQUEST_TIME_KEY = "REQUEST_TIME"

        const val PARSE_DATA_CACHE_KEY_HEADER = "PARSE_DATA_CACHE_KEY_HEADER"
    }
}
