/*
 * Loads several native ads in one request, either with a callback listener or as a suspending
 * call. Both forms first pass the AdRequest and NativeAdOptions through the h_2 converter. The
 * callback form hands the job to the shared h10 core loader through z10.a. The suspending form
 * builds a bulk load task itself, registers it with the core loader's task manager and suspends
 * until the task's callback resumes it. cancelLoading goes through that same h10 instance, which
 * each loader builds once from the given Context.
 */
package com.yandex.mobile.ads.nativeads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequest
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.suspendCancellableCoroutine
import yads.a00
import yads.at3
import yads.b00
import yads.b12
import yads.c00
import yads.c12
import yads.cq3
import yads.d10
import yads.d4_2
import yads.d8
import yads.e00
import yads.e10
import yads.e52
import yads.f12
import yads.f32
import yads.g12
import yads.h10
import yads.l12
import yads.m12
import yads.nt3
import yads.p12
import yads.pr
import yads.q12
import yads.z10

class NativeBulkAdLoader(context: Context) {

    private val sdkEnvironmentModule = nt3(context)
    /**
     * One core loader per instance; both loadAds forms and cancelLoading act on this object.
     */
    private val coreNativeAdLoader = h10(context, sdkEnvironmentModule)
    private val nativeAdRequestConfigurationConverter = h_2()
    private val adLoadResultConverter = f32()

    /**
     * Loads [count] ads and reports the result to [listener].
     */
    @JvmOverloads
    fun loadAds(
        adRequest: AdRequest,
        count: Int,
        nativeAdOptions: NativeAdOptions = NativeAdOptions(),
        listener: NativeBulkAdLoadListener
    ) {
        val requestConfiguration: d8 = nativeAdRequestConfigurationConverter.a(
            adRequest,
            nativeAdOptions
        )
        // The listener is wrapped once and shared by both arguments below, so either path reports
        // to the same listener.
        val adRequester = at3(listener)
        val coreNativeAdLoader: h10 = this.coreNativeAdLoader
        z10.a(
            coreNativeAdLoader.c,
            d10(adRequester),
            e10(coreNativeAdLoader, requestConfiguration, count, adRequester, null)
        )
    }

    @JvmOverloads
    suspend fun loadAds(
        adRequest: AdRequest,
        count: Int,
        nativeAdOptions: NativeAdOptions = NativeAdOptions()
    ): NativeBulkAdLoadResult {
        val requestConfiguration: d8 = nativeAdRequestConfigurationConverter.a(
            adRequest,
            nativeAdOptions
        )

        val coreNativeAdLoader: h10 = this.coreNativeAdLoader
        val appContext = coreNativeAdLoader.a.a
        // The load environment pairs the core loader's field b with a value built from the
        // application context, passed twice to pr.a.
        val loadEnvironment = q12(coreNativeAdLoader.b, pr.a(appContext, appContext))
        val adLoadTaskManager: f12 = coreNativeAdLoader.d

        // Starts a bulk load task and suspends until its callback delivers the result.
        val adLoadResult = suspendCancellableCoroutine { continuation ->
            val loadRequest = p12(requestConfiguration, e52.BULK, loadEnvironment, count)
            // Each call builds a new task with BULK mode, the requested count and the NATIVE ad
            // type.
            val adLoadTask = g12(adLoadTaskManager.a, adLoadTaskManager.b, loadRequest, adLoadTaskManager, e00.NATIVE)
            // The task is added to the manager's collection before it starts.
            adLoadTaskManager.d.add(adLoadTask)
            val loadCallback = b12(continuation)
            val loadController: l12 = adLoadTask.b.z
            // The callback is stored on the controller and passed to its setup call before
            // adLoadTask.b() starts the load, because the callback is what resumes the
            // continuation.
            loadController.e = loadCallback
            loadController.c.a(loadController.d, loadCallback, loadController.f)
            adLoadTask.b()
            // If the coroutine is cancelled, c12 receives both the task and its manager.
            continuation.invokeOnCancellation(c12(adLoadTask, adLoadTaskManager))
        }

        val result: c00 = adLoadResult
        // A b00 result becomes Success, with each m12 mapped through g. An a00 result becomes
        // Failure through cq3. Any other c00 subtype throws NoWhenBranchMatchedException.
        return when (result) {
            is b00 -> NativeBulkAdLoadResult.Success((result.a as Iterable<m12>).map { g(it) })
            is a00 -> NativeBulkAdLoadResult.Failure(cq3.a(result.a as d4_2))
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun cancelLoading() {
        coreNativeAdLoader.a()
    }

}
