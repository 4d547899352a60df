/*
 * Holds the outcome of one download: a status code, a success flag, the saved file path and any
 * error thrown.
 */
package com.tormelin.extend

data class DownResponseData(var code: Int, var isSuccess: Boolean = false, var filePath: String?, var t: Throwable?) {
    fun isOk(): Boolean = isSuccess

    fun getStatusCode(): Int = code

    override fun toString(): String {
        return "DownResponseData(code=$code, isSuccess=$isSuccess, filePath=$filePath, t=$t)"
    }
}
