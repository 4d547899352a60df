/*
 * Queues ad load requests and runs them through AdvertiseViewRequestHelper, never starting a new
 * one while the count of requests still waiting for a callback is at maxConcurrentRequests, and
 * keeps loaded ads that no caller wanted in an AdCache so later requests can be served at once.
 * enqueueRequest appends to requestQueue and schedules processQueue 300 ms later; processQueue
 * takes one request per run and either skips it, serves it from the cache, puts it back, or issues
 * it. Results return through handleAdLoaded or handleAdError, which decrement requestCount, hand
 * the result to the right listener, and schedule the next run 100 ms later. pause, resume and
 * destroy act on the shared paused and destroyed flags, and every run goes through one Runnable,
 * so a new schedule replaces a pending one.
 */
package com.tormelin.advertise.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tormelin.advertise.AdCache;
import com.tormelin.advertise.AdData;
import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdHelper;
import com.tormelin.advertise.AdListener;
import com.tormelin.advertise.AdLoadedInfo;
import com.tormelin.advertise.AdLoadedNotifier;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdvertiseViewRequestHelper;
import com.tormelin.analytics.AdReporter;
import com.tormelin.analytics.Analytics;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.FrameHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * view广告管理者
 *
 */
public class ViewAdvertiseWareHouse {
    // 调试输出已关闭
    public static final boolean DEBUG = FrameHelper.debug && false;

    /**
     * Passed to requestHelper.requestAd for every issued load.
     */
    private Activity activity;

    /**
     * Compared with requestCount in processQueue; with the default of 1, a second queued request
     * waits until the first one's callback has arrived.
     */
    public int maxConcurrentRequests = 1; // 最多允许的并发请求数
    /**
     * New requests go to the tail with add, processQueue pops from the head, and a request that
     * must wait is pushed back to the head, so it keeps its place in the order.
     */
    LinkedList<AdRequest> requestQueue = new LinkedList<>(); // 请求队列，让广告有序地加载
    AdCache<AdData> adCache = new AdCache<>(); // 缓存广告信息
    private AdvertiseViewRequestHelper requestHelper;
    private boolean paused = false;
    /**
     * Incremented only just before requestAd and decremented at the start of each result handler,
     * so it counts issued loads whose result has not come back yet.
     */
    private int requestCount = 0;

    public ViewAdvertiseWareHouse(Activity activity) {
        this.activity = activity;
        this.requestHelper = new AdvertiseViewRequestHelper();
    }

    /**
     * Set by destroy and never reset; only handleAdLoaded reads it.
     */
    private boolean destroyed = false;

    /**
     * One queued load: the sources to try, the extras passed to the request helper, and the
     * caller's listener; finished and loaded record how it ended.
     */
    public static class AdRequest {
        public Bundle extras;
        public List<AdHelper.AdSource> adSources;
        public AdListener<AdData> listener;//请求监测
        public boolean finished;
        /**
         * Only cancel sets this, through cancelRequest; a cancelled request still in the queue is
         * dropped when popped, and the result of one already issued is rerouted by the handlers.
         */
        private boolean cancelled;
        public boolean loaded = false;

        public AdRequest(List<AdHelper.AdSource> adSources, Bundle extras, AdListener<AdData> listener) {
            this.adSources = adSources;
            this.extras = extras;
            this.listener = listener;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            this.cancelled = true;
        }
    }

    /**
     * 交付广告加载结果
     */
    static void deliverAdLoaded(ViewAdvertiseWareHouse client, final AdRequest request, final long callStartTime, final AdData ad) {
        // Static entry used by the per-request listener, which holds this warehouse only weakly
        // and passes it in here.
        client.handleAdLoaded(request, callStartTime, ad);
    }

    static void deliverAdError(ViewAdvertiseWareHouse client, final AdRequest request, final long callStartTime, final AdError error) {
        client.handleAdError(request, callStartTime, error);
    }

