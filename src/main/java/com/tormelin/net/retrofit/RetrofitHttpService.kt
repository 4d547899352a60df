/*
 * Adapts the HttpClient interface to ApiRequest's fluent builder: each request method creates one
 * ApiRequest, registers anonymous listeners that forward events to the caller's ResponseCallback,
 * RequestListener and ProgressListener, then calls build() and one request call (post, postRaw,
 * get, download or upload). The SynResponseData? that call yields is returned unchanged. Every
 * forward uses a safe call, so any of the three listener arguments may be null and that event is
 * then dropped. Start and end events reach reqCallback before callback. getClient reads the shared
 * OkHttpClient from RetrofitManager.
 */
package com.tormelin.net.retrofit

import app.net.body.BodyCreator
import app.network.callback.DownSuccessListener
import app.network.callback.FailureListener
import app.network.callback.LoadingListener
import app.network.callback.ResponseListener
import app.network.callback.RetrofitCallListener
import app.response.HttpClient
import app.response.ProgressListener
import app.response.RequestListener
import app.response.ResponseCallback
import app.response.SynResponseData
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Has no fields, so each method works only with the builder it creates; nothing from one request
 * is kept for the next.
 */
class RetrofitHttpService : HttpClient {
    /**
     * Sends params through setParams and ends with post(); a response goes through toResponseInfo
     * and the result is handed to callback.onSuccess.
     */
    override fun <T> post(
        url: String,
        headers: HashMap<String, String>?,
        params: HashMap<String, Any>?,
        sync: Boolean?,
        callback: ResponseCallback<T>?,
        reqCallback: RequestListener?,
        progressListener: ProgressListener?
    ): SynResponseData? {
        // sync ?: false turns a missing sync flag into false, the same default every method in
        // this class applies.
        return ApiRequest.create()
            .setUrl(url)
            .setParams(params)
            .setEnabled(sync ?: false)
            .setHeaders(headers)
            .setCallback(object : ResponseListener {
                // response is nullable and goes to toResponseInfo as is; no null check happens
                // before onSuccess.
                override fun onResponse(response: Response<ResponseBody>?) {
                    callback?.onSuccess(toResponseInfo(response))
                }
            })
            .setCacheStrategy(object : LoadingListener {
                // current and total are forwarded unchanged to callback.onLoading, a path separate
                // from the byte counts that go to progressListener below.
                override fun onLoading(current: Long, total: Long) {
                    callback?.onLoading(current, total)
                }
            })
            .setConverter(object : RetrofitCallListener {
                // Upload and download byte counts reach only progressListener, never callback, so
                // a caller wanting both loading totals and byte counts must supply both objects.
                override fun onUploadProgress(bytesWritten: Long) {
                    progressListener?.onUpload(bytesWritten)
                }

                override fun onDownloadProgress(bytesRead: Long) {
                    progressListener?.onDownload(bytesRead)
                }

                override fun onCallStart(call: Call<ResponseBody>) {
                    // The Retrofit call is converted once and that same object goes to both
                    // listeners; reusing the name call shadows the parameter, so the raw Call is
                    // out of reach below.
                    val call = call.toResultCall()
                    reqCallback?.onRequestStart(call)
                    callback?.onRequestStart(call)
                }

                // Same order as onCallStart: reqCallback.onRequestEnd runs before
                // callback.onRequestEnd, so the two listeners see start and end in the same
                // sequence.
                override fun onCallFinish(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestEnd(call)
                    callback?.onRequestEnd(call)
                }
            })
            .setBody(object : FailureListener {
                // throwable may be null and is forwarded unchanged; reqCallback never receives it,
                // being wired only to start and end events.
                override fun onFailure(throwable: Throwable?) {
                    callback?.onFailure(throwable)
                }
            })
            .build()
            .post()
    }

