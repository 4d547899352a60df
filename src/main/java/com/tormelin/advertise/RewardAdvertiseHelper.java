/*
 * Runs a reward-ad request down an ordered list of ad items, trying one item at a time until one
 * loads, with optional cache reuse, per-item timeouts and user cancellation. requestAdvertise
 * resets the chain state, wraps the caller's listener in a RequestCallbackDispatcher that forwards
 * only one final load or error, tries the warehouse cache, and then calls the private request at
 * index 0. Items that are not full-screen are asked for through AdvertiseFactoryTransfer.
 * Full-screen items register this helper as the warehouse callback and queue a PendingRequest, and
 * their results come back through onAdLoad and onAdError, matched by unit id against
 * currentRequest. Each step gets a token from beginRequestStep, and callbacks or the timeout task
 * act only if tryFinishRequestStep accepts that token, so late results from an earlier step, a
 * cancel or onPause are dropped. Failures go to handleOnAdError, which either moves to the next
 * index or ends the chain.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tormelin.AdEventCallback;
import com.tormelin.advertise.AdvertiseHelper.AdvertiseItem;
import com.tormelin.advertise.AdvertiseHelper.AdvertiseRecursiveCallback;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.util.parse.NumberParser;

/**
 * 激励广告辅助器类。
 * <p>
 * 主要功能：
 * 1. 处理单个或多个广告的请求逻辑，支持缓存策略。
 * 2. 管理激励广告的加载回调，实现递归请求。
 * 3. 集成统计上报。
 */
public class RewardAdvertiseHelper implements AdLoadListener<RewardVideoAdvertise> {

    /**
     * Bundle boolean key read in handleOnAdError; when true, the chain keeps moving to the next
     * item even if the context is destroyed or the overall defaultCacheSeconds window has passed.
     */
    public static final String KEY_ADVERTISE_FORCE_PLAY_WHEN_LOAD="advertise_force_play_when_load";
    /**
     * 广告结果来自缓存的标记键
     */
    public static final String KEY_ADVERTISE_LOADED_CACHE_FLAG = "from_cache";

    /**
     * 记录当前正在请求的信息。
     */
    private static class RequestingInfo {
        /**
         * The whole item list of the chain, not just the item being loaded, so findExistingRequest
         * can match a warehouse result for any of these units and the price comparison covers all
         * of them.
         */
        public List<AdvertiseItem> advertises;
        public Bundle bundle;
        /**
         * The adapter built in request for a full-screen item; when this is null, a matching
         * warehouse load is cached instead of delivered.
         */
        public AdLoadListener<RewardVideoAdvertise> listener;

        public RequestingInfo(List<AdvertiseItem> advertises, Bundle bundle, AdLoadListener<RewardVideoAdvertise> listener) {
            this.advertises = advertises;
            this.bundle = bundle;
            this.listener = listener;
        }

        @Override
        public String toString() {
            return "RequestingInfo{" +
                    "advertises=" + advertises +
                    ", bundle=" + bundle +
                    ", listener=" + listener +
                    '}';
        }
    }

    //日志tag
    public static final String TAG = "ADVERTISE_LOG";

    /**
     * 给广告结果打上“来自缓存”标记。
     */
    private static void addCacheInfoToAdvertiseResult(RewardVideoAdvertise result) {
        // A fresh result may have no extraInfo map, so one is created before the Boolean true flag
        // is stored.
        if (result.extraInfo == null) {
            result.extraInfo = new HashMap<>();
        }

        result.extraInfo.put(KEY_ADVERTISE_LOADED_CACHE_FLAG, true);
    }

    /**
     * Set only in requestAdvertise once the cache paths have returned, so the overall window that
     * handleOnAdError and the full-screen onAdLoad check starts at the first network attempt of
     * the chain.
     */
    private long lastRequestTime = 0;//上一次产生广告请求的时间
    /**
     * 广告事件监听器。
     */
    private AdEventCallback eventListener;
    /**
     * 激励广告仓库（缓存管理和加载）。
     */
    RewardAdvertiseWareHouse rewardAdvertiseWareHouse;

    /**
     * 当前正在请求的信息（缓存广告路径）。
     */
    RequestingInfo currentRequest;

    /**
     * 当前请求链路的回调分发器。用户取消时通过它主动补发取消错误。
     */
    private RequestCallbackDispatcher requestCallbackDispatcher;

    /**
     * 当前请求链路的广告列表。
     */
    private List<AdvertiseItem> currentRequestAdvertises;

    /**
     * 当前请求链路的令牌生成器。
     */
    private final AtomicLong requestTokenGenerator = new AtomicLong(0L);

    /**
     * 当前激活步骤令牌。
     */
    private volatile long activeRequestToken = 0L;

    /**
     * 当前激活步骤是否已经结束（成功/失败/超时/取消）。
     */
    private volatile boolean activeRequestFinished = false;

    /**
     * 当前链路是否被用户主动取消
     */
    private volatile boolean currentRequestCanceledByUser = false;

    /**
     * 当前激活步骤对应的超时任务。
     */
    private ScheduledTask currentRequestTimeoutWork = null;

    /**
     * 构造函数。
     *
     * @param eventListener 事件监听器。
     */
    public RewardAdvertiseHelper(AdEventCallback eventListener) {
        this.eventListener = eventListener;
        // Every later use of the warehouse goes through this field; request, popCache,
        // prepareAdvertise, pushCache and the price comparison each check it for null.
        this.rewardAdvertiseWareHouse = RewardAdvertiseWareHouse.getInstance();
    }

