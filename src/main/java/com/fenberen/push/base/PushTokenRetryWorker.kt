/*
 * A WorkManager job that retries a push token upload until it succeeds or is no longer needed.
 * enqueue stores the token and type as input data and schedules one uniquely named job. The job
 * requires a network connection and starts after a 2-minute delay. doWork delegates the decision
 * and the upload to PushTokenSyncManager.retryUploadIfNeeded and asks WorkManager to retry when
 * that returns false.
 */
package com.fenberen.push.base

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class PushTokenRetryWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val token = inputData.getString(KEY_TOKEN).orEmpty()
        // An empty token means there is nothing to upload, so the job ends as success and is never
        // retried.
        if (token.isEmpty()) {
            return Result.success()
        }

        val pushType = inputData.getInt(KEY_PUSH_TYPE, 0)
        val uploaded = PushTokenSyncManager.retryUploadIfNeeded(
            expectedToken = token,
            pushType = pushType,
            uploader = PushManager.getInstance()::uploadTokenForRetry,
        )

        // Retry uses exponential backoff starting at 15 minutes, roughly 15, 30, then 60 minutes,
        // up to WorkManager's maximum backoff.
        return if (uploaded) Result.success() else Result.retry()
    }

    companion object {
        private const val KEY_TOKEN = "token"
        private const val KEY_PUSH_TYPE = "push_type"
        private const val UNIQUE_WORK_NAME = "push_token_retry_worker"
        private const val INITIAL_DELAY_MINUTES = 2L
        private const val BACKOFF_DELAY_MINUTES = 15L

        fun enqueue(context: Context, token: String, pushType: Int) {
            val inputData = Data.Builder()
                .putString(KEY_TOKEN, token)
                .putInt(KEY_PUSH_TYPE, pushType)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(PushTokenRetryWorker::class.java)
                .setInputData(inputData)
                .setConstraints(constraints)
                .setInitialDelay(INITIAL_DELAY_MINUTES, TimeUnit.MINUTES)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    BACKOFF_DELAY_MINUTES,
                    TimeUnit.MINUTES,
                )
                .build()

            // REPLACE cancels any pending job under the same name, so only the most recently
            // enqueued token is retried.
            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request,
            )
        }
    }
}
