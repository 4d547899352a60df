/*
 * Pairs an OkHttp Response with a converted body and an optional extra body, reading status,
 * headers and message from the raw response.
 */
package app.response

import okhttp3.Headers
import okhttp3.Response
import okhttp3.ResponseBody

open class HttpResponseWrapper<T>(
    val rawResponse: Response,
    val body: T?,
    val extraBody: ResponseBody? = null
) {
    val code: Int
        get() = rawResponse.code

    val headers: Headers
        get() = rawResponse.headers

    val isSuccessful: Boolean
        get() = rawResponse.isSuccessful

    val message: String
        get() = rawResponse.message

}
