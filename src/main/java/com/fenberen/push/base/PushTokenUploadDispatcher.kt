/*
 * Uploads a push token off the caller's thread. A null or blank token is dropped after trimming,
 * and a non-empty one goes to the given uploader in a coroutine on a shared IO scope, with
 * failures logged.
 */
package com.fenberen.push.base

import com.tormelin.commonlib.utils.Logger
import app.annotation3.ExposedApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object PushTokenUploadDispatcher {
    /**
     * SupervisorJob stops one failed upload from cancelling the scope, so later launches still
     * run.
     */
    private val uploadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @ExposedApi
    @JvmStatic
    fun upload(token: String?, pushType: Int, uploader: PushTokenSyncManager.TokenUploader) {
        val trimmedToken = token?.trim().orEmpty()
        if (trimmedToken.isEmpty()) {
            return
        }

        uploadScope.launch {
            try {
                uploader.upload(trimmedToken, pushType)
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
            }
        }
    }
}
