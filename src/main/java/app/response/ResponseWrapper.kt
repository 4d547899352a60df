/*
 * Fixes HttpResponseWrapper's body type to a raw OkHttp ResponseBody and adds no behaviour.
 */
package app.response

import okhttp3.Response
import okhttp3.ResponseBody

class ResponseWrapper(
    rawResponse: Response,
    body: ResponseBody?,
    extraBody: ResponseBody? = null
) : HttpResponseWrapper<ResponseBody>(rawResponse, body, extraBody)