    /**
     * Takes no params map; the request content comes only from bodyCreator through setListener,
     * and the chain ends in postRaw() instead of post().
     */
    override fun <T> postJson(
        url: String,
        headers: HashMap<String, String>?,
        bodyCreator: BodyCreator,
        sync: Boolean?,
        callback: ResponseCallback<T>?,
        reqCallback: RequestListener?,
        progressListener: ProgressListener?
    ): SynResponseData? {
        // Same listener set as post; only the content source and the final call differ.
        return ApiRequest.create()
            .setUrl(url)
            .setListener(bodyCreator)
            .setEnabled(sync ?: false)
            .setHeaders(headers)
            .setCallback(object : ResponseListener {
                override fun onResponse(response: Response<ResponseBody>?) {
                    callback?.onSuccess(toResponseInfo(response))
                }
            })
            .setCacheStrategy(object : LoadingListener {
                override fun onLoading(current: Long, total: Long) {
                    callback?.onLoading(current, total)
                }
            })
            .setConverter(object : RetrofitCallListener {
                override fun onUploadProgress(bytesWritten: Long) {
                    progressListener?.onUpload(bytesWritten)
                }

                override fun onDownloadProgress(bytesRead: Long) {
                    progressListener?.onDownload(bytesRead)
                }

                override fun onCallStart(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestStart(call)
                    callback?.onRequestStart(call)
                }

                override fun onCallFinish(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestEnd(call)
                    callback?.onRequestEnd(call)
                }
            })
            .setBody(object : FailureListener {
                override fun onFailure(throwable: Throwable?) {
                    callback?.onFailure(throwable)
                }
            })
            .build()
            .postRaw()
    }

    /**
     * Passes the same values as postJson, with setEnabled and setListener called in the other
     * order, and also ends in postRaw(); any difference between the two requests comes from the
     * bodyCreator supplied.
     */
    override fun <T> postByteArray(
        url: String,
        headers: HashMap<String, String>?,
        bodyCreator: BodyCreator,
        sync: Boolean?,
        callback: ResponseCallback<T>?,
        reqCallback: RequestListener?,
        progressListener: ProgressListener?
    ): SynResponseData? {
        return ApiRequest.create()
            .setUrl(url)
            .setEnabled(sync ?: false)
            .setListener(bodyCreator)
            .setHeaders(headers)
            .setCallback(object : ResponseListener {
                override fun onResponse(response: Response<ResponseBody>?) {
                    // Success follows the same route as post: the possibly null response goes
                    // through toResponseInfo before callback.onSuccess.
                    callback?.onSuccess(toResponseInfo(response))
                }
            })
            .setCacheStrategy(object : LoadingListener {
                override fun onLoading(current: Long, total: Long) {
                    callback?.onLoading(current, total)
                }
            })
            .setConverter(object : RetrofitCallListener {
                override fun onUploadProgress(bytesWritten: Long) {
                    progressListener?.onUpload(bytesWritten)
                }

                override fun onDownloadProgress(bytesRead: Long) {
                    progressListener?.onDownload(bytesRead)
                }

                override fun onCallStart(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestStart(call)
                    callback?.onRequestStart(call)
                }

                override fun onCallFinish(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestEnd(call)
                    callback?.onRequestEnd(call)
                }
            })
            .setBody(object : FailureListener {
                override fun onFailure(throwable: Throwable?) {
                    callback?.onFailure(throwable)
                }
            })
            .build()
            .postRaw()
    }

    /**
     * Mirrors post in every setter and listener; params again go through setParams, and the chain
     * ends in get().
     */
    override fun <T> get(
        url: String,
        headers: HashMap<String, String>?,
        params: HashMap<String, Any>?,
        sync: Boolean?,
        callback: ResponseCallback<T>?,
        reqCallback: RequestListener?,
        progressListener: ProgressListener?
    ): SynResponseData? {
        return ApiRequest.create()
            .setUrl(url)
            .setParams(params)
            .setEnabled(sync ?: false)
            .setHeaders(headers)
            .setCallback(object : ResponseListener {
                override fun onResponse(response: Response<ResponseBody>?) {
                    // A null callback means the converted response is computed by no one here,
                    // since the safe call skips toResponseInfo entirely.
                    callback?.onSuccess(toResponseInfo(response))
                }
            })
            .setCacheStrategy(object : LoadingListener {
                override fun onLoading(current: Long, total: Long) {
                    callback?.onLoading(current, total)
                }
            })
            .setConverter(object : RetrofitCallListener {
                override fun onUploadProgress(bytesWritten: Long) {
                    progressListener?.onUpload(bytesWritten)
                }

                override fun onDownloadProgress(bytesRead: Long) {
                    progressListener?.onDownload(bytesRead)
                }

                override fun onCallStart(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestStart(call)
                    callback?.onRequestStart(call)
                }

                override fun onCallFinish(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestEnd(call)
                    callback?.onRequestEnd(call)
                }
            })
            .setBody(object : FailureListener {
                override fun onFailure(throwable: Throwable?) {
                    callback?.onFailure(throwable)
                }
            })
            .build()
            .get()
    }

