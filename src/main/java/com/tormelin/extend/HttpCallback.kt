/*
 * Turns the raw result of an HTTP request into a typed value and hands it to onPulled, or calls
 * onError with a negative code. Every handler reads the configuration fields, so they must be
 * filled through the setters before a result arrives. mRequestType picks how a body is read: as an
 * XML Document, as a raw stream, or as bytes passed to a named resolver. Whenever a value is
 * produced, an optional ResultCallback also receives it, together with mFilePath, on the shared
 * executor.
 */
package com.tormelin.extend

import android.text.TextUtils
import app.response.HttpResponseWrapper
import app.response.Cancelable
import app.response.ResponseCallback
import app.response.ResultCallback
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.ConnectException
import com.tormelin.net.utils.ExecutorHolder
import com.tormelin.net.utils.Logger
import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.w3c.dom.Document
import data.resolve.DataResolverRegistry

abstract class HttpCallback<T : Any?> : ResponseCallback<T> {
    /**
     * mUrl and mTag only feed the debug log lines; the tag is printed when set, and the URL
     * otherwise.
     */
    var mUrl: String? = null
    var mTag: Int? = null
    /**
     * Chooses the branch in onSuccess; null or any value other than DOCUMENT and INPUTSTREAM falls
     * through to byte parsing.
     */
    var mRequestType: RequestType? = null
    /**
     * Passed unchanged as the second argument of every mDataReadyBack.onResult call.
     */
    var mFilePath: String? = null
    /**
     * The name looked up in DataResolverRegistry to pick the parser for the byte path.
     */
    var mResolverName: String? = null
    /**
     * An optional second receiver of results; it runs on the ExecutorHolder executor, while
     * onPulled is called on the current thread.
     */
    var mDataReadyBack: ResultCallback<T>? = null
    /**
     * The target class handed to the resolver's parser.
     */
    var mClazz: Class<*>? = null

    final override fun <D> setDataClass(clazz: Class<D>) {
        mClazz = clazz
    }

    override fun setDataReadyBack(mDataReadyBack: ResultCallback<T>?) {
        this.mDataReadyBack = mDataReadyBack
    }

    final override fun setTag(mTag: Int?) {
        this.mTag = mTag
    }

    final override fun setUrl(mUrl: String?) {
        this.mUrl = mUrl
    }

    final override fun setRequestType(mRequestType: RequestType?) {
        this.mRequestType = mRequestType
    }

    final override fun setFilePath(mFilePath: String?) {
        this.mFilePath = mFilePath
    }

    final override fun setResolver(resolverName: String) {
        mResolverName = resolverName
    }

    override fun onRequestStart(call: Cancelable) { }

    override fun onLoading(current: Long, total: Long) {}

    abstract override fun onError(code: Int, t: Throwable?)

    abstract override fun onPulled(data: T)

    /**
     * 处理下载完成的数据
     */
    final override fun onDownSuccess(filePath: String?) {
        // A null or empty path counts as a failure and is reported as -108 with no cause.
        if (!TextUtils.isEmpty(filePath)) {
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onSuccess===" + (mTag?.let { it } ?: mUrl) +
                        "   result:" + filePath)
            }

            if (null != mDataReadyBack) {
                // This task is submitted before onPulled runs, but onPulled does not wait for it,
                // so the two receivers may see the value in either order.
                ExecutorHolder.getExecutor().execute { mDataReadyBack?.onResult(filePath as T?, this.mFilePath) }
            }

