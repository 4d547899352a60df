/*
 * Wraps the coroutine Job of a download so a caller can cancel it and later read the downloaded
 * file path. getData() returns the path from whatever DownResponseData has been set, or null when
 * there is none.
 */
package com.tormelin.extend

import app.response.ProxyCall
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.Logger
import kotlinx.coroutines.Job

class DownloadCall @JvmOverloads constructor(job: Job? = null, response: DownResponseData? = null) : ProxyCall<String>() {
    /**
     * 保存当前任务及其响应结果
     */
    var job: Job? = job
    var response: DownResponseData? = response

    override fun cancel(){
        if (NetInit.isDebug()) {
            job?.let { if (NetInit.isDebug()) {
                Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>JobDownloadCall before cancel job===" +
                        "isCancelled:${it.isCancelled}" +
                        ", isActive:${it.isActive}" +
                        ", isCompleted:${it.isCompleted}")
            }
            }
        }

        job?.cancel()
        // Clearing the field makes a repeated cancel() skip the job, while ProxyCall.cancel()
        // still runs every time.
        job = null

        super.cancel()
    }

    override fun getData(): String? {
        return response?.filePath
    }
}