    /**
     * 从第一项开始请求广告。
     *
     * @param context           上下文。
     * @param collection        广告列表。
     * @param bundle            额外参数。
     * @param callbackDispatcher 请求回调分发器。
     * @param callBack          递归回调（可为null）。
     */
    public void request(Context context, List<AdvertiseItem> collection, Bundle bundle, RequestCallbackDispatcher callbackDispatcher, AdvertiseRecursiveCallback callBack) {
        // Starts at index 0 without resetting the dispatcher, the cancel flag or lastRequestTime;
        // requestAdvertise does those first, so a direct call reuses whatever an earlier chain
        // left behind.
        request(context, collection, bundle, callbackDispatcher,0,callBack);
    }

    /**
     * Callers check AdvertiseLog.isLogEnabled() before calling, and the supplier lambda means the
     * message text is built only when it is printed.
     */
    private static void logRequestStep(Bundle bundle, MessageSupplier messageSupplier) {
        AdLogger.debug(TAG, "[请求步骤] " + (messageSupplier == null ? "null" : messageSupplier.getMessage()));
    }

    private static void logRequestStep(MessageSupplier messageSupplier) {
        AdLogger.debug(TAG, "[请求步骤] " + (messageSupplier == null ? "null" : messageSupplier.getMessage()));
    }

    /**
     * 查找并移除现有请求。
     *
     * @param adUnitId 广告ID。
     * @return 请求信息（如果存在）。
     */
    public RequestingInfo findExistingRequest(String adUnitId) {
        // A match on any item consumes currentRequest, so only one warehouse result per request
        // reaches its listener. Example: with items A and B queued, a result for B returns the
        // info and clears the field, and a later result for A gets null and is cached by onAdLoad.
        if (currentRequest == null) {
            return null;
        }
        RequestingInfo hit=null;
        for (AdvertiseItem adItem : currentRequest.advertises) {
            if (adItem.gdsId.equals(adUnitId)) {
                hit = currentRequest;
                currentRequest = null;// 移除请求
                break;
            }
        }
        if(AdvertiseLog.isLogEnabled()){
            // The lambda needs an effectively final variable, and hit is reassigned in the loop,
            // so its value is copied here.
            final RequestingInfo hitCopy = hit;//确保lambda中使用的变量为常量
            logRequestStep(()->"查找现有请求是否包含广告id:"+adUnitId+",结果:"+(hitCopy==null?"null":"hit"));
        }
        return hit;
    }

    /**
     * 取消当前请求。
     * <p>
     * 摘除当前请求的回调，并向当前回调分发器补发取消错误。
     */
    public void cancelCurrentRequest() {
        // The flag is raised before anything else, so request and handleOnAdError return early for
        // the rest of this chain; requestAdvertise lowers it again for the next chain.
        markCurrentRequestCanceledByUser(true);

        // currentRequest is taken and cleared so that a warehouse result for these units arriving
        // later finds no match and is cached rather than handed to the caller.
        RequestingInfo requestingInfo = currentRequest;
        currentRequest = null;

        // Dropping the warehouse callback and then moving the token on means any pending adapter
        // callback or timeout task fails its tryFinishRequestStep check and does nothing.
        unRegister();
        invalidateActiveRequestStep();

        // When AdvertiseConstants.reportPreload is false, nothing is sent to the caller. With no
        // current request, the advertise list of the current chain is used for the cancel error.
        if(!AdvertiseConstants.reportPreload){
            return;
        }
        if(requestingInfo!=null){
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(()->"[用户取消] cancelCurrentRequest enter, adCount:" + (requestingInfo.advertises == null ? 0 : requestingInfo.advertises.size()));
            }

            requestingInfo.listener = null;
        }
        final List<AdvertiseItem> advertises = requestingInfo != null ? requestingInfo.advertises : currentRequestAdvertises;

        if (advertises == null || advertises.isEmpty()) {
            return;
        }