            onPulled(filePath as T)
        } else {
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    (">>>>>>>>>>>>>result>>>>>>>>>onFailure===")
                        + ("" + (mTag?.let { it } ?: mUrl))
                        + ("    result:")
                        + ("filePath is null")
                )
            }
            onError(-108, null)
        }
    }

    /**
     * 网络请求结束，按请求类型处理 Document、InputStream 或字节数据
     */
    final override fun onSuccess(rawResponse: HttpResponseWrapper<ResponseBody>?) {
        // This check comes before the body check, so a wrapper carrying code 10030 becomes error
        // -100 even when it has a body. The ConnectException carries the wrapper's message and the
        // request URL.
        if (rawResponse != null && rawResponse.code == 10030) {
            onError(-100, ConnectException(10030, rawResponse.message, rawResponse.rawResponse.request.url.toString()))
            return
        }

        val responseBody = rawResponse?.body
        if (null == responseBody) {
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    (">>>>>>>>>>>>>result>>>>>>>>>onFailure===")
                        + ("" + (mTag?.let { it } ?: mUrl))
                        + ("    result:")
                        + ("responseBody is null")
                )
            }
            onError(-108, null)
            return
        }

        val requestType = mRequestType

        // Document
        if (null != requestType && requestType === RequestType.DOCUMENT) {
            val result: Document
            val inputStream = responseBody.byteStream()
            // The stream is closed whether or not parsing succeeds; a parse failure is reported
            // as -108.
            result = try {
                DocumentParser.parseDocument(inputStream)
            } catch (e: Exception) {
                onError(-108, e)
                return
            } finally {
                inputStream.close()
            }

            if (null != mDataReadyBack) {
                ExecutorHolder.getExecutor().execute { mDataReadyBack?.onResult(result as T?, this.mFilePath) }
            }

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onSuccess===" + (mTag?.let { it } ?: mUrl) +
                        "   result: document")
            }

            // onPulled sits outside the try, so an exception it throws is not turned into -108
            // here, unlike on the byte path.
            onPulled(result as T)
            return
        }

        if (null != requestType && requestType === RequestType.INPUTSTREAM) {
            // The stream is not closed here. The same open stream object goes to both
            // mDataReadyBack and onPulled, so reading and closing it is left to them.
            val inputStream = responseBody.byteStream()
            if (null != mDataReadyBack) {
                ExecutorHolder.getExecutor().execute { mDataReadyBack?.onResult(inputStream as T?, this.mFilePath) }
            }

            if (NetInit.isDebug()) {
                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onSuccess===" + (mTag?.let { it } ?: mUrl) +
                        "   result: inputStream")
            }

            onPulled(inputStream as T)
            return
        }

        // bytes
        try {
            val byteArray: ByteArray = responseBody.bytes() ?: ByteArray(0)
            // An empty body is treated like a missing one and reported as -108.
            if (byteArray.isEmpty()) {
                if (NetInit.isDebug()) {
                    Logger.logDefaultTag(
                        (">>>>>>>>>>>>>result>>>>>>>>>onFailure===")
                            + (("" + (mTag?.let { it } ?: mUrl)))
                            + ("byteArray is null")
                    )
                }
                onError(-108, null)
                return
            }

            // A non-null value from DeepLinkParamBuilder wins. Only when it returns null is the
            // body parsed into mClazz by the resolver named mResolverName.
            val fromDeepLink = DeepLinkParamBuilder.extractData(rawResponse?.rawResponse)
            val result =  fromDeepLink ?: DataResolverRegistry.getResolver(mResolverName).parser(mClazz, byteArray)

            if (NetInit.isDebug()) {
                // Serializing the result for the log has its own catch, so a result Gson cannot
                // write never reaches the outer handler.
                try {
                    Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>onSuccess===" + (mTag?.let { it } ?: mUrl) +
                            " getParseDataFromCache Or parser runOnMain:" + Thread.currentThread().name +
                            ", result:" + com.tormelin.net.utils.JsonUtils.getGson().toJson(result))
                } catch (_: Exception) { }
            }

            if (null != mDataReadyBack) {
                ExecutorHolder.getExecutor().execute { mDataReadyBack?.onResult(result as T?, this.mFilePath) }
            }

            onPulled(result as T)
        } catch (e: Exception) {
            if (NetInit.isDebug()) {
                Logger.logDefaultTag(
                    (">>>>>>>>>>>>>result>>>>>>>>>onFailure===")
                        + (("" + (mTag?.let { it } ?: mUrl)))
                        + ("    result:")
                        + ("data parse error")
                )
            }
            // Any exception inside the try ends here as -108, with that exception as the cause.
            // That includes errors from reading the bytes, from the resolver, or from the
            // subclass's own onPulled.
            onError(-108, e)
        }
    }

    /**
     * 统一网络错误归一
     */
    final override fun onFailure(t: Throwable?) {
        if (NetInit.isDebug()) {
            Logger.logDefaultTag(
                (">>>>>>>>>>>>>result>>>>>>>>>onFailure===")
                    + (("" + (mTag?.let { it } ?: mUrl)))
                    + ("   result:")
                    + (t?.toString())
            )
        }
        // The code is -100 when the cause chain holds a network error, otherwise -102; a null t
        // also gives -102.
        onError(
            if (isNetworkError(t)) -100 else -102,
            t
        )
    }

    override fun onRequestEnd(call: Cancelable) {}

    private fun resolveClass(base: Any): Class<T> {
        val superClass: Type = base.javaClass.genericSuperclass
        if (superClass is Class<*>) {
            throw RuntimeException("Missing type parameter.")
        }

        @Suppress("UNCHECKED_CAST")
        return ((superClass as ParameterizedType).actualTypeArguments[0]) as Class<T>
    }

    private fun resolveType(base: Any): Type {
        val superClass: Type = base.javaClass.genericSuperclass
        if (superClass is Class<*>) {
            throw RuntimeException("Missing type parameter.")
        }
        return (superClass as ParameterizedType).actualTypeArguments[0]
    }

    /** 遍历 cause 链判断是否为网络错误 */
    private fun isNetworkError(error: Throwable?): Boolean {
        // Walks from the error through each cause until one matches or the chain ends. For
        // example, a RuntimeException whose cause is a SocketTimeoutException returns true, since
        // that cause is an IOException.
        var current: Throwable? = error
        while (current != null) {
            if (current is ConnectException && current.code == 10030) return true
            if (current is IOException) return true
            current = current.cause
        }
        return false
    }

    private fun parseJson(json: String): T {
        return Gson().fromJson(json, resolveType(this))
    }
}
