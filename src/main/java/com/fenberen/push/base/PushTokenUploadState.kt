/*
 * Tracks the newest push token against the last uploaded one and decides whether an upload is due.
 * Callers check shouldUpload, attempt the upload, then pass the outcome to afterUpload to get the
 * next state.
 */
package com.fenberen.push.base

data class PushTokenUploadState(
    val latestToken: String,
    val latestTokenType: Int,
    val lastUploadedToken: String,
    val lastUploadedTokenType: Int,
    val pendingUpload: Boolean
) {
    fun shouldUpload(): Boolean {
        if (latestToken.isEmpty()) {
            return false
        }
        if (latestToken != lastUploadedToken) {
            return true
        }
        if (latestTokenType != lastUploadedTokenType) {
            return true
        }
        // Same token and type: upload only if an earlier attempt failed.
        return pendingUpload
    }

    fun afterUpload(uploaded: Boolean): PushTokenUploadState {
        return if (uploaded) {
            copy(
                lastUploadedToken = latestToken,
                lastUploadedTokenType = latestTokenType,
                pendingUpload = false
            )
        } else {
            // Keeps the last-uploaded fields, so shouldUpload stays true through pendingUpload
            // until an upload succeeds.
            copy(pendingUpload = true)
        }
    }
}