    /**
     * 广告加载成功回调
     *
     * @param ad              广告数据
     */
    private void handleAdLoaded(final AdRequest finishedRequest, final long callStartTime, final AdData ad) {
        // Decremented before the destroyed check, so the in-flight count stays balanced even when
        // the ad is thrown away.
        requestCount--;
        if (DEBUG) {
            if (DEBUG) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("callBackOnAdLoad ").append("!!!!!!!!!!!!!!!!!!!!!!!!!!").append("advertiseRequestCount:").append(requestCount).append(",time use in request:").append(System.currentTimeMillis() - callStartTime).append(",destroy:").append(destroyed);
            }
        }

        // After destroy the ad is released and no further run is scheduled.
        if (destroyed) {
            AdHelper.releaseAd(ad);
            return;
        }

        if (null != finishedRequest) {
            finishedRequest.finished = true;
            finishedRequest.loaded = true;
        }

        // Normal case: the request that produced the ad is still wanted, so its own listener gets
        // it.
        if (finishedRequest != null && !finishedRequest.isCancelled() && null != finishedRequest.listener) {
            finishedRequest.listener.onAdLoad(ad);
        } else {
            // The ad's own requester is gone (cancelled, null, or without listener), so the ad
            // goes to the first queued request with a listener that lists a source matching adId,
            // adType and sdkType together.
            AdRequest userRequest = null;

            for (AdRequest request : requestQueue) {
                if (null != request.listener) {
                    boolean hitTarget = false;
                    for (AdHelper.AdSource adSource : request.adSources) {
                        // Example: a queued request with sources A and B, and an ad carrying A's
                        // id, type and sdk, is a hit; a match on id alone with another sdkType is
                        // not.
                        if ((adSource.adId.equals(ad.adId) && adSource.adType == ad.adType && adSource.sdkType == ad.sdkType)) {
                            hitTarget = true;
                            break;
                        }
                    }
                    if (hitTarget) {
                        userRequest = request;
                        break;
                    }
                }
            }

            if (userRequest != null) {
                // Removed from the queue so processQueue does not issue it a second time.
                requestQueue.remove(userRequest);
                userRequest.finished = true;
                userRequest.loaded = true;
                userRequest.listener.onAdLoad(ad);
            } else {
                // No queued request wants this ad, so it is kept for a later cache lookup.
                cacheAd(ad);
            }
            if (DEBUG) {
                if (DEBUG) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("callBackOnAdLoad ").append("!!!!!!!!!!!!!!!!!!!!!!!!!!").append("findRequester:").append(userRequest).append(",ids:").append(adCache.getIds());
                }
            }
        }
        // Both branches continue the queue 100 ms later.
        scheduleNextPreload();
    }

    /**
     * Returns the first ad that getCachedAd finds for the request's sources, or null for a null
     * request.
     */
    @Nullable
    private AdData getAdFromRequest(AdRequest queuedRequest) {
        if (queuedRequest == null) {
            return null;
        }
        AdData ad = getCachedAd(queuedRequest.adSources);
        return ad;
    }

    /**
     * 广告加载错误回调
     */
    private void handleAdError(final AdRequest finishedRequest, final long callStartTime, final AdError error) {
        // Same bookkeeping as handleAdLoaded: the decrement comes first so the concurrency limit
        // is released.
        requestCount--;

        if (null != finishedRequest) {
            finishedRequest.finished = true;
            finishedRequest.loaded = false;
        }

        if (DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("handleOnAdErrorCallback ").append("!!!!!!! error:").append(JSON.toJSONString(error)).append(",advertiseRequestCount:").append(requestCount).append(",time use in request:").append(System.currentTimeMillis() - callStartTime);
        }

        // Only a live, uncancelled request with a listener hears about the error; any other
        // failure is reported to AdReporter under its "position" extra, or an empty owner when
        // there is none.
        if (finishedRequest != null && !finishedRequest.isCancelled() && null != finishedRequest.listener) {
            finishedRequest.listener.onAdError(error);
        } else {
            String ownner = "";
            if (finishedRequest != null && null != finishedRequest.extras) {
                ownner = finishedRequest.extras.getString("position", "");
            }
            AdReporter.reportAdError(error, ownner, false);
        }

        // A failed load also releases the queue, so the next request can start.
        scheduleNextPreload();
    }

    /**
     * A single instance is needed so that schedulePreload's removeCallbacks can cancel a run that
     * is already pending.
     */
    private Runnable preloadTask = new Runnable() {

        @Override
        public void run() {
            processQueue();
        }
    };

    /**
     * Handles at most one request per run; each branch that finishes a request schedules the next
     * run, while the empty and at-limit branches do not.
     */
    private void processQueue() {
        if (paused) {
            return;
        }
        AdRequest queuedRequest = null;
        // On an empty queue the method returns without scheduling; the next enqueue, result or
        // resume starts it again.
        if (requestQueue.size() > 0) {
            queuedRequest = requestQueue.pop();
        }

        if (null == queuedRequest) {
            return;
        }

        // 如果已经取消请求，则直接跳过，处理队列中下个任务
        if (queuedRequest.isCancelled()) {// 处理下一个请求
            // The cancelled request was already popped, so it is simply discarded.
            scheduleNextPreload();
            return;
        }

        final long callStartTime = System.currentTimeMillis();

        // 如果缓存中有可用的广告数据，则可以直接回调
        if (hasCachedAd(queuedRequest.adSources)) {
            queuedRequest.finished = true;
            queuedRequest.loaded = true;
            if (null != queuedRequest.listener) {
                queuedRequest.listener.onAdLoad(getAdFromRequest(queuedRequest));
            }
            scheduleNextPreload();// 处理下一个请求
            return;
        }

        // 如果正在发起的请求已经达到允许的最大并发数，则不再发起请求
        if (requestCount >= maxConcurrentRequests) {
            if (DEBUG) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("stop request ").append("!!!!!!!!!!!!!!!!!!!!!!!!!!").append("advertiseRequestCount:").append(requestCount);
            }
            // 请求还是放回队例
            requestQueue.push(queuedRequest);

            return;
        }
        // The listener holds the warehouse weakly, so a late SDK callback does not keep it or its
        // Activity reachable; if it has been collected, loaded ads are released and errors are
        // dropped.
        WeakReference<ViewAdvertiseWareHouse> weakHouse = new WeakReference<>(this);
        final AdRequest request = queuedRequest;
        AdListener<AdData> listener = new AdListener<AdData>() {
            @Override
            public void onAdError(AdError error) {
                ViewAdvertiseWareHouse thiz = weakHouse.get();
                if (null != thiz) {
                    deliverAdError(thiz, request, callStartTime, error);
                }
            }

            @Override
            public void onAdLoad(AdData ad) {
                ViewAdvertiseWareHouse thiz = weakHouse.get();
                if (null != thiz) {
                    // If delivery throws, the exception is logged and reported, the ad is
                    // released, and the queue still moves on.
                    try {
                        deliverAdLoaded(thiz, request, callStartTime, ad);
                    } catch (Throwable ex) {
                        Logger.logException(ex);
                        AdReporter.reportException(ex);
                        AdHelper.releaseAd(ad);
                        thiz.scheduleNextPreload();
                    }
                } else {
                    AdHelper.releaseAd(ad);
                }
                if (DEBUG) {
                    Map<Thread, StackTraceElement[]> result = Thread.getAllStackTraces();
                    StringBuilder buffer = new StringBuilder();
                    buffer.append("starting preload on ad load :").append(ad).append(",current thread count:").append(result.size());
                }
            }

            @Override
            public void onAdLoaded(AdLoadedInfo adInfo) {
                // Load info is passed to AdLoadedNotifier together with this listener.
                AdLoadedNotifier.notifyAdLoaded(this, adInfo);
            }

            @Override
            public void onEvent(String event, Bundle extras) {
                // SDK events go to Analytics under the application context.
                Analytics.getInstance().logEvent(FrameHelper.appContext, event, extras);
            }
        };

        if (requestHelper != null) {
            // Incremented before requestAd, so a callback that arrives synchronously inside
            // requestAd still decrements after the increment.
            requestCount++;
            if (DEBUG) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("starting request ").append("!!!!!!!!!!!!!!!!!!!!!!!!!!").append("advertiseRequestCount:").append(requestCount);
            }
            requestHelper.requestAd(activity, request.adSources, request.extras, listener);
        }
    }

    /**
     * Only drops requests still waiting in the queue; their listeners are never called, and loads
     * already issued still finish normally.
     */
    public void clearQueue() {
        if (null != requestQueue) {
            requestQueue.clear();
        }
    }

    /**
     * Removing the pending run before posting merges calls: three enqueues 50 ms apart lead to one
     * run, 300 ms after the last one.
     */
    public void schedulePreload(int delayMillis) {
        if (DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("preparing start：").append(delayMillis);
        }

        FrameHelper.removeCallbacks(preloadTask);
        FrameHelper.postDelayed(preloadTask, delayMillis);
    }

    /**
     * True when adCache.find matches any source in the list; a null list gives false.
     */
    public boolean hasCachedAd(List<AdHelper.AdSource> adSources) {
        if (adSources == null) {
            return false;
        }

        AdData ad = null;
        for (AdHelper.AdSource adSource : adSources) {
            if ((ad = adCache.find(adSource)) != null) {
                break;
            }
        }

        return ad == null ? false : true;
    }

    /**
     * Looser than hasCachedAd: it checks adId only, through adCache.contains.
     */
    @WorkerThread
    public boolean hasAnyCachedAd(List<AdHelper.AdSource> adSources) {
        if (adSources == null) {
            return false;
        }

        boolean has = false;
        for (AdHelper.AdSource adSource : adSources) {
            if (adCache.contains(adSource.adId)) {
                has = true;
                break;
            }
        }

        return has;
    }

    /**
     * Tries the sources in list order by adId and returns the first hit; unlike the two checks
     * above, it does not accept a null list.
     */
    @Nullable
    public AdData getCachedAd(List<AdHelper.AdSource> adSources) {
        AdData ad = null;
        for (AdHelper.AdSource adSource : adSources) {
            if ((ad = adCache.get(adSource.adId)) != null) {
                break;
            }
        }

        return ad;
    }

    /**
     * Does not clear the queue or cancel requests already issued; their ads are released when they
     * arrive.
     */
    public void destroy() {
        destroyed = true;
        if (null != adCache) {
            adCache.clear();
        }
    }

    /**
     * Clears the flag and restarts the queue 100 ms later, since processQueue did nothing while
     * paused.
     */
    public void resume() {
        paused = false;
        scheduleNextPreload();
    }

    /**
     * Removing the request stops it from being issued; if it is already in flight, the cancel flag
     * makes its result take the reroute path in the handlers.
     */
    public void cancelRequest(AdRequest request) {
        if (request != null) {
            request.cancel();
            requestQueue.remove(request);
        }
    }

    /**
     * Returns null without queuing anything when AdvertiseFactory reports ads disabled; otherwise
     * the returned request can be passed to cancelRequest.
     */
    public AdRequest enqueueRequest(List<AdHelper.AdSource> adSources, Bundle extras, AdListener<AdData> userListener) {
        if (AdvertiseFactory.isDisabled()) {
            return null;
        }
        AdRequest request = new AdRequest(adSources, extras, userListener);
        requestQueue.add(request);
        scheduleDelayedPreload();
        return request;
    }

    /**
     * Used after a request ends, so the next one starts 100 ms later.
     */
    private void scheduleNextPreload() {
        schedulePreload(100);
    }

    private void scheduleDelayedPreload() {
        // 延迟处理队列，短时间内多次入队只触发一次处理
        schedulePreload(300);
    }

    public void clearCache() {
        adCache.clear();
    }

    public void trimCache() {
        adCache.trim();
    }

    public AdError createNotSupportedError(AdHelper.AdSource adSource) {
        // Builds an error with code 9999, an empty third field, and the source's sdkType, adType
        // and adId.
        return new AdError(adSource.sdkType, adSource.adType, "", adSource.adId, 9999, "not support");
    }

    public void pause() {
        // Queued requests stay queued and issued loads still call back, but each processQueue run
        // returns at once until resume.
        paused = true;
    }

    /**
     * 缓存广告信息
     */
    public void cacheAd(AdData ad) {
        // Called for ads that no queued request matches in handleAdLoaded.
        adCache.put(ad);
    }


    public void setCacheEnabled(boolean cacheEnabled) {
        adCache.setEnabled(cacheEnabled);
    }

}
