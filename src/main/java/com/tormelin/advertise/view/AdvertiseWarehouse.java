/*
 * Queues ad load requests and drains them one per scheduled run, caching results that no caller
 * claims. enqueueRequest answers a callback from the cache when it can; otherwise it appends a
 * LoadRequest and schedules processNextRequest. That run polls one request, serves it from the
 * cache or takes a semaphore permit, and hands it to requestHelper with a
 * ViewAdvertiseLoadListener. The listener calls back handleAdLoaded or handleAdError. Both release
 * the permit, decrement requestCount and reschedule, which is what keeps the queue moving. paused
 * halts draining, and after destroy any loaded ad is released instead of delivered.
 */
package com.tormelin.advertise.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tormelin.advertise.AdLoadListener;
import com.tormelin.advertise.AdLogger;
import com.tormelin.advertise.AdTemplate;
import com.tormelin.advertise.AdvertiseCacheStore;
import com.tormelin.advertise.AdvertiseConstants;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.AdvertiseLog;
import com.tormelin.advertise.AdvertiseViewRequestHelper;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告仓库：管理广告请求队列与广告缓存，同时进行的请求数受信号量限制
 */
public class AdvertiseWarehouse {

    public static final boolean DEBUG = UiTasks.initialized && false;

    /**
     * 最大并发广告请求数
     */
    public int maxConcurrentRequests = 1;
    /**
     * The permit count is read from maxConcurrentRequests once, in the constructor. Assigning the
     * field afterwards does not change how many loads may run at once.
     */
    private final Semaphore requestSemaphore;
    /**
     * Counts loads in flight. It goes up when a load starts and down in either result handler, and
     * the shown code reads it only for logging.
     */
    private final AtomicInteger requestCount = new AtomicInteger(0);
    /**
     * 请求队列
     */
    ConcurrentLinkedQueue<LoadRequest> pendingRequests = new ConcurrentLinkedQueue<>();
    AdvertiseCacheStore<AdTemplate> adCache = new AdvertiseCacheStore<AdTemplate>();

    private boolean paused = false;
    private boolean destroyed = false;

    private final Context context;
    private final AdvertiseViewRequestHelper requestHelper;

    private WarehouseListener warehouseListener;
    private ContextProvider2 contextProvider;

    /**
     * A queued load. done and succeeded are set when a result or error arrives, or when
     * processNextRequest serves the request from the cache.
     */
    public static class LoadRequest{

        public LoadRequest(List<AdvertiseHelper.AdvertiseItem> adSpecs, Bundle extras, AdLoadListener<AdTemplate> callback){
            this.adSpecs = adSpecs;
            this.extras = extras;
            this.callback = callback;
            // When the callback also implements AdvertiseRecursiveCallback, it is kept here so
            // ViewAdvertiseLoadListener can forward per-item errors and canRecursive decisions to
            // it.
            errorCallback = callback instanceof AdvertiseHelper.AdvertiseRecursiveCallback ? (AdvertiseHelper.AdvertiseRecursiveCallback)callback : null;
        }

        public List<AdvertiseHelper.AdvertiseItem> adSpecs;

        public boolean done;
        public boolean succeeded = false;

        public Bundle extras;

        public AdLoadListener<AdTemplate> callback;

        public AdvertiseHelper.AdvertiseRecursiveCallback errorCallback;

        /**
         * The outer class reads this field directly in cancelRequest as well as through
         * isCancelled.
         */
        private boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel(){
            cancelled = true;
        }
    }

    //定时执行预加载任务
    private final ScheduledTask preloadTask = new ScheduledTask() {
        @Override
        public void doRun() {
            // Each run handles at most one queued request. Further runs come from the reschedule
            // calls in the handlers.
            processNextRequest();
        }
    };

    private void scheduleSoon() {
        scheduleDelayed(PRELOAD_DELAY_SOON);
    }

    private void scheduleLater() {
        scheduleDelayed(PRELOAD_DELAY_LATER);
    }

    public AdvertiseWarehouse(Context context) {
        this.context = context;
        this.requestHelper = new AdvertiseViewRequestHelper();

        // Created after maxConcurrentRequests has its initial value of 1, so by default only one
        // load runs at a time.
        requestSemaphore = new Semaphore(maxConcurrentRequests);
    }

