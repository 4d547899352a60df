/*
 * Holds a synchronous request's outcome: status code, body, any error and an optional raw
 * response. The raw response is not in the primary constructor, so equals, copy and toString
 * ignore it.
 */
package app.response

import com.tormelin.extend.DeepLinkParamBuilder
import okhttp3.Response
import okhttp3.ResponseBody

/**
 *
 * 同步请求的结果
 *
 */
data class SynResponseData(
    var code: Int,
    val responseBody: ResponseBody?,
    var t: Throwable?
    ) {

    private var rawResponse: Response? = null

    constructor(code: Int,
                 responseBody: ResponseBody?,
                 t: Throwable?,
                 rawResponse: Response?): this(code, responseBody, t) {
        this.rawResponse = rawResponse
    }

    /**
     * Returns null when no raw response was given.
     */
    fun getData(): Any? = rawResponse?.let { DeepLinkParamBuilder.parseData(it) }

    fun getDataPair():Pair<String, Any?>? = rawResponse?.let { DeepLinkParamBuilder.parseDataPair(it) }
}
