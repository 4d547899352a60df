/*
 * Passes the result of a Retrofit call with a raw ResponseBody to three optional listeners.
 * Successful replies go to the response listener. Transport failures and non-2xx replies go to the
 * failure listener. The event listener receives a time taken from the REQUEST_TIME header, and
 * then onCallFinish. When a call has already been cancelled, the only effect is a debug log, so no
 * listener is called. For a call that is still live, onCallFinish is always the last listener
 * call, made after the result has been delivered.
 */
package app.network.callback

import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.ConnectException
import com.tormelin.net.utils.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 请求接口回调处理
 */
class RequestCallback(
    /**
     * 事件监听句柄
     */
    private val listener: RetrofitCallListener?,
    /**
     * 响应监听句柄
     */
    private val successHandler: ResponseListener?,
    /**
     * 失败监听句柄
     */
    private val errorListener: FailureListener?,
) : Callback<ResponseBody> {


    /**
     * Failure delivery and onCallFinish are skipped for cancelled calls. Otherwise the failure
     * listener runs first, with the original Throwable.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        if (call.isCanceled) {
            if (NetInit.isDebug())
                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>RequestCallbacks onFailure===" + "call.isCanceled")

        } else {
            if (errorListener != null) {
                errorListener.onFailure(t)
            }
            if (listener != null) {
                listener.onCallFinish(call)
            }
        }
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (call.isCanceled) {
            if (NetInit.isDebug())
                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>RequestCallbacks onResponse===" + "call.isCanceled")

        } else {
            // A missing or non-numeric header gives 0, and 0 suppresses both progress callbacks
            // below. For example, a header value of "150" passes 150.
            val time = response.headers()["REQUEST_TIME"]?.toLongOrNull() ?: 0L
            if (response.isSuccessful) {
                successHandler?.onResponse(response)
                // A successful reply with a positive time triggers onUploadProgress here and
                // onDownloadProgress below. An unsuccessful reply triggers only
                // onDownloadProgress.
                if (time > 0)
                    listener?.onUploadProgress(time)
            } else {
                var description: String? = response.message()
                try {
                    // Reading the error body consumes it. A missing error body adds nothing,
                    // and a read failure keeps only the status message.
                    description += response.errorBody()?.string().orEmpty()
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
                // An HTTP error reply is wrapped as a ConnectException that carries the status
                // code, the message joined with the body text, and the request URL.
                errorListener?.onFailure(
                    ConnectException(
                        response.code(),
                        description,
                        call.request().url.toString()
                    )
                )
            }
            if (time > 0)
                listener?.onDownloadProgress(time)
            // Runs for both successful and failed replies, after any progress callback.
            listener?.onCallFinish(call)
        }
    }
}
