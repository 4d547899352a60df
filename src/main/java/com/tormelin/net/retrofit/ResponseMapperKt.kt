/*
 * Packs a Retrofit response's raw OkHttp response, success body and error body into a
 * ResponseWrapper; a null response gives null.
 */
package com.tormelin.net.retrofit

import okhttp3.ResponseBody
import app.response.HttpResponseWrapper
import app.response.ResponseWrapper
import retrofit2.Response

fun toResponseInfo(response: Response<ResponseBody>?): HttpResponseWrapper<ResponseBody>? {
    if (response == null) {
        return null
    }
    val rawResponse = response.raw()
    val body: ResponseBody? = response.body()
    val errorBody: ResponseBody? = response.errorBody()

    return ResponseWrapper(rawResponse, body, errorBody)
}