    /**
     * 返回是否存在对应的广告缓存
     */
    public boolean hasCachedAd(List<AdvertiseHelper.AdvertiseItem> adItems) {
        // A null list counts as no cache hit. Otherwise the first item found by findByKey gives
        // true.
        if(adItems == null){
            return false;
        }
        for(AdvertiseHelper.AdvertiseItem adItem : adItems){
            if(adCache.findByKey(adItem) != null){
                return true;
            }
        }
        return false;
    }

    /**
     * 返回是否存在对应的广告缓存上的 只根据 id 判断是否有
     */
    @WorkerThread
    public boolean containsAdCacheId(List<AdvertiseHelper.AdvertiseItem> adItems) {
        if(adItems == null){
            return false;
        }
        for(AdvertiseHelper.AdvertiseItem adItem : adItems){
            // Matches only on gdsId, through the store's asynchronous id check, hence the
            // worker-thread annotation.
            if(adCache.containsIdAsync(adItem.gdsId)){
                return true;
            }
        }
        return false;
    }

    @Nullable
    public AdTemplate getCachedAd(List<AdvertiseHelper.AdvertiseItem> adItems) {
        AdTemplate result = null;
        // Items are tried in list order, and the first item whose gdsId yields an ad from takeById
        // wins.
        for (AdvertiseHelper.AdvertiseItem adItem : adItems) {
            result = adCache.takeById(adItem.gdsId);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    public void clearAdCache() {
        adCache.clearAll();
    }

    public void clearPendingRequests() {
        // Dropped requests get no callback, unlike cancelRequest, which can send them a canceled
        // error.
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
    }

    void handleAdLoaded(LoadRequest request, long callStartTime, AdTemplate advertiseResult) {
        // The permit is released before the destroyed check, so a load that finishes after destroy
        // still frees its slot.
        requestSemaphore.release();
        int advertiseRequestCount = requestCount.decrementAndGet();
        if(AdvertiseLog.isLogEnabled()) {
            AdLogger.error("ADVERTISE_LOG", "回调 onAdLoad，请求计数:" + advertiseRequestCount + "，本次请求耗时:" + (System.currentTimeMillis() - callStartTime) + "，是否已销毁:" + destroyed);
        }
        // After destroy, the result is neither delivered nor cached; it is released.
        if (destroyed) {
            AdvertiseHelper.releaseAd(advertiseResult);
            return;
        }
        if (request != null) {
            request.done = true;
            request.succeeded = true;
        }
        // The original request cannot take the result, so the result is offered to another queued
        // request asking for the same unit, ad type and SDK type. With no such request,
        // findMatchingRequest returns the original request, whose missing or cancelled callback
        // leaves handled false.
        if(request == null || request.isCancelled() || request.callback == null) {
            LoadRequest requestNew = findMatchingRequest(request, advertiseResult);
            boolean handled = false;
            if (requestNew != null) {
                // The claiming request leaves the queue, so it is not loaded again later.
                pendingRequests.remove(requestNew);
                if (requestNew.callback != null && !requestNew.isCancelled()) {
                    handled = true;
                    requestNew.done = true;
                    requestNew.succeeded = true;
                    requestNew.callback.onAdLoad(advertiseResult);
                }
            }
            // An unclaimed result is reported to the listener (possibly with a null request) and
            // then kept in adCache for a later enqueueRequest or getCachedAd.
            if (!handled) {
                if(warehouseListener != null){
                    warehouseListener.onRequestLoaded(requestNew, advertiseResult);
                }
                cacheAd(advertiseResult);
            }
            if(AdvertiseLog.isLogEnabled()) {
                AdLogger.error("ADVERTISE_LOG", "回调 onAdLoad，请求器:" + requestNew + "，缓存 ids:" + adCache.getIds());
            }
        } else {
            request.callback.onAdLoad(advertiseResult);
        }
        scheduleSoon();
    }

    /**
     * Returns the first queued request, in queue order, that matches and has a callback. If none
     * has one, it returns the last matching request; if nothing matches, it returns loadRequest.
     * Example: with queue [A without callback, B with callback] both matching, the result is B.
     */
    private LoadRequest findMatchingRequest(LoadRequest loadRequest, AdTemplate advertiseResult) {
        LoadRequest lastMatch = null;
        for (LoadRequest pending : pendingRequests) {
            for (AdvertiseHelper.AdvertiseItem adSpec : pending.adSpecs) {
                // All three of unit id, ad type and SDK type must agree for a spec to match.
                if (adSpec.gdsId.equals(advertiseResult.unitId) && adSpec.adType == advertiseResult.adType && adSpec.adSdkType == advertiseResult.sdkType) {
                    AdLoadListener  callback = pending.callback;
                    lastMatch = pending;
                    if(callback != null) {
                        return pending;
                    }
                }
            }
        }
        return lastMatch != null ? lastMatch : loadRequest;
    }

    /**
     * Uses the same permit and counter bookkeeping as handleAdLoaded, so failures free a slot too.
     */
    void handleAdError(LoadRequest request,long callStartTime,AdvertiseError advertiseError) {
        requestSemaphore.release();
        int advertiseRequestCount = requestCount.decrementAndGet();
        if (request != null) {
            request.done = true;
            request.succeeded = false;
        }
        if(AdvertiseLog.isLogEnabled()) {
            AdLogger.error("ADVERTISE_LOG", "处理 onAdError 回调，error:" + AdvertiseHelper.describeAdvertise(advertiseError) + ",advertiseRequestCount:" + advertiseRequestCount + "，本次请求耗时:" + (System.currentTimeMillis() - callStartTime));
        }
        // With no live callback, the error is reported to analytics under the request's "position"
        // extra (empty when there is no request or no extras) and passed to the listener.
        if(request == null || request.isCancelled() || request.callback == null) {
            String position = "";
            if(request != null && request.extras != null){
                position = request.extras.getString("position", "");
            }
            AnalyticsFacade.reportAdvertiseErrorAware(advertiseError,position,false);
            if (warehouseListener != null) {
                warehouseListener.onRequestFailed(request, advertiseError);
            }
        } else {
            request.callback.onAdError(advertiseError);
        }
        scheduleSoon();
    }

    /**
     * Receives per-item errors from ViewAdvertiseLoadListener for requests that have no
     * errorCallback of their own.
     */
    public void notifyRequestError(LoadRequest request,AdvertiseError error) {
        if (warehouseListener != null) {
            warehouseListener.onRequestFailed(request, error);
        }
    }

    public void trimAdCache() {
        adCache.removeExpired();
    }

    /**
     * Queued requests stay in the queue. Loads that finish after this point are released in
     * handleAdLoaded.
     */
    public void destroy() {
        destroyed = true;
        AdvertiseCacheStore<AdTemplate> adCache = this.adCache;
        if (adCache != null) {
            adCache.clearAll();
        }
    }

    private static final int PRELOAD_DELAY_SOON = 100;
    private static final int PRELOAD_DELAY_LATER = 300;

    /**
     * Posts preloadTask both at the front and after delayMillis. Because each run processes at
     * most one request and returns at once on an empty queue, an extra run does no work.
     */
    public void scheduleDelayed(int delayMillis) {
        if(AdvertiseLog.isLogEnabled()) {
            AdLogger.error("ADVERTISE_LOG", "开始预加载，延迟:" + delayMillis);
        }
        UiTasks.postAtFront(preloadTask);
        UiTasks.postDelayedGlobal(preloadTask, delayMillis);
    }

    /**
     * Only stops processNextRequest from polling; loads already in flight still complete and
     * reschedule.
     */
    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
        // Restarts draining, since a paused run returns without rescheduling itself.
        scheduleSoon();
    }

    /**
     * 加入一个不带回调的广告请求，加载结果进入缓存
     */
    public LoadRequest requestAd(List<AdvertiseHelper.AdvertiseItem> advertises, Bundle extras) {
        // With no callback, the cache shortcut in enqueueRequest is skipped, and the loaded ad
        // takes the unclaimed branch of handleAdLoaded into adCache.
        return enqueueRequest(advertises, extras, null);
    }

    private AdTemplate findCachedAd(LoadRequest loadRequest) {
        if(loadRequest == null){
            return null;
        }
        return getCachedAd(loadRequest.adSpecs);
    }


    public void cacheAd(AdTemplate daiAdvertise) {
        adCache.add(daiAdvertise);
    }

    public void cancelRequest(LoadRequest loadRequest) {
        if(loadRequest != null){
            boolean removed = pendingRequests.remove(loadRequest);
            // Computed before cancel() sets the flag. A request that is neither still queued nor
            // unfinished gets no canceled error.
            boolean request = !loadRequest.done && !loadRequest.cancelled;
            loadRequest.cancel();
            if (removed || request) {
                if(AdvertiseConstants.reportPreload){
                    AdLoadListener callback = loadRequest.callback;
                    List<AdvertiseHelper.AdvertiseItem> adSpecs = loadRequest.adSpecs;
                    if(callback != null && adSpecs != null && !adSpecs.isEmpty()) {
                        // The canceled error is built from the first spec only, and it is sent
                        // only when AdvertiseConstants.reportPreload is on.
                        callback.onAdError(AdvertiseHelper.createCanceledError(adSpecs.get(0)));
                    }
                }
            }
        }
    }

    public LoadRequest enqueueRequest(List<AdvertiseHelper.AdvertiseItem> advertises, Bundle extras, AdLoadListener<AdTemplate> callback) {
        // Nothing is queued and null is returned whenever AdvertiseFactory.isAdEnabled() returns
        // true.
        if (AdvertiseFactory.isAdEnabled()) {
            return null;
        }
        if (advertises.isEmpty()) {
            return null;
        }
        // A cache hit is delivered synchronously through onAdLoad and then onAdLoaded, and null is
        // returned, so the caller has no request to cancel.
        if (callback != null) {
            AdTemplate cachedResult = getCachedAd(advertises);
            if (cachedResult != null) {
                callback.onAdLoad(cachedResult);
                callback.onAdLoaded(cachedResult);
                return null;
            }
        }
        LoadRequest request = new LoadRequest(advertises, extras, callback);
        pendingRequests.add(request);
        // New requests wait PRELOAD_DELAY_LATER (300 ms), while follow-ups after a result use
        // PRELOAD_DELAY_SOON (100 ms).
        scheduleLater();
        return request;
    }

    private void processNextRequest() {
        if (paused) {
            // Returns without rescheduling; resume() restarts the loop.
            return;
        }
        LoadRequest request = null;
        if (pendingRequests.size() > 0) {
            request = pendingRequests.poll();
        }

        if (request == null) {
            return;
        }

        // Cancelled requests are dropped from the queue, and the next one is scheduled straight
        // away.
        if(request.isCancelled()){//忽略已经取消了的
            scheduleSoon();
            return;
        }

        LoadRequest finalRequest = request;
        long callStartTime = System.currentTimeMillis();

        // 缓存中已有广告，直接完成本次请求
        if (hasCachedAd(request.adSpecs)) {
            finalRequest.done = true;
            finalRequest.succeeded = true;
            if (finalRequest.callback != null) {
                finalRequest.callback.onAdLoad(findCachedAd(finalRequest));
            }
            scheduleSoon();
            return;
        }

        // With no permit free, the request goes back to the tail of the queue without a
        // reschedule. The handler of the running load calls scheduleSoon when it finishes.
        if (!this.requestSemaphore.tryAcquire()) {
            if(AdvertiseLog.isLogEnabled()) {
                AdLogger.error("ADVERTISE_LOG", "停止请求，请求计数:" + this.requestCount.get());
            }
            pendingRequests.add(request);
            return;
        }

        ViewAdvertiseLoadListener advertiseLoadListener = new ViewAdvertiseLoadListener(this, finalRequest, callStartTime);

        int advertiseRequestCount = requestCount.incrementAndGet();
        if(AdvertiseLog.isLogEnabled()) {
            AdLogger.error("ADVERTISE_LOG", "开始请求，请求计数:" + advertiseRequestCount);
        }

        // A context from the provider is preferred; the constructor's context is used when there
        // is no provider or it returns null.
        Context contextParam = null;
        ContextProvider2 contextProvider = this.contextProvider;
        if(contextProvider != null){
            contextParam = contextProvider.request();
        }

        if(contextParam == null){
            contextParam = context;
        }

        requestHelper.requestAdvertise(contextParam, finalRequest.adSpecs, finalRequest.extras, advertiseLoadListener);
    }

    public void setContextProvider(ContextProvider2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public void setWarehouseListener(WarehouseListener warehouseListener) {
        this.warehouseListener = warehouseListener;
    }

    public void setCacheEnabled(boolean flag) {
        adCache.setSupportCheckCacheAsync(flag);
    }

    public interface ContextProvider2 {
        Context request();
    }

    /**
     * Gets results and failures that no request callback took; the LoadRequest passed in may be
     * null.
     */
    public interface WarehouseListener{
        void onRequestLoaded(LoadRequest loadRequest, AdTemplate advertiseResult);
        void onRequestFailed(LoadRequest loadRequest, AdvertiseError advertiseError);
    }
}