    /**
     * No ResponseListener is passed to the builder, so callback.onSuccess is never called from a
     * download; completion arrives through onDownSuccess instead.
     */
    override fun <T> downLoad(
        url: String,
        headers: HashMap<String, String>?,
        filePath: String,
        ifRange: Boolean?,
        sync: Boolean?,
        callback: ResponseCallback<T>?,
        reqCallback: RequestListener?,
        progressListener: ProgressListener?
    ): SynResponseData? {
        // filePath goes to the builder only through setTag; it is the one place this method passes
        // the target path on.
        return ApiRequest.create()
            .setUrl(url)
            .setTag(filePath)
            .setEnabled(sync ?: false)
            .setHeaders(headers)
            .setInterceptor(object : DownSuccessListener {
                // This parameter shadows the outer filePath argument, so callback.onDownSuccess
                // receives the path the listener is given, which may be null, not the path
                // requested.
                override fun onDownSuccess(filePath: String?) {
                    callback?.onDownSuccess(filePath)
                }
            })
            .setCacheStrategy(object : LoadingListener {
                // Loading totals are wired for downloads, while byte counts still go separately to
                // progressListener through onDownloadProgress.
                override fun onLoading(current: Long, total: Long) {
                    callback?.onLoading(current, total)
                }
            })
            .setConverter(object : RetrofitCallListener {
                override fun onUploadProgress(bytesWritten: Long) {
                    progressListener?.onUpload(bytesWritten)
                }

                override fun onDownloadProgress(bytesRead: Long) {
                    progressListener?.onDownload(bytesRead)
                }

                override fun onCallStart(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestStart(call)
                    callback?.onRequestStart(call)
                }

                override fun onCallFinish(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestEnd(call)
                    callback?.onRequestEnd(call)
                }
            })
            .setBody(object : FailureListener {
                // On failure callback.onFailure is the only notification; onDownSuccess is a
                // separate path and is not called from here.
                override fun onFailure(throwable: Throwable?) {
                    callback?.onFailure(throwable)
                }
            })
            .build()
            .download()
    }

    /**
     * url is nullable here, unlike in the other methods, and is passed to setUrl unchanged. Both
     * params and bodyCreator are given to the builder. No LoadingListener is passed to
     * setCacheStrategy, so callback.onLoading is not reached from this request.
     */
    override fun <T> upload(
        url: String?,
        headers: HashMap<String, String>?,
        params: HashMap<String, Any>?,
        sync: Boolean?,
        bodyCreator: BodyCreator,
        callback: ResponseCallback<T>?,
        reqCallback: RequestListener?,
        progressListener: ProgressListener?
    ): SynResponseData? {
        // Setters run in a different order from the other methods (headers before sync), but the
        // same values and listener kinds are passed, apart from the missing loading listener.
        return ApiRequest.create()
            .setUrl(url)
            .setHeaders(headers)
            .setListener(bodyCreator)
            .setEnabled(sync ?: false)
            .setParams(params)
            .setCallback(object : ResponseListener {
                // Same success path as post and get: the possibly null response is converted by
                // toResponseInfo, then handed to callback.onSuccess.
                override fun onResponse(response: Response<ResponseBody>?) {
                    callback?.onSuccess(toResponseInfo(response))
                }
            })
            .setConverter(object : RetrofitCallListener {
                // With no loading listener set for uploads, progress is reported only here, as
                // bytesWritten sent to progressListener.onUpload.
                override fun onUploadProgress(bytesWritten: Long) {
                    progressListener?.onUpload(bytesWritten)
                }

                override fun onDownloadProgress(bytesRead: Long) {
                    progressListener?.onDownload(bytesRead)
                }

                override fun onCallStart(call: Call<ResponseBody>) {
                    // The converted call is shared by reqCallback and callback, matching the start
                    // handling in every other method of this class.
                    val call = call.toResultCall()
                    reqCallback?.onRequestStart(call)
                    callback?.onRequestStart(call)
                }

                override fun onCallFinish(call: Call<ResponseBody>) {
                    val call = call.toResultCall()
                    reqCallback?.onRequestEnd(call)
                    callback?.onRequestEnd(call)
                }
            })
            .setBody(object : FailureListener {
                // throwable goes only to callback; if callback is null the failure is not reported
                // through any argument of this method.
                override fun onFailure(throwable: Throwable?) {
                    callback?.onFailure(throwable)
                }
            })
            .build()
            .upload()
    }

    /**
     * Each read asks RetrofitManager for the client instead of keeping it in a field, so any client
     * RetrofitManager supplies is used from then on.
     */
    override fun getClient(): OkHttpClient = RetrofitManager.okHttpClient
}
