/*
 * Callback contract for request lifecycle events: start, progress, end, success with the wrapped
 * response, download completion and failure. Optional hooks with empty defaults deliver typed
 * results and take request settings such as type, URL, file path, tag and resolver.
 */
package app.response

import com.tormelin.extend.RequestType
import okhttp3.ResponseBody

interface ResponseCallback<Result> {

    fun onRequestStart(call: Cancelable)

    fun onLoading(total: Long, index: Long)

    fun onRequestEnd(call: Cancelable)

    fun onSuccess(result: HttpResponseWrapper<ResponseBody>?)

    fun onDownSuccess(filePath:String?)

    fun onFailure(e: Throwable?)

    fun onError(resultCode: Int, message: Throwable?) {}

    fun onPulled(result: Result) {}

    fun setRequestType(requestType: RequestType?) {}

    fun setFilePath(filePath: String?) {}

    fun setDataReadyBack(callback: ResultCallback<Result>?) {}

    fun setUrl(url: String?) {}

    fun setTag(tag: Int?) {}

    fun setResolver(resolverName: String) {}

    fun <D> setDataClass(clazz: Class<D>) {}
}
