/*
 * Builds synthetic OkHttp Response objects: a 200 response carrying given bytes, a 10030 response
 * with an empty body, and a copy of an existing response with its body replaced. Factory's
 * companion holds the builders, and the ResponseFactory object forwards one method to each. Every
 * result carries the request passed in, not the one stored on an original response.
 */
package com.tormelin.extend

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class Factory {

    companion object {

        /** 成功：200 OK，message 为空串 */
        fun buildSuccess(request: Request, byteArray: ByteArray): Response {
            return Response.Builder()
                .code(200)
                .protocol(Protocol.HTTP_1_1)
                .message("")
                .body(byteArray.toResponseBody())
                .request(request)
                .build()
        }

        /** 网络错误：自定义错误码 */
        fun buildNetworkError(request: Request): Response {
            // This is the same code that HttpCallback.onSuccess tests its wrapper for and turns
            // into error -100.
            return Response.Builder()
                .code(10030)
                .protocol(Protocol.HTTP_1_1)
                .message("network not alive")
                .body(ByteArray(0).toResponseBody())
                .request(request)
                .build()
        }

        /** 用 request、原响应的状态与头部及新 body 重建响应 */
        fun rebuildWithBody(request: Request, response: Response, bs: ByteArray?):Response {
            // A null bs yields an empty body. The new body has no media type of its own, even
            // though the copied headers may still name one.
            return Response.Builder()
                .code(response.code)
                .protocol(response.protocol)
                .message(response.message)
                .headers(response.headers)
                .body(bs?.toResponseBody() ?: ByteArray(0).toResponseBody())
                .request(request)
                .build()
        }
    }
}

/**
 * 按拦截器使用的名字提供 Factory 的三种响应构造
 */
object ResponseFactory {
    @JvmStatic
    val factory: ResponseFactory
        get() = this

    /** 成功响应，正文为给定字节 */
    fun createFromBytes(request: Request, bytes: ByteArray): Response = Factory.buildSuccess(request, bytes)

    /** 没有可用响应时的网络错误响应 */
    fun createEmpty(request: Request): Response = Factory.buildNetworkError(request)

    /** 保留原响应的状态与头部，替换正文 */
    fun createWith(request: Request, response: Response, bytes: ByteArray?): Response =
        Factory.rebuildWithBody(request, response, bytes)
}
