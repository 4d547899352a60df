/*
 * Base for request handles that tie a ProxyCall to the coroutine Job running the request and an
 * optional SynResponseData; subclasses fix the data type T. cancel() logs the job's state when
 * NetInit reports debug, cancels the job, clears the field so later calls skip it, and then runs
 * ProxyCall.cancel().
 */
package com.tormelin.extend

import app.response.ProxyCall
import app.response.SynResponseData
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.Logger
import kotlinx.coroutines.Job

abstract class HttpCall<T : Any?> @JvmOverloads constructor(job: Job? = null, callback: SynResponseData? = null) : ProxyCall<T>() {
    /**
     * 请求所在的协程任务，取消时一并取消
     */
    var job: Job? = job
    var callback: SynResponseData? = callback

    override fun cancel(){
        if (NetInit.isDebug()) {
            job?.let { if (NetInit.isDebug()) {
                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>JobHttpCall before cancel job===" +
                                    "isCancelled:${it.isCancelled}" +
                                    ", isActive:${it.isActive}" +
                                    ", isCompleted:${it.isCompleted}")
                }
            }
        }

        job?.cancel()
        job = null

        super.cancel()
    }
}