        // The cancel error is always built from the first item of the list, whatever index the
        // chain had reached. Example: a chain over A, B, C that is on C still reports the cancel
        // with A.
        AdvertiseItem first = advertises.get(0);
        if(AdvertiseLog.isLogEnabled()){
            logRequestStep(()-> "[用户取消] dispatch cancel error, adUnitId:" + (first == null ? "null" : first.gdsId));
        }
        // cancel only dispatches if the dispatcher is still pending, so a caller that already got
        // a load or error gets no second callback; the reference is dropped whether or not
        // anything was dispatched.
        if (requestCallbackDispatcher != null) {
            boolean dispatched = requestCallbackDispatcher.cancel(AdvertiseHelper.createCanceledError(first));
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(()->"[用户取消] dispatch result, dispatched:" + dispatched + ", adUnitId:" + (first == null ? "null" : first.gdsId));
            }
            requestCallbackDispatcher = null;
        }
    }

    /**
     * Same effect as cancelCurrentRequest, including the cancel error sent to the caller when
     * reportPreload is on.
     */
    public void clear() {
        cancelCurrentRequest();
    }

    /**
     * 请求广告。
     *
     * @param context 上下文。
     * @param collection 广告列表。
     * @param bundle 额外参数。
     * @param adLoadListener 监听器。
     * @param callBack 递归回调（可为null）。
     */
    public void requestAdvertise(Context context, List<AdvertiseItem> collection, Bundle bundle,
                                 RewardVediolAdvertiseListener adLoadListener,
                                 AdvertiseRecursiveCallback callBack) {

        if(AdvertiseLog.isLogEnabled()){
            logRequestStep(()->"requestAdvertise 广告请求开始，广告列表:" + (collection == null ? null : collection));
        }
        // Any earlier chain's request and dispatcher are forgotten here, so a later
        // cancelCurrentRequest only reaches this new chain's listener.
        currentRequest = null;
        requestCallbackDispatcher = new RequestCallbackDispatcher(adLoadListener);
        currentRequestAdvertises = collection;
        // Lowered before anything else can call request, since request and handleOnAdError return
        // at once while it is raised.
        markCurrentRequestCanceledByUser(false);
        final boolean useCacheOnly = bundle != null && bundle.getBoolean("KEY_USE_ADVERTISE_CACHE_ONLY");
        final boolean perItemTimeoutEnabled = isPerItemTimeoutEnabled(bundle);
        if(AdvertiseLog.isLogEnabled()){
            logRequestStep(bundle,()->"requestAdvertise 进入，广告数量:" + (collection == null ? 0 : collection.size()) + ", useCacheOnly:" + useCacheOnly + ", listener:" + adLoadListener);
        }

        // Without per-item timeouts the whole list is checked against the cache once, up front;
        // with them, request checks the cache item by item as the chain reaches each full-screen
        // item.
        if (!perItemTimeoutEnabled) {
            RewardVideoAdvertise cached = rewardAdvertiseWareHouse.takeBestCachedAd(context, collection, bundle);
            if (cached != null) {
                if(AdvertiseLog.isLogEnabled()){
                    logRequestStep(bundle,()-> "命中缓存并复用，listener:" + adLoadListener);
                }
                // A cache hit ends the chain at once with the result tagged from_cache, and
                // lastRequestTime is left unchanged.
                addCacheInfoToAdvertiseResult(cached);
                requestCallbackDispatcher.onAdLoad(cached);
                return;
            }
            // Cache-only mode with nothing cached fails with code 9996; the serialized list is
            // passed where single-item errors pass a gdsId.
            if (useCacheOnly) {
                requestCallbackDispatcher.onAdError(new AdvertiseError(AdSdkType.NONE, AdType.NONE, "", JSON.toJSONString(collection), 9996, "No available cached ad."));
                return;
            }
        }
        lastRequestTime = System.currentTimeMillis();
        request(context, collection, bundle, requestCallbackDispatcher,callBack);
    }

    /**
     * 递归请求广告（从index开始）。
     *
     * @param context    上下文。
     * @param collection 广告列表。
     * @param bundle     额外参数。
     * @param listener   监听器。
     * @param index      起始index。
     * @param callBack   递归回调（可为null）。
     */
    private void request(Context context,List<AdvertiseItem> collection, Bundle bundle,RequestCallbackDispatcher listener,int index,AdvertiseRecursiveCallback callBack){
        // Stops a chain after the user cancel, including a recursive call from handleOnAdError
        // that was already on its way.
        if(isCurrentRequestCanceledByUser()){
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(bundle,()->"request 跳过，当前请求已被用户取消，index:" + index);
            }
            return;
        }
        if(rewardAdvertiseWareHouse==null){
            return;
        }
        final boolean perItemTimeoutEnabled = isPerItemTimeoutEnabled(bundle);
        final boolean useCacheOnly = bundle != null && bundle.getBoolean("KEY_USE_ADVERTISE_CACHE_ONLY");
        final int size=collection.size();
        // Any index outside the list ends the chain, and so does an empty list at index 0. The
        // error is 9996 "No available cached ad." only when per-item timeout and cache-only are
        // both set, and 9999 otherwise.
        if(index>-1 && index<size){
            AdvertiseItem adItem=collection.get(index);
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(bundle,()->"request 开始，index:" + index + ", size:" + size + ", adUnitId:" + adItem.gdsId + ", supportCache:" + adItem.isFullScreen());
            }
            // Only full-screen items are looked up in the cache per item; other items always go to
            // a network request unless cache-only mode fails them just below.
            if (perItemTimeoutEnabled && adItem.isFullScreen()) {
                RewardVideoAdvertise cached = popCache(context, Collections.singletonList(adItem), bundle);
                if (cached != null) {
                    if(AdvertiseLog.isLogEnabled()){
                        logRequestStep(bundle,()-> "单项缓存命中，直接回调 adUnitId:" + adItem.gdsId);
                    }
                    // Even on a hit for one item, the cache is compared across the whole list, so
                    // a higher-valued cached ad for another unit can be delivered instead.
                    RewardVideoAdvertise callbackResult = selectCallbackResultWithCurrentRequestCache(cached, collection, bundle);
                    addCacheInfoToAdvertiseResult(callbackResult);
                    listener.onAdLoad(callbackResult);
                    return;
                }
                if(AdvertiseLog.isLogEnabled()){
                    logRequestStep(bundle,()->"单项缓存未命中 adUnitId:" + adItem.gdsId);
                }
            }
            // In per-item cache-only mode an item without a cache hit fails with 9996, and
            // handleOnAdError moves on. Example: for items A (not full-screen) and B (full-screen,
            // cached), A fails here without a cache lookup and B is served from the cache.
            if (perItemTimeoutEnabled && useCacheOnly) {
                if(AdvertiseLog.isLogEnabled()){
                    logRequestStep(bundle,()->"仅缓存模式且无缓存，触发错误，adUnitId:" + adItem.gdsId);
                }
                handleOnAdError(new AdvertiseError(adItem.adSdkType, adItem.adType, "", adItem.gdsId, 9996, "No available cached ad."), index, size, listener, context, collection, bundle, callBack);
                return;
            }
            int perItemTimeoutSeconds = resolvePerItemTimeoutSeconds(bundle);
            // A one-item list gets twice the per-item timeout, capped at Integer.MAX_VALUE.
            // Example: the default 15 seconds becomes 30 when the list has one item.
            if (perItemTimeoutEnabled && size == 1) {
                long doubledTimeoutSeconds = perItemTimeoutSeconds * 2L;
                perItemTimeoutSeconds = doubledTimeoutSeconds > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) doubledTimeoutSeconds;
            }
            // Each callback and the timeout task below keep this token; whichever of them calls
            // tryFinishRequestStep first with it is the only one that acts.
            final long token = beginRequestStep();
            if(AdvertiseLog.isLogEnabled()){
                final int timeoutSeconds = perItemTimeoutSeconds;
                logRequestStep(bundle,()-> "开始单项请求步骤，token:" + token + (perItemTimeoutEnabled ? ", 超时秒数:" + timeoutSeconds : "") + ", adUnitId:" + adItem.gdsId);
            }
            // The timer is armed before the load starts; if the step is already finished when it
            // is stored, schedulePerItemTimeoutIfNeed posts nothing.
            schedulePerItemTimeoutIfNeed(perItemTimeoutEnabled, perItemTimeoutSeconds, token, adItem, index, size, listener, context, collection, bundle, callBack);

            // Weak references let a pending ad callback outlive this helper and its context; if
            // the helper is gone, errors are dropped and loaded ads are released.
            WeakReference<RewardAdvertiseHelper> weakReference = new WeakReference<>(this);
            WeakReference<Context> contextWeakReference = new WeakReference<>(context);

            // For items that are not full-screen the adapter wraps the dispatcher and overrides
            // only onAdError; the other callbacks keep the adapter's own handling.
            if(!adItem.isFullScreen()){
                //单个广告请求
                RewardVideoAdvertiseAdapter listenerAdapter=new RewardVideoAdvertiseAdapter(listener){
                    @Override
                    public void onAdError(AdvertiseError adError) {
                        final RewardAdvertiseHelper self=weakReference.get();
                        if(self==null){
                            return;
                        }
                        // An error arriving after this step timed out, was replaced by a newer
                        // step, or was cancelled or paused fails the token check and is ignored.
                        if (!finishRequestStep(self, token)) {
                            if(AdvertiseLog.isLogEnabled()){
                                logRequestStep(bundle,()-> "onAdError 回调过期，忽略。token:" + token + ", adUnitId:" + adItem.gdsId + ", errorCode:" + (adError == null ? "null" : adError.errorCode));
                            }
                            return;
                        }
                        if(AdvertiseLog.isLogEnabled()){
                            logRequestStep(bundle,()-> "onAdError 回调生效。token:" + token + ", adUnitId:" + adItem.gdsId + ", errorCode:" + (adError == null ? "null" : adError.errorCode));
                        }
                        unRegisterHelper(self);
                        dispatchAdError(self, adError, index, size, listener, contextWeakReference.get(), collection, bundle, callBack);
                    }
                };
                // When the request cannot be started, the step is finished here, which clears its
                // timeout, and the unsupported error goes straight into the same next-item
                // handling as a load failure.
                if(!AdvertiseFactoryTransfer.requestAdvertise(context,adItem,bundle,listenerAdapter)){
                    tryFinishRequestStep(token);
                    if(AdvertiseLog.isLogEnabled()){
                        logRequestStep(bundle,()-> "广告请求发起失败，走下一项 adUnitId:" + adItem.gdsId);
                    }
                    handleOnAdError(rewardAdvertiseWareHouse.createUnsupportedError(adItem),index,size,listener,context,collection,bundle,callBack);
                }
            }else{
                // Full-screen items load through the warehouse, which reports to this helper;
                // onAdLoad and onAdError then find currentRequest by unit id and call this
                // adapter.
                AdLoadListener<RewardVideoAdvertise> rewardVideoAdvertiseListenerAdapter=new AdLoadListener<RewardVideoAdvertise>() {

                    @Override
                    public void onAdError(AdvertiseError adError) {
                        final RewardAdvertiseHelper self=weakReference.get();
                        if(self==null){
                            return;
                        }
                        if (!finishRequestStep(self, token)) {
                            if(AdvertiseLog.isLogEnabled()){
                                logRequestStep(bundle,()-> "onAdError(缓存广告路径) 回调过期，忽略。token:" + token + ", adUnitId:" + adItem.gdsId + ", errorCode:" + (adError == null ? "null" : adError.errorCode));
                            }
                            return;
                        }
                        if(AdvertiseLog.isLogEnabled()){
                            logRequestStep(bundle,()-> "onAdError(缓存广告路径) 回调生效。token:" + token + ", adUnitId:" + adItem.gdsId + ", errorCode:" + (adError == null ? "null" : adError.errorCode));
                        }
                        unRegisterHelper(self);
                        dispatchAdError(self, adError, index, size, listener, contextWeakReference.get(), collection, bundle, callBack);
                    }

                    @Override
                    public void onAdLoaded(AdItem adItem) {
                        AdLoadListener.super.onAdLoaded(adItem);
                    }

                    @Override
                    public void onEvent(String eventName, Bundle bundle) {
                        // Events go to the dispatcher, which drops them once the chain is
                        // cancelled.
                        listener.onEvent(eventName, bundle);
                    }

                    @Override
                    public void onAdLoad(RewardVideoAdvertise result) {
                        final RewardAdvertiseHelper self=weakReference.get();
                        // With the helper gone nothing would deliver or cache the ad, so it is
                        // released.
                        if(self==null){
                            AdvertiseHelper.releaseAd(result);
                            return;
                        }
                        // A load that loses to the timeout or to a newer step is put back into the
                        // cache, because the chain has already moved on without it.
                        if (!finishRequestStep(self, token)) {
                            if(AdvertiseLog.isLogEnabled()){
                                logRequestStep(bundle,()-> "onAdLoad 回调过期，写回缓存。token:" + token + ", adUnitId:" + (result == null ? "null" : result.unitId));
                            }
                            self.pushCache(result);
                            return;
                        }
                        if(AdvertiseLog.isLogEnabled()){
                            logRequestStep(bundle,()-> "onAdLoad 回调生效。token:" + token + ", adUnitId:" + (result == null ? "null" : result.unitId));
                        }
                        unRegisterHelper(self);
                        // A load that completes after the overall defaultCacheSeconds window is
                        // cached instead of delivered, and the chain ends with an error. The caller
                        // is expected to have given up by then.
                        if (System.currentTimeMillis() - lastRequestTime > AdvertiseConstants.defaultCacheSeconds * 1000L) {
                            if(AdvertiseLog.isLogEnabled()){
                                logRequestStep(bundle,()-> "整体请求已超时，onAdLoad 结果回存缓存，adUnitId:" + (result == null ? "null" : result.unitId));
                            }
                            self.pushCache(result);
                            // The error uses code 9999 with the serialized list, the same as when
                            // the chain runs past its last item.
                            listener.onAdError(new AdvertiseError(AdSdkType.NONE, AdType.NONE, "", JSON.toJSONString(collection), 9999, "No available ad."));
                        } else {
                            listener.onAdLoad(result);
                        }
                    }
                };
                // The callback and currentRequest are set before any preparation is queued, so a
                // warehouse result for this item can be matched to this adapter.
                rewardAdvertiseWareHouse.setCallback(this);
                currentRequest=new RequestingInfo(collection,bundle,rewardVideoAdvertiseListenerAdapter);
                AdvertiseItem finalAdItem1 = adItem;
                // A unit that is already loading is not queued again; the step then waits for a
                // warehouse result with that unit id, or for the per-item timeout.
                boolean isLoading=rewardAdvertiseWareHouse.isLoadingUnit(adItem.gdsId);
                if(!isLoading){
                    PendingRequest pendingRequest = new PendingRequest();
                    pendingRequest.advertise = finalAdItem1;
                    pendingRequest.bundle = bundle;
                    if(rewardAdvertiseWareHouse!=null){
                        rewardAdvertiseWareHouse.pushPrepare(pendingRequest);
                        rewardAdvertiseWareHouse.scheduleNextPrepare();
                    }
                }
            }
        }else{
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(bundle,()-> "request 越界结束，index:" + index + ", size:" + size + ", useCacheOnly:" + useCacheOnly);
            }
            // Example: with per-item timeout and cache-only both set, running past the last item
            // ends with 9996; in any other mode it ends with 9999.
            int errorCode = perItemTimeoutEnabled && useCacheOnly ? 9996 : 9999;
            String errorMessage = perItemTimeoutEnabled && useCacheOnly ? "No available cached ad." : "No available ad.";
            listener.onAdError(new AdvertiseError(AdSdkType.NONE, AdType.NONE, "", JSON.toJSONString(collection), errorCode, errorMessage));
        }
    }

    /**
     * 如果当前广告ID匹配，移除请求并回调错误；否则上报错误。
     *
     * @param error 错误信息。
     */
    @Override
    public void onAdError(AdvertiseError error) {
        // Errors from the warehouse come here. A matched request passes the error to its adapter,
        // which runs the token check and the next-item handling.
        if (error==null) {
            return;
        }
        RequestingInfo requestingInfo = findExistingRequest(error.unitId);
        if(requestingInfo!=null && requestingInfo.listener!=null){
            requestingInfo.listener.onAdError(error);
        }else{
            // An error for a unit that no current request is waiting for is only reported to
            // analytics, labelled by whether the ad type is rewarded video.
            AnalyticsFacade.reportAdvertiseErrorAware(
                error,
                error.adType == AdType.REWARDED_VIDEO ? "rewardAdLoad" : "interstitialAdLoad",
                false);
        }
        if(requestingInfo==currentRequest){
            currentRequest=null;
        }
        // After a warehouse result ends the chain the dispatcher reference is dropped, so a later
        // cancelCurrentRequest cannot cancel a request that has already ended.
        if(requestCallbackDispatcher!=null && requestCallbackDispatcher.state.get()!=RequestCallbackDispatcher.STATE_PENDING){
            requestCallbackDispatcher=null;
        }
    }

    /**
     * 广告加载回调。检查并执行监听器，处理缓存。
     *
     * @param result 广告结果。
     */
    @Override
    public void onAdLoad(RewardVideoAdvertise result) {
        // Loads from the warehouse come here; a null result is ignored.
        if(result==null){
            return;
        }
        RequestingInfo requestingInfo = findExistingRequest(result.unitId);
        if(requestingInfo==currentRequest){
            currentRequest=null;
        }
        // Unlike onAdError, the dispatcher reference is dropped on every non-null load, matched or
        // not, so a cancelCurrentRequest afterwards dispatches nothing.
        requestCallbackDispatcher=null;

        // A matched load is first compared with the cache for the same item list; an unmatched
        // load is cached, or released when there is no warehouse.
        if (requestingInfo != null && requestingInfo.listener != null) {
            requestingInfo.listener.onAdLoad(selectCallbackResultWithCurrentRequestCache(result, requestingInfo));
        } else {
            if(rewardAdvertiseWareHouse!=null){
                rewardAdvertiseWareHouse.cacheAd(result);
            }else{
                AdvertiseHelper.releaseAd(result);
            }
        }
    }

    private RewardVideoAdvertise selectCallbackResultWithCurrentRequestCache(RewardVideoAdvertise result, RequestingInfo requestingInfo) {
        if (result == null || requestingInfo == null || rewardAdvertiseWareHouse == null) {
            return result;
        }
        return selectCallbackResultWithCurrentRequestCache(result, requestingInfo.advertises, requestingInfo.bundle);
    }

    /**
     * Chooses between a freshly loaded ad and the best cached ad among the request's items, using
     * the valueMicrosSa entry of loadParams as each ad's value.
     */
    private RewardVideoAdvertise selectCallbackResultWithCurrentRequestCache(RewardVideoAdvertise result, List<AdvertiseItem> currentRequestCollection, Bundle currentRequestBundle) {
        if (result == null || rewardAdvertiseWareHouse == null) {
            return result;
        }

        // A loaded ad whose value is missing, zero or negative skips the comparison and is
        // delivered as it is.
        if (!hasPositiveLoadedValue(result)) {
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(currentRequestBundle,()-> "[广告比价] 已加载广告无有效价值，跳过比价并直接回调 id:" + result.unitId + ",value:" + getLoadedValueForCompare(result));
            }
            return result;
        }

        if (currentRequestCollection == null || currentRequestCollection.isEmpty()) {
            return result;
        }

        // selectBestAd is limited to the current request's items, so cached ads for other units
        // never take part.
        RewardVideoAdvertise bestCachedAd = rewardAdvertiseWareHouse.selectBestAd(currentRequestCollection);
        if (bestCachedAd == null) {
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(currentRequestBundle,()-> "[广告比价] 当前请求范围内无缓存候选，回调已加载广告 id:" + result.unitId + ", 价值:" + (result.loadParams == null ? "0" : result.loadParams.get("valueMicrosSa")));
            }
            return result;
        }

        if (bestCachedAd == result) {
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(currentRequestBundle,()-> "[广告比价] 缓存候选与已加载广告是同一对象，直接回调 id:" + result.unitId);
            }
            return result;
        }

        // A negative compare result makes the cached ad the one delivered; zero or positive keeps
        // the loaded ad.
        int compareResult = AdValueComparator.compare(result, bestCachedAd);
        if(AdvertiseLog.isLogEnabled()){
            logRequestStep(currentRequestBundle,()-> "[广告比价] 已加载(id:" + result.unitId + ",value:" + (result.loadParams == null ? "0" : result.loadParams.get("valueMicrosSa")) + ") 对比缓存(id:" + bestCachedAd.unitId + ",value:" + (bestCachedAd.loadParams == null ? "0" : bestCachedAd.loadParams.get("valueMicrosSa")) + "), compareResult=" + compareResult);
        }
        if (compareResult < 0) {
            // The loaded ad is put into the cache and the cached candidate is returned in its
            // place.
            rewardAdvertiseWareHouse.restoreCachedAd(bestCachedAd);
            rewardAdvertiseWareHouse.cacheAd(result);
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(currentRequestBundle,()-> "[广告比价] 回调缓存候选 id:" + bestCachedAd.unitId + ", 并将已加载广告回存 id:" + result.unitId);
            }
            return bestCachedAd;
        }

        if(AdvertiseLog.isLogEnabled()){
            logRequestStep(currentRequestBundle,()-> "[广告比价] 回调已加载广告 id:" + result.unitId);
        }
        return result;
    }

    /**
     * Every failed step ends here: it either requests index plus one or sends the final error to
     * the dispatcher.
     */
    private void handleOnAdError(AdvertiseError error,int index,int size,RequestCallbackDispatcher listener,Context context,List<AdvertiseItem> collection,Bundle bundle,AdvertiseRecursiveCallback callBack){
        if(isCurrentRequestCanceledByUser()){
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(bundle,()-> "handleOnAdError 跳过，当前请求已被用户取消，errorCode:" + (error == null ? "null" : error.errorCode) + ", adUnitId:" + (error == null ? "null" : error.unitId));
            }
            return;
        }
        // 1. 检查是否可以触发递归
        boolean forcePlayWhenAdError=bundle!=null && bundle.getBoolean(KEY_ADVERTISE_FORCE_PLAY_WHEN_LOAD,false);

        if(AdvertiseLog.isLogEnabled()){
            logRequestStep(bundle,()-> "handleOnAdError，index:" + index + ", size:" + size + ", errorCode:" + (error == null ? "null" : error.errorCode) + ", adUnitId:" + (error == null ? "null" : error.unitId) + ", 强制继续递归:" + forcePlayWhenAdError);
        }
        // Code 9995 is treated as a cancel: it ends the chain at once and skips the
        // destroyed-context and window checks.
        boolean isCanceled = error != null && error.errorCode == 9995;
        // A destroyed context ends the chain with no final callback to the caller, unless the
        // force key is set or the error is a cancel.
        if (!isCanceled && !forcePlayWhenAdError && AndroidUtils.isDestroyed(context)) {
            return;
        }
        boolean outTime = !isCanceled && !forcePlayWhenAdError && (System.currentTimeMillis() - lastRequestTime > AdvertiseConstants.defaultCacheSeconds * 1000L);
        // The chain moves on only if the error is not a cancel, the window has not passed and an
        // item remains. Example: in a three-item list a failure at index 1 requests index 2, and a
        // failure at index 2 ends the chain.
        if (!isCanceled && !outTime && index + 1 < size) {
            if(callBack!=null){
                // The recursive callback hears about each failure that leads to the next item,
                // together with the item that failed; the last failure does not reach it.
                callBack.onError(error, collection.get(index));
            }
            // 2. 递归请求下一项
            // 上报事件
            AnalyticsFacade.reportAdvertiseErrorAware(
                error,
                error.adType == AdType.REWARDED_VIDEO ? "rewardAdLoad" : "interstitialAdLoad",
                false);
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(bundle,()-> "当前项失败，递归下一项 index:" + (index + 1));
            }
            this.request(context, collection, bundle, listener,index + 1, callBack);
        }else{
            if(outTime && AdvertiseLog.isLogEnabled()){
                logRequestStep(bundle,()-> "request 总超时，终止链路 adUnitId:" + (error == null ? "null" : error.unitId));
            }
            if(AdvertiseLog.isLogEnabled()){
                logRequestStep(bundle,()-> "结束本次请求链路，canceled:" + isCanceled + ", outTime:" + outTime + ", hasNext:" + (index + 1 < size));
            }
            // When the chain ends without a load, the whole list is queued to the warehouse for
            // preparation before the error is delivered.
            rewardAdvertiseWareHouse.pushPrepare(collection,bundle);
            // 3. 如果没有下一项，调用最终错误回调
            if(listener!=null){
                // The dispatcher forwards this error only if no final result or cancel has been
                // sent yet.
                listener.onAdError(error);
            }
        }
    }

    /**
     * These helpers take the instance returned by the weak reference, so anonymous callbacks act
     * on that helper rather than on a captured one.
     */
    private void unRegisterHelper(RewardAdvertiseHelper self) {
        self.unRegister();
    }

    private void unRegister(){
        if(rewardAdvertiseWareHouse!=null){
            rewardAdvertiseWareHouse.clearCallback(this);
        }
    }

    private boolean finishRequestStep(RewardAdvertiseHelper self, long token) {
        return self.tryFinishRequestStep(token);
    }

    private void dispatchAdError(RewardAdvertiseHelper self, AdvertiseError adError, int index, int size, RequestCallbackDispatcher listener, Context context, List<AdvertiseItem> collection, Bundle bundle, AdvertiseRecursiveCallback callBack) {
        self.handleOnAdError(adError, index, size, listener, context, collection, bundle, callBack);
    }

    /**
     * The old timeout is cleared before the new token is issued; from then on, a late run of the
     * old task fails the token check.
     */
    private long beginRequestStep() {
        clearActiveRequestTimeout();
        activeRequestFinished = false;
        activeRequestToken = requestTokenGenerator.incrementAndGet();
        return activeRequestToken;
    }

    /**
     * Only the first caller for the current token gets true. Example: if a load and the timeout
     * race on token 5, whichever calls first proceeds and the other returns false.
     */
    private boolean tryFinishRequestStep(long token) {
        synchronized (this) {
            if (token != activeRequestToken || activeRequestFinished) {
                return false;
            }
            activeRequestFinished = true;
            clearActiveRequestTimeoutLocked();
        }
        return true;
    }

    /**
     * Marking the step finished and moving to a fresh token means no token held by any callback
     * still matches.
     */
    private void invalidateActiveRequestStep() {
        synchronized (this) {
            activeRequestFinished = true;
            activeRequestToken = requestTokenGenerator.incrementAndGet();
            clearActiveRequestTimeoutLocked();
        }
    }

    private void clearActiveRequestTimeout() {
        synchronized (this) {
            clearActiveRequestTimeoutLocked();
        }
    }

    /**
     * The task is passed to UiTasks.postAtFront and the reference is dropped; its doRun only acts
     * if tryFinishRequestStep accepts its token.
     */
    private void clearActiveRequestTimeoutLocked() {
        if (currentRequestTimeoutWork != null) {
            UiTasks.postAtFront(currentRequestTimeoutWork);
            currentRequestTimeoutWork = null;
        }
    }

    private void schedulePerItemTimeoutIfNeed(boolean perItemTimeoutEnabled,
                                              int timeoutSeconds,
                                              long token,
                                              AdvertiseItem advertise,
                                              int index,
                                              int size,
                                              RequestCallbackDispatcher listener,
                                              Context context,
                                              List<AdvertiseItem> collection,
                                              Bundle bundle,
                                              AdvertiseRecursiveCallback callBack) {
        // With per-item timeouts off, a step can end only through a load or error callback, a
        // cancel or onPause.
        if (!perItemTimeoutEnabled) {
            return;
        }
        if(AdvertiseLog.isLogEnabled()){
            logRequestStep(bundle,()-> "启动单项超时定时器，token:" + token + ", 超时秒数:" + timeoutSeconds + ", adUnitId:" + (advertise == null ? "null" : advertise.gdsId) + ", index:" + index);
        }
        ScheduledTask task = new ScheduledTask() {
            @Override
            public void doRun() {
                // The timeout competes with the load callbacks for the same token, so it fires an
                // error only if nothing else finished the step first.
                if (!finishRequestStep(RewardAdvertiseHelper.this, token)) {
                    if(AdvertiseLog.isLogEnabled()){
                        logRequestStep(bundle,()-> "超时触发但步骤已结束，忽略 token:" + token + ", adUnitId:" + (advertise == null ? "null" : advertise.gdsId));
                    }
                    return;
                }
                if(AdvertiseLog.isLogEnabled()){
                    logRequestStep(bundle,()-> "单项超时触发，token:" + token + ", adUnitId:" + (advertise == null ? "null" : advertise.gdsId) + ", 超时秒数:" + timeoutSeconds);
                }
                AdvertiseError error = buildPerItemTimeOutError(RewardAdvertiseHelper.this, advertise, timeoutSeconds);
                dispatchAdError(RewardAdvertiseHelper.this, error, index, size, listener, context, collection, bundle, callBack);
            }
        };
        // Checked under the lock so a step finished by a synchronous callback before this point
        // gets no timer.
        synchronized (this) {
            if (token != activeRequestToken || activeRequestFinished) {
                return;
            }
            currentRequestTimeoutWork = task;
        }
        // Seconds are turned into milliseconds for the delayed post.
        UiTasks.postDelayedGlobal(task, timeoutSeconds * 1000);
    }

    /**
     * Falls back to 15 seconds for a missing bundle, a missing key or a value of zero or less.
     * Example: -5 becomes 15.
     */
    private int resolvePerItemTimeoutSeconds(Bundle bundle) {
        if (bundle == null) {
            return 15;
        }
        int timeoutSeconds = bundle.getInt(
                "KEY_ADVERTISE_PER_ITEM_TIMEOUT_SECONDS",
                15);
        return timeoutSeconds > 0 ? timeoutSeconds : 15;
    }

    private AdvertiseError buildPerItemTimeOutError(
            RewardAdvertiseHelper helper,
            AdvertiseItem advertise,
            int timeoutSeconds) {
        return helper.createPerItemTimeOutError(advertise, timeoutSeconds);
    }

    /**
     * The timeout error uses code 9998 and names the item's unit id, so handleOnAdError treats it
     * like any other failed item.
     */
    private AdvertiseError createPerItemTimeOutError(AdvertiseItem advertise, int timeoutSeconds) {
        return new AdvertiseError(
                advertise.adSdkType,
                advertise.adType,
                "",
                advertise.gdsId,
                9998,
                "Request timed out after " + timeoutSeconds + "s");
    }

    /**
     * Per-item timeouts are off unless the bundle sets this key to true; this also switches the
     * cache check from the whole list to one item at a time.
     */
    private boolean isPerItemTimeoutEnabled(Bundle bundle) {
        return bundle != null && bundle.getBoolean("KEY_ADVERTISE_PER_ITEM_TIMEOUT_ENABLED", false);
    }

    private boolean isCurrentRequestCanceledByUser() {
        return currentRequestCanceledByUser;
    }

    private void markCurrentRequestCanceledByUser(boolean canceled) {
        currentRequestCanceledByUser = canceled;
    }

    public static boolean isRewardAdPlayingUtilReward=false;
    public static boolean isIsRewardAdShow() {
        return isRewardAdShow;
    }

    private static boolean isRewardAdShow=false;

    /**
     * One shared task instance, so that removeTask in setIsRewardAdShow can find and remove the
     * pending reset.
     */
    private static final ScheduledTask ResetRewardAdShowState=new ScheduledTask() {
        @Override
        public void doRun() {
            isRewardAdShow = false;
        }
    };
    public static void setIsRewardAdShow(boolean isAdShow) {
        // Any earlier fallback reset is removed before the new state is set, and a new one is
        // scheduled after each show.
        UiTasks.removeTask(ResetRewardAdShowState);
        isRewardAdShow = isAdShow;
        // Setting the flag to false only removes the fallback reset; setting it to true starts a
        // new 30-second window. Example: two shows 10 seconds apart keep the flag true until 30
        // seconds after the second one.
        if(isAdShow){
            //保底：延迟重置显示状态
            UiTasks.postDelayedGlobal(ResetRewardAdShowState,30 * 1000);
        }
    }

    /**
     * 已加载广告是否有正的价值。
     */
    private static boolean hasPositiveLoadedValue(RewardVideoAdvertise result) {
        return getLoadedValueForCompare(result) > 0D;
    }

    private static double getLoadedValueForCompare(RewardVideoAdvertise result) {
        if (result == null || result.loadParams == null) {
            return 0D;
        }
        Object valueMicrosSa = result.loadParams.get("valueMicrosSa");
        return NumberParser.toDouble(valueMicrosSa);
    }

    @Override
    public void onAdLoaded(AdItem adItem) {
        AdLoadListener.super.onAdLoaded(adItem);
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onEvent(eventName, bundle);
        }
    }

    /**
     * Stops the current step without telling the caller: callbacks fail their token check and the
     * warehouse callback is dropped, while the cancel flag, currentRequest and the dispatcher are
     * kept.
     */
    public void onPause() {
        unRegister();
        invalidateActiveRequestStep();
    }

    /**
     * Does nothing, so a chain stopped by onPause is not restarted.
     */
    public void onResume() {
    }

    /**
     * 从缓存中取出广告。
     */
    public RewardVideoAdvertise popCache(Context activity, List<AdvertiseItem> collection, Bundle bundle){
        // Returns null when there is no warehouse; otherwise the warehouse picks the best cached
        // ad for these items.
        if(rewardAdvertiseWareHouse==null){
            return null;
        }

        return rewardAdvertiseWareHouse.takeBestCachedAd(activity, collection, bundle);
    }

    /**
     * Queues the items for preparation in the warehouse without starting a chain or touching any
     * request state.
     */
    public void prepareAdvertise(List<AdvertiseItem> advertiseList,Bundle b){
        if(rewardAdvertiseWareHouse!=null){
            rewardAdvertiseWareHouse.pushPrepare(advertiseList,b);
        }
    }

    /**
     * Used for loads that finished too late, so they are cached rather than lost.
     */
    public void pushCache(RewardVideoAdvertise result){
        if(rewardAdvertiseWareHouse!=null){
            rewardAdvertiseWareHouse.cacheAd(result);
        }
    }

    /**
     * 请求回调分发器：保证一次请求链路只回调一次结果，取消后不再分发事件。
     */
    private static class RequestCallbackDispatcher extends RewardVideoAdvertiseAdapter {
        private static final int STATE_CANCELED = 2;
        private static final int STATE_FINISHED = 1;
        private static final int STATE_PENDING = 0;
        /**
         * The first of onAdLoad, onAdError or cancel moves the state away from pending; every
         * later one is ignored. Example: after a timeout error finishes the chain, a late load is
         * dropped.
         */
        private final AtomicInteger state = new AtomicInteger(STATE_PENDING);

        private RequestCallbackDispatcher(RewardVediolAdvertiseListener listener) {
            super(listener);
        }

        /**
         * Same single-shot rule as onAdError, but it moves to CANCELED, which also stops events
         * from being forwarded.
         */
        private boolean cancel(AdvertiseError error) {
            if (!state.compareAndSet(STATE_PENDING, STATE_CANCELED)) {
                return false;
            }
            super.onAdError(error);
            clear();
            return true;
        }

        @Override
        public void onAdError(AdvertiseError error) {
            if (!state.compareAndSet(STATE_PENDING, STATE_FINISHED)) {
                return;
            }
            super.onAdError(error);
            clear();
        }

        @Override
        public void onEvent(String eventName, Bundle bundle) {
            // Events still pass after FINISHED and are dropped only after CANCELED.
            if (state.get() == STATE_CANCELED) {
                return;
            }
            super.onEvent(eventName, bundle);
        }

        @Override
        public void onAdLoad(RewardVideoAdvertise result) {
            if (!state.compareAndSet(STATE_PENDING, STATE_FINISHED)) {
                return;
            }
            super.onAdLoad(result);
            clear();
        }
    }

    /**
     * 待预加载的请求。
     */
    public static class PendingRequest {
        /**
         * The single item and bundle that request queues to the warehouse for a full-screen item
         * that is not already loading.
         */
        public AdvertiseItem advertise;
        public Bundle bundle;
    }
}
