/*
 * Stores a push token's upload state in MMKV so that a refreshed token is uploaded and retried
 * until the uploader reports success. onTokenRefreshed records the latest token. If the stored
 * state says an upload is needed, it marks the upload pending, schedules PushTokenRetryWorker as a
 * backstop and tries an immediate upload on a single background thread. trySyncPending and
 * retryUploadIfNeeded both read the stored state, call the uploader and pass the outcome to
 * saveStateAfterUpload. That method writes under stateLock so that a token saved in the meantime
 * is not overwritten.
 */
package com.fenberen.push.base

import android.content.Context
import com.tormelin.commonlib.utils.Logger
import com.tormelin.storage.MmkvStorage
import java.util.concurrent.Executors

object PushTokenSyncManager {
    /**
     * Returning false, or throwing, counts as a failed upload and leaves the retry path in place.
     */
    fun interface TokenUploader {
        fun upload(token: String, pushType: Int): Boolean
    }

    private const val KEY_LATEST_TOKEN = "push.latest_token"
    private const val KEY_LATEST_TOKEN_TYPE = "push.latest_token_type"
    private const val KEY_LAST_UPLOADED_TOKEN = "push.last_uploaded_token"
    private const val KEY_LAST_UPLOADED_TOKEN_TYPE = "push.last_uploaded_token_type"
    private const val KEY_PENDING_UPLOAD = "push.pending_upload"

    /**
     * Immediate upload attempts run one at a time, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Taken by saveLatestToken and saveStateAfterUpload so that the compare-then-write step cannot
     * interleave with a new token being saved. readState and setPendingUpload do not take it.
     */
    private val stateLock = Any()

    fun onTokenRefreshed(
        context: Context?,
        token: String?,
        pushType: Int,
        uploader: TokenUploader,
    ) {
        // A null or whitespace-only token is dropped before anything is stored, so it cannot
        // replace a stored token.
        val normalizedToken = token?.trim().orEmpty()
        if (normalizedToken.isEmpty()) {
            return
        }

        saveLatestToken(normalizedToken, pushType)
        if (readState().shouldUpload()) {
            setPendingUpload(true)
            // The worker is scheduled before the immediate attempt, so a failed attempt still has
            // a retry queued. With a null context, no worker is scheduled.
            enqueueRetryWork(context, normalizedToken, pushType)
            executor.execute {
                trySyncPending(uploader)
            }
        } else {
            setPendingUpload(false)
        }
    }

    @JvmStatic
    fun trySyncPending(uploader: TokenUploader) {
        val state = readState()
        if (!state.shouldUpload()) {
            setPendingUpload(false)
            return
        }

        val uploaded = try {
            uploader.upload(state.latestToken, state.latestTokenType)
        } catch (error: Throwable) {
            Logger.logException(error)
            false
        }
        // Saves the full state only if the stored token is still the one that was uploaded; a token
        // saved by onTokenRefreshed meanwhile is kept.
        saveStateAfterUpload(state, uploaded)
    }

    internal fun retryUploadIfNeeded(
        expectedToken: String,
        pushType: Int,
        uploader: TokenUploader,
    ): Boolean {
        val state = readState()
        // True tells the worker there is nothing left to do, so the job ends as success rather
        // than retrying.
        if (state.latestToken.isEmpty()) {
            return true
        }
        // For example, a job enqueued for token "A" finds "B" stored. The refresh that stored "B"
        // enqueued its own job, which replaced this one, so this job stops.
        if (state.latestToken != expectedToken || state.latestTokenType != pushType) {
            return true
        }
        if (!state.shouldUpload()) {
            setPendingUpload(false)
            return true
        }

        val uploaded = try {
            uploader.upload(state.latestToken, state.latestTokenType)
        } catch (error: Throwable) {
            Logger.logException(error)
            false
        }
        saveStateAfterUpload(state, uploaded)
        // The worker turns this into Result.success or Result.retry.
        return uploaded
    }

    private fun enqueueRetryWork(context: Context?, token: String, pushType: Int) {
        val appContext = context?.applicationContext ?: return
        PushTokenRetryWorker.enqueue(appContext, token, pushType)
    }

    private fun readState(): PushTokenUploadState {
        val storage = MmkvStorage.getInstance()
        // Missing keys read as empty tokens, type 0 and not pending.
        return PushTokenUploadState(
            latestToken = storage.getString(KEY_LATEST_TOKEN, "").orEmpty(),
            latestTokenType = storage.getInt(KEY_LATEST_TOKEN_TYPE, 0),
            lastUploadedToken = storage.getString(KEY_LAST_UPLOADED_TOKEN, "").orEmpty(),
            lastUploadedTokenType = storage.getInt(KEY_LAST_UPLOADED_TOKEN_TYPE, 0),
            pendingUpload = storage.getBoolean(KEY_PENDING_UPLOAD, false),
        )
    }

    private fun saveLatestToken(token: String, pushType: Int) = synchronized(stateLock) {
        val storage = MmkvStorage.getInstance()
        storage.putString(KEY_LATEST_TOKEN, token)
        storage.putInt(KEY_LATEST_TOKEN_TYPE, pushType)
    }

    private fun saveStateAfterUpload(state: PushTokenUploadState, uploaded: Boolean) = synchronized(stateLock) {
        val current = readState()
        // For example, after uploading "A" while storage now holds "B", a success records only
        // that "A" was last uploaded. B's latest-token fields and the pending flag are left for
        // B's own upload.
        if (current.latestToken == state.latestToken && current.latestTokenType == state.latestTokenType) {
            saveState(state.afterUpload(uploaded))
        } else if (uploaded) {
            val storage = MmkvStorage.getInstance()
            storage.putString(KEY_LAST_UPLOADED_TOKEN, state.latestToken)
            storage.putInt(KEY_LAST_UPLOADED_TOKEN_TYPE, state.latestTokenType)
        }
    }

    /**
     * Overwrites the latest-token keys too, so it is only called under stateLock after confirming
     * the stored token has not changed.
     */
    private fun saveState(state: PushTokenUploadState) {
        val storage = MmkvStorage.getInstance()
        storage.putString(KEY_LATEST_TOKEN, state.latestToken)
        storage.putInt(KEY_LATEST_TOKEN_TYPE, state.latestTokenType)
        storage.putString(KEY_LAST_UPLOADED_TOKEN, state.lastUploadedToken)
        storage.putInt(KEY_LAST_UPLOADED_TOKEN_TYPE, state.lastUploadedTokenType)
        storage.putBoolean(KEY_PENDING_UPLOAD, state.pendingUpload)
    }

    private fun setPendingUpload(pendingUpload: Boolean) {
        MmkvStorage.getInstance().putBoolean(KEY_PENDING_UPLOAD, pendingUpload)
    }
}
