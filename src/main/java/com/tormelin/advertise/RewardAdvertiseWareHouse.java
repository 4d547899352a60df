/*
 * Singleton pool that preloads full-screen ads one request at a time and caches the results for
 * later display. Callers queue ad items through pushPrepare, and a delayed UI task runs
 * loadNextPrepared. That method pops the queue head, serves it from the cache or sends a real
 * request, and guards the request with a timeout task. Success and failure both reset loading and
 * currentUnit. The result then goes to the registered callback or, when none is set, into the
 * cache or an analytics error report. Each cached result and each failure posts the next queue
 * run, so the queue drains as a chain of delayed calls.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsSender;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.frame.activity.ScheduledTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.util.strings.StringUtils;

/**
 * The private constructor limits the class to the one instance returned by getInstance, so queue,
 * cache, loading and currentUnit are shared by every caller.
 */
public class RewardAdvertiseWareHouse {

    private RewardAdvertiseWareHouse() {
    }

    private static final RewardAdvertiseWareHouse instance = new RewardAdvertiseWareHouse();

    // 视频广告缓存池
    AdvertiseCacheStore<RewardVideoAdvertise> cache = new AdvertiseCacheStore<>();

    // 广告预加载的请求队列
    LinkedList<RewardAdvertiseHelper.PendingRequest> prepareQueue = new LinkedList<>();

    // 正在请求的广告条目
    AdvertiseHelper.AdvertiseItem currentUnit;

    // 是否正在请求
    boolean loading = false;

    // 预加载请求的超时时长（毫秒）
    public static final long TIMEOUT_MILLIS = AdvertiseConstants.maxCacheSeconds * 1000L;

    public static final boolean DEBUG = false;

    // 广告调用监听器
    AdLoadListener<RewardVideoAdvertise> callback;

    /**
     * Optional observer told about each prepare, every load error including late ones, and every
     * ad a request returns; it is set through setListener.
     */
    private RewardAdvertiseListener listener;

    /**
     * Weak, so the pool does not keep an activity alive. It is null until setActivity is called
     * and again after clearActivity.
     */
    public WeakReference<Activity> activityRef;

    // 从缓存广告中选出要播放的广告
    private AdvertiseChooser valueComparator = new LowestPriceSelector();

    /**
     * Posted through lifecycleListener with a TIMEOUT_MILLIS delay when a real request starts, and
     * removed at the start of the next loadNextPrepared; when it fires, it runs onTimeout.
     */
    private final ScheduledTask cancelTimeoutTask = new ScheduledTask() {
        @Override
        public void doRun() {
            onTimeout();
        }
    };

    /**
     * Runs loadNextPrepared, the step that consumes the queue. scheduleTimeoutCheck posts it after
     * 100 ms and scheduleNextPrepare after 300 ms, and each first removes any pending copy.
     */
    private final ScheduledTask loadTimeoutTask = new ScheduledTask() {
        @Override
        public void doRun() {
            loadNextPrepared();
        }
    };

    /**
     * Used only to post and remove cancelTimeoutTask, separately from the UiTasks queue that
     * carries loadTimeoutTask.
     */
    private final HandlerHelper lifecycleListener = new HandlerHelper();

    /**
     * Ends the current request as failed. Clearing loading and currentUnit comes first, so the
     * callback may start another load and a late onAdLoad for the old unit fails the identity
     * check and goes to the cache.
     */
    private void onLoadError(AdvertiseError adError) {
        MessageSupplier msg;
        if (AdvertiseLog.isLogEnabled()) {
            msg = () -> "回调 onAdError，error:" + AdvertiseHelper.describeAdvertise(adError);
            logMessage(msg);
        }
        loading = false;
        currentUnit = null;

        // A registered callback means a caller is waiting, so it receives the error. Otherwise the
        // error is reported, labelled rewardAdLoad for REWARDED_VIDEO and interstitialAdLoad for
        // every other type.
        if (callback != null) {
            callback.onAdError(adError);
        } else {
            // 没有回调说明当前处于预加载阶段，对加载失败的广告进行上报
            AnalyticsFacade.reportAdvertiseErrorAware(adError, adError.adType == AdType.REWARDED_VIDEO ? "rewardAdLoad" : "interstitialAdLoad", false);
        }
    }

    /**
     * Any Throwable from handing the ad over, whether in the callback or while caching, is logged
     * and reported, and the ad is released through AdvertiseHelper.releaseAd.
     */
    private void onLoadSuccess(RewardVideoAdvertise ad) {
        try {
            deliverLoaded(ad);
        } catch (Throwable ex) {
            LogHelper.logException(ex);
            AnalyticsFacade.reportException(ex);
            AdvertiseHelper.releaseAd(ad);
        }
    }

    /**
     * Applies the same reset as onLoadError, then gives the ad to the waiting callback or puts it
     * in the cache. Only the cache branch schedules the next queue run, through cacheAd.
     */
    private void deliverLoaded(RewardVideoAdvertise ad) {
        loading = false;
        currentUnit = null;

        if (callback != null) {
            callback.onAdLoad(ad);
        } else {
            // 没有回调说明当前处于预加载阶段
            cacheAd(ad);
        }
    }

    /**
     * 预加载超时处理
     */
    private void onTimeout() {
        MessageSupplier msg;
        if (AdvertiseLog.isLogEnabled()) {
            msg = this::describeTimeout;
            logMessage(msg);
        }
        // A request that already finished left currentUnit null, so a stale timer only logs.
        // Otherwise the request fails with the 9998 timeout error and the queue resumes after 100
        // ms; a response that still arrives later is cached by the load listener.
        if (currentUnit != null) {
            // 如果当前正在请求，回调超时
            onLoadError(createTimeoutError(this.currentUnit));
            scheduleTimeoutCheck();
        }
    }

    /**
     * 清除当前的activity
     */
    public void clearActivity() {
        // Drops the weak reference itself, so getContext returns null and the next request falls
        // back to the application context.
        activityRef = null;
    }

    /**
     * 重新开启一个定时任务来消费预加载队列
     */
    public void scheduleTimeoutCheck() {
        // 先删除在开始
        UiTasks.removeTask(loadTimeoutTask);
        // Runs loadNextPrepared 100 ms later. The removal just before leaves only one pending run
        // when calls repeat, and its delay restarts from the last call.
        UiTasks.postDelayed(loadTimeoutTask, 100);
    }

    /**
     * 创建超时的错误信息
     *
     * @return 错误信息
     */
    public AdvertiseError createTimeoutError(AdvertiseHelper.AdvertiseItem unit) {
        // The message embeds AdvertiseConstants.maxCacheSeconds, the same value TIMEOUT_MILLIS is
        // derived from; the third argument is left empty.
        return new AdvertiseError(unit.adSdkType, unit.adType, "", unit.gdsId, 9998, "请求超时，超过 " + AdvertiseConstants.maxCacheSeconds + "s");
    }

    /**
     * 创建不支持类型的错误信息
     *
     * @return 错误信息
     */
    public AdvertiseError createUnsupportedError(AdvertiseHelper.AdvertiseItem advertise) {
        // Used with code 9999 when requestAdvertise returns false for an item.
        return new AdvertiseError(advertise.adSdkType,
                advertise.adType,
                "",
                advertise.gdsId,
                9999,
                "不支持");
    }

    /**
     * 是否有缓存的视频广告
     */
    public boolean hasAvailableAd(List<AdvertiseHelper.AdvertiseItem> advertiseItemList) {
        // Null or empty lists give false. For each item, the pool is checked first and then the
        // factory's own cache for the same SDK type, ad type and unit id, so an ad held outside
        // this pool also counts; the first hit returns true.
        if (advertiseItemList == null) {
            return false;
        }
        for (AdvertiseHelper.AdvertiseItem advertiseItem : advertiseItemList) {
            RewardVideoAdvertise advertise = cache.findByKey(advertiseItem);
            if (advertise != null) {
                return true;
            }
            if (AdvertiseFactory.ensureInitialized().existCache(advertiseItem.adSdkType, advertiseItem.adType, advertiseItem.gdsId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取上下文
     */
    public Activity getActivity() {
        // Null when no activity was set, after clearActivity, or once the activity has been
        // garbage collected.
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * 获取Context
     */
    public Context getContext() {
        return getActivity();
    }

    /**
     * 获取広告调用监听器
     */
    public AdLoadListener<RewardVideoAdvertise> getCallback() {
        return callback;
    }

    public List<String> getCachedKeys() {
        return cache.getIds();
    }

    /**
     * 从缓存的广告中选出要播放的广告
     */
    public RewardVideoAdvertise selectBestAd(List<AdvertiseHelper.AdvertiseItem> advertiseItemList) {
        // Picks an ad from the cached ads of the given items without removing it from the pool;
        // takeBestCachedAd is the call that claims one. Items with nothing cached are dropped
        // before the chooser sees the list, which may then be empty.
        if (advertiseItemList == null) {
            return null;
        }
        // 从缓存列表中获取指定的单元广告
        List<RewardVideoAdvertise> list = toCachedAds(advertiseItemList);
        return valueComparator.choose(list);
    }

    @NonNull
    private List<RewardVideoAdvertise> toCachedAds(List<AdvertiseHelper.AdvertiseItem> advertiseItemList) {
        // Keeps the order of the input list and adds one entry per item whose key finds an ad in
        // the pool.
        List<RewardVideoAdvertise> list = new ArrayList<>();

        // 从缓存列表中获取指定的单元广告
        for (AdvertiseHelper.AdvertiseItem advertise : advertiseItemList) {
            RewardVideoAdvertise cachedAd = cache.findByKey(advertise);
            if (cachedAd == null) {
                continue;
            }

            list.add(cachedAd);
        }
        return list;
    }

    /**
     * 是否包含有效的activity
     *
     * @return true：包含，false：不包含
     */
    public boolean hasActivity() {
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * 判断当前是否加载中
     *
     * @return true：加载中，false：未加载
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * True only while a real request is in flight for that unit id; a cache hit in
     * loadNextPrepared never sets currentUnit.
     */
    public boolean isLoadingUnit(String adUnitId) {
        if (currentUnit == null) return false;
        return currentUnit.gdsId.equals(adUnitId);
    }

    // 从缓存中取出选中的广告
    public RewardVideoAdvertise takeBestCachedAd(Context context, List<AdvertiseHelper.AdvertiseItem> advertiseItemList, Bundle bundle) {
        // 从缓存列表中获取指定的单元广告
        List<RewardVideoAdvertise> list = toCachedAds(advertiseItemList);
        if (list == null) {
            return null;
        }

        // 选出要播放的缓存广告
        RewardVideoAdvertise bestCached = valueComparator.choose(list);

        int size = list.size();

        // 日志开启时展示可用的缓存广告和最终选中的广告
        if (size >= 1) {
            // The dialog needs logging enabled, at least one cached candidate and a chosen ad. It
            // lists each candidate with its valueMicrosSa report value, or 0 when report params
            // are missing, and then the chosen unit id.
            if (bestCached != null && AdvertiseLog.isLogEnabled()) {
                StringBuilder builder = new StringBuilder();
                builder.append("可用缓存广告数量：").append(size);
                for (int i = 0; i < size; i++) {
                    RewardVideoAdvertise advertise = list.get(i);
                    builder.append("\n");
                    builder.append("---id:").append(advertise.unitId);
                    builder.append(",adType:").append(advertise.adType);
                    builder.append(",value:").append(advertise.reportParams == null ? "0" : advertise.reportParams.get("valueMicrosSa"));
                }
                builder.append("\n").append("最终播放广告Id：").append(bestCached.unitId);
                AdLogger.showDialog(context, "提示信息", builder.toString());
            }
        }

        // 从缓存中移除选中的广告
        if (bestCached != null) {
            // Removing the chosen ad from the pool hands it to the caller, so a later call cannot
            // take it again.
            cache.remove(bestCached);
        }
        return bestCached;
    }

    /**
     * 加载下一个等待预加载的广告
     */
    public void loadNextPrepared() {
        // Runs from loadTimeoutTask, and the early return below keeps at most one real request in
        // flight. Past that check loading is false, so any earlier request has ended. Its leftover
        // timeout is removed because it would otherwise fire during the new request and fail it
        // early.
        MessageSupplier msg;

        // 正在加载、AndroidUtils.isDebugMode() 或激励广告播放中时不继续预加载
        if (loading || AndroidUtils.isDebugMode() || RewardAdvertiseHelper.isRewardAdPlayingUtilReward) {
            return;
        }

        // 移除超时任务
        lifecycleListener.removePendingTask(cancelTimeoutTask);

        // 获取预加载任务
        int size = this.prepareQueue.size();
        RewardAdvertiseHelper.PendingRequest pop;
        // LinkedList.pop throws on an empty list, hence the size check; pop takes the head, where
        // both pushPrepare forms insert.
        if (size > 0) {
            pop = this.prepareQueue.pop();
        } else {
            pop = null;
        }

        if (pop == null) {
            // 设置当前广告加载状态
            loading = false;
            return;
        }

        AdvertiseHelper.AdvertiseItem advertise = pop.advertise;
        Bundle data = pop.bundle;

        if (AdvertiseLog.isLogEnabled()) {
            msg = () -> describePrepareStart(advertise, size);
            logMessage(msg);
        }

        //尝试从缓存中获取, 从缓存里取出
        RewardVideoAdvertise rewardVideoAdvertise = cache.takeById(advertise.gdsId);
        if (rewardVideoAdvertise != null) {
            if (AdvertiseLog.isLogEnabled()) {
                // 本次预加载命中缓存，跳过网络请求
                msg = () -> "预加载命中缓存，adUnitId:" + advertise.gdsId;
                logMessage(msg);
            }

            // 直接走请求成功的交付方
            onLoadSuccess(rewardVideoAdvertise);
        } else {
            // loading and currentUnit are set before the request, so the timeout task and late
            // responses can tell whether this item is still the one in flight; cancelTimeoutTask
            // is posted with TIMEOUT_MILLIS just after.
            loading = true;
            currentUnit = advertise;

            if (AdvertiseLog.isLogEnabled()) {
                msg = () -> "预加载发起真实请求，adUnitId:" + advertise.gdsId + ",超时毫秒:" + TIMEOUT_MILLIS;
                logMessage(msg);
            }

            // 默认超时取消
            lifecycleListener.postDelayed(cancelTimeoutTask, TIMEOUT_MILLIS);

            // 设置请求回调接口
            final long callStartTime = System.currentTimeMillis();
            // Each request gets its own listener that closes over advertise, data and
            // callStartTime, so each response is matched to the request that made it.
            final AdLoadListener<RewardVideoAdvertise> adLoadListener = new AdLoadListener<RewardVideoAdvertise>() {
                @Override
                public void onAdLoaded(AdItem item) {
                    AdLoadListenerDefaults.onAdLoaded(this, item);
                }

                @Override
                public void onAdLoad(RewardVideoAdvertise rewardVideoAdvertise) {
                    MessageSupplier msg;
                    if (AdvertiseLog.isLogEnabled()) {
                        msg = () -> "onAdLoad 回调，adUnitId:" + (rewardVideoAdvertise == null ? "null" : rewardVideoAdvertise.unitId);
                        logMessage(msg);
                    }

                    // This is a reference comparison; after a timeout or an error, currentUnit is
                    // null or a later item. Example: unit A times out, the queue moves on to B,
                    // then A's ad arrives; currentUnit is B, so A's ad is cached instead of
                    // reaching the callback.
                    if (currentUnit != advertise) {
                        // 超时后才返回的广告不影响当前请求，直接放入缓存
                        cacheAd(rewardVideoAdvertise);
                    } else {
                        onLoadSuccess(rewardVideoAdvertise);
                    }
                    // The observer hears about every returned ad, including ones handed to a
                    // callback, with the item and bundle of this request.
                    if (listener != null) {
                        listener.onCached(rewardVideoAdvertise, advertise, data);
                    }
                }

                @Override
                public void onEvent(String eventName, Bundle bundle) {
                    // callback is read when the event fires, so events follow whichever callback
                    // is registered at that moment; without one, they go to analytics with the
                    // application context.
                    AdLoadListener<RewardVideoAdvertise> loadListener = callback;
                    if (loadListener != null) {
                        loadListener.onEvent(eventName, bundle);
                    } else {
                        AnalyticsSender.getInstance().reportEvent(UiTasks.appContext, eventName, bundle);
                    }
                }

                @Override
                public void onAdError(AdvertiseError errorCode) {
                    MessageSupplier msg = null;
                    // The observer is told of every error, even one that the elapsed-time check
                    // below then drops.
                    if (listener != null) {
                        listener.onError(errorCode, advertise);
                    }

                    final long invokeTime = System.currentTimeMillis();
                    final long costTime = invokeTime - callStartTime;
                    // An error at or after TIMEOUT_MILLIS from the start is left to the timeout
                    // path. For example, with a TIMEOUT_MILLIS of 30000, an error after 29999 ms
                    // is handled here and one after 30000 ms is dropped.
                    if (costTime >= TIMEOUT_MILLIS) {
                        // 超过超时时间的回调直接忽略
                        if (AdvertiseLog.isLogEnabled()) {
                            msg = () -> "onAdError 回调超时，忽略。adUnitId:" + advertise.gdsId;
                            logMessage(msg);
                        }
                        return;
                    }

                    // An error within the time limit fails the request, and the queue resumes
                    // after 100 ms.
                    onLoadError(errorCode);
                    scheduleTimeoutCheck();
                }
            };

            // 正式获取广告, 使用现有的 context 来获取广告
            Context showContext;
            // An activity set through setActivity is preferred. Without one, the application
            // context is used, and AdvertiseRewardLoadActivity is started with it before the
            // request is sent.
            Context context = getContext();
            if (context == null) {
                showContext = UiTasks.appContext;

                if (AdvertiseLog.isLogEnabled()) {
                    MessageSupplier fallbackMsg = () -> "预加载请求上下文降级为 baseContext";
                    logMessage(fallbackMsg);
                }

                AdvertiseRewardLoadActivity.start(showContext);
            } else {
                showContext = context;
            }

            // 把广告关键词写入请求参数
            AdKeywordsHelper.instance.setKeywords(advertise.maxKeyWord, data);

            // data is one Bundle shared by all items from the same pushPrepare call, so
            // setKeywords rewrites or clears its keyword for this item just before the observer
            // and the request see it.
            if (listener != null) {
                listener.onPrepare(advertise, data);
            }
            boolean requestAdvertise = AdvertiseFactoryTransfer.requestAdvertise(showContext, advertise, data, adLoadListener);

            if (AdvertiseLog.isLogEnabled()) {
                msg = () -> "requestAdvertise 调用结果，adUnitId:" + advertise.gdsId + "，是否成功:" + requestAdvertise;
                logMessage(msg);
            }

            // 如果请求直接失败则进入失败回调
            if (!requestAdvertise) {
                // false means no request was sent, so the unit fails at once with the 9999 error
                // and the queue resumes after 100 ms. The still-posted timeout is removed by that
                // next loadNextPrepared.
                onLoadError(createUnsupportedError(advertise));
                scheduleTimeoutCheck();
            }
        } // 结束广告请求
    }

    /**
     * 根据业务参数预加载广告
     */
    public void pushPrepare(List<AdvertiseHelper.AdvertiseItem> itemList, Bundle data) {
        // Null or empty lists only log and return, without scheduling a run.
        if (itemList == null || itemList.size() == 0) {
            if (AdvertiseLog.isLogEnabled()) {
                MessageSupplier msg = () -> "prepareAdvertise 跳过，广告列表为空";
                logMessage(msg);
            }
            return;
        }

        // Walking backwards with addFirst keeps the input order ahead of the existing queue: list
        // [A, B, C] on queue [X] gives [C, X], then [B, C, X], then [A, B, C, X]. With a repeated
        // id, the later copy keeps its place: [A, B, A] on an empty queue gives [A], then [B, A],
        // and the first A is skipped.
        int size = itemList.size();

        // 当前预加载队列长度
        int queueSizeBefore = prepareQueue.size();

        // 倒序遍历并插入队首，保持列表原有顺序
        for (int iSize = size - 1; iSize >= 0; iSize--) {
            AdvertiseHelper.AdvertiseItem itemData = itemList.get(iSize);
            // Only full-screen items are preloaded; others are skipped without a log.
            if (!itemData.isFullScreen()) {
                continue;
            }

            // 当前正在预加载的广告不需要再次预加载
            if (currentUnit != null && currentUnit.gdsId.equals(itemData.gdsId)) {
                continue;
            }

            // 检测当前预加载队列中是否已存在
            boolean existSame = false;
            for (RewardAdvertiseHelper.PendingRequest queued : prepareQueue) {
                // Queued entries without an item or id are ignored when matching, so they never
                // block a new request.
                if (queued.advertise == null || StringUtils.isEmpty(queued.advertise.gdsId)) {
                    continue;
                }

                if (queued.advertise.gdsId.equals(itemData.gdsId)) {
                    existSame = true;
                    break;
                }
            }

            if (existSame) {
                // 已拥有相同的广告单元请求则跳过
                continue;
            }

            RewardAdvertiseHelper.PendingRequest pendingRequest = new RewardAdvertiseHelper.PendingRequest();
            pendingRequest.advertise = itemData;
            // Every item from this call shares the same data Bundle instance.
            pendingRequest.bundle = data;
            prepareQueue.addFirst(pendingRequest);
        }

        // Counts only the entries this call added; for example, a queue of 2 before and 5 after
        // gives 3. The queue run is then posted after 300 ms rather than run now.
        final int enqueuedCount = prepareQueue.size() - queueSizeBefore;
        if (AdvertiseLog.isLogEnabled()) {
            MessageSupplier msg = () -> describePrepareFinish(itemList, enqueuedCount);
            logMessage(msg);
        }

        //重新开启一个定时任务来消费预加载队列
        scheduleNextPrepare();
    }

    /**
     * 缓存已加载的广告
     */
    public void cacheAd(RewardVideoAdvertise advertise) {
        // Adds the ad to the pool, then posts the next queue run after 100 ms, so each cached ad
        // moves preloading on.
        cache.add(advertise);
        MessageSupplier msg;
        if (AdvertiseLog.isLogEnabled()) {
            msg = () -> describePushCache(advertise);
            logMessage(msg);
        }
        scheduleTimeoutCheck();
    }

    public void pushPrepare(RewardAdvertiseHelper.PendingRequest request) {
        // 请求参数无效则跳过
        if (request == null || request.advertise == null || StringUtils.isEmpty(request.advertise.gdsId)) {
            // Invalid requests only log, and nothing is queued.
            if (AdvertiseLog.isLogEnabled()) {
                MessageSupplier msg = () -> "pushPrePareList 跳过，请求参数无效";
                logMessage(msg);
            }
            return;
        }

        int removed = 0;

        Iterator<RewardAdvertiseHelper.PendingRequest> iterator = prepareQueue.iterator();
        while (iterator.hasNext()) {
            RewardAdvertiseHelper.PendingRequest requestItem = iterator.next();
            // 移除无效或相同广告单元的请求
            if (requestItem.advertise == null || StringUtils.isEmpty(requestItem.advertise.gdsId) || requestItem.advertise.gdsId.equals(request.advertise.gdsId)) {
                // Removes every queued entry for the same unit id, and any entry without an item
                // or id. Example: queue [A, B, A] with a new A becomes [B], then [A, B] after the
                // push, with removedCount 2.
                removed++;
                iterator.remove();
            }
        }

        // push inserts at the head, so this request is loaded next; unlike the list form, no queue
        // run is scheduled here.
        prepareQueue.push(request);
        if (AdvertiseLog.isLogEnabled()) {
            final int removedCount = removed;
            MessageSupplier msg = () -> describePushPrepare(request, removedCount);
            logMessage(msg);
        }
    }

    /**
     * While set, load results and errors go here instead of to the cache or analytics;
     * clearCallback removes it.
     */
    public void setCallback(AdLoadListener<RewardVideoAdvertise> callback) {
        this.callback = callback;
    }

    public void setValueComparator(@NonNull AdvertiseChooser advertiseValueComparable) {
        // Annotations are not enforced at runtime, so null is rejected explicitly instead of
        // failing later in choose.
        if (advertiseValueComparable == null) {
            throw new IllegalArgumentException("advertiseValueComparable is null");
        }
        this.valueComparator = advertiseValueComparable;
    }

    /**
     * 根据 id 移除预加载请求和缓存的广告
     *
     * @param ids 广告id列表
     */
    public int removeAdsByUnitIds(String[] ids) {
        // Drops queued requests whose unit id is in ids, skipping null entries and null ids, then
        // removes matching cached ads. The returned count comes only from the cache, not from the
        // queue.
        Iterator<RewardAdvertiseHelper.PendingRequest> iterator = prepareQueue.iterator();
        AdvertiseHelper.AdvertiseItem pendingAd;
        while (iterator.hasNext()) {
            RewardAdvertiseHelper.PendingRequest pending = iterator.next();
            if (pending == null || pending.advertise == null) {
                continue;
            }

            pendingAd = pending.advertise;
            String unitId = pendingAd.gdsId;
            for (String id : ids) {
                if (id != null && id.equals(unitId)) {
                    iterator.remove();
                    break;
                }
            }
        }

        return cache.removeByIds(ids);
    }

    /**
     * 从缓存池中移除该广告
     */
    public void restoreCachedAd(RewardVideoAdvertise choose) {
        // Removes the ad from the pool, like the removal in takeBestCachedAd; null is ignored.
        if (choose == null) return;

        cache.remove(choose);
    }

    /**
     * Replaces any earlier observer; null stops the notifications.
     */
    public void setListener(RewardAdvertiseListener listener) {
        this.listener = listener;
    }

    private static void logMessage(MessageSupplier message) {
        // Every preload log line goes through AdLogger.error under ADVERTISE_LOG with a step
        // prefix. The supplier is evaluated only here, and callers create it only inside their
        // isLogEnabled checks.
        AdLogger.error("ADVERTISE_LOG", "[预加载步骤] " + (message == null ? "null" : message.getMessage()));
    }

    /**
     * 预加载定时器，负责下一个预加载的广告请求
     */
    public void scheduleNextPrepare() {
        // 延迟消费广告队列
        UiTasks.removeTask(loadTimeoutTask);
        // Uses the same coalescing as scheduleTimeoutCheck but with a 300 ms delay; a later call
        // to either one replaces the pending run.
        UiTasks.postDelayed(loadTimeoutTask, 300);
    }

    /**
     * 清除当前已注册的回调接口
     */
    public void clearCallback(AdLoadListener<RewardVideoAdvertise> rewardVideoCallback) {
        // An identity check, so an owner holding an older callback cannot clear one registered
        // after it.
        if (this.callback == rewardVideoCallback) {
            this.callback = null;
        }
    }

    /**
     * 设置Activity
     */
    public void setActivity(Activity activity) {
        // Each call wraps the activity in a new weak reference, so the pool does not keep it
        // alive.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 清除对应的预加载
     */
    public void cancelPrepare(String adUnitId) {
        Iterator<RewardAdvertiseHelper.PendingRequest> iterator = prepareQueue.iterator();
        int removed = 0;

        while (iterator.hasNext()) {
            // Removes every queued request for the unit and counts them; a request already in
            // flight and any cached ads are left alone.
            if (iterator.next().advertise.gdsId.equals(adUnitId)) {
                iterator.remove();
                removed++;
            }
        }
        final int removedCount = removed;
        final String adUnitIdFinal = adUnitId;
        if (AdvertiseLog.isLogEnabled()) {
            MessageSupplier msg = () -> describeCancelPrepare(adUnitIdFinal, removedCount);
            logMessage(msg);
        }
    }

    /**
     * 移除不在 ids 中的预加载请求
     */
    public void removePrepareNotIn(List<String> ids) {
        // A null list leaves the queue as it is, while an empty list clears it.
        if (ids == null) return;
        Iterator<RewardAdvertiseHelper.PendingRequest> iterator = prepareQueue.iterator();
        while (iterator.hasNext()) {
            RewardAdvertiseHelper.PendingRequest next = iterator.next();
            // An entry is kept only if it has an item, a non-empty id, and that id is in ids; all
            // others, including invalid entries, are removed.
            if (next.advertise != null && !StringUtils.isEmpty(next.advertise.gdsId) && ids.contains(next.advertise.gdsId)) {
                continue;
            }
            iterator.remove();
        }
    }

    public void clearCache() {
        cache.clearAll();
    }

    /**
     * 清除过期的缓存广告
     */
    public void releaseCache() {
        // Drops only the ads the cache store treats as expired, whereas clearCache drops all of
        // them.
        cache.removeExpired();
    }

    private String describeTimeout() {
        return "回调 onAdTimeOut，当前加载 adUnitId:" + (currentUnit == null ? "null" : currentUnit.gdsId);
    }

    private String describeCancelPrepare(String adUnitId, int removedCount) {
        return "cancelPrepare，adUnitId:" + adUnitId + ",removedCount:" + removedCount + ",prepareQueueSize:" + prepareQueue.size();
    }

    private String describePrepareStart(AdvertiseHelper.AdvertiseItem advertiseItem, int size) {
        // size is the count before the pop and the second figure is read after it, so a queue of 3
        // logs 3 and then 2.
        return "开始预加载，adUnitId:" + advertiseItem.gdsId + ",queueSizeBeforePop:" + size + ",queueSizeAfterPop:" + prepareQueue.size();
    }

    private String describePrepareFinish(List<AdvertiseHelper.AdvertiseItem> itemList, int enqueuedCount) {
        return "prepareAdvertise finish, inputSize:" + itemList.size() + ",enqueueSize:" + enqueuedCount + ",prepareQueueSize:" + prepareQueue.size();
    }

    private String describePushCache(RewardVideoAdvertise advertise) {
        return "pushCache, adUnitId:" + (advertise == null ? "null" : advertise.unitId) + ",prepareQueueSize:" + prepareQueue.size();
    }

    private String describePushPrepare(RewardAdvertiseHelper.PendingRequest request, int removedCount) {
        return "pushPrePareList 成功，adUnitId:" + request.advertise.gdsId + ",removedDuplicateCount:" + removedCount + ",prepareQueueSize:" + prepareQueue.size();
    }

    public static AdvertiseError createOutOfMemoryError(AdvertiseHelper.AdvertiseItem item) {
        // Builds an error with code 9995 and the same shape as the timeout and unsupported errors;
        // it is static because it reads only the item.
        return new AdvertiseError(item.adSdkType, item.adType, "", item.gdsId, 9995, "not enough memory to load ad ");
    }

    public static RewardAdvertiseWareHouse getInstance() {
        return instance;
    }

    /**
     * Observer set through setListener. The preload flow calls onPrepare, onError and onCached,
     * while RewardCallbackDispatcher.notifyLoaded calls onLoaded.
     */
    public interface RewardAdvertiseListener {
        void onError(AdvertiseError error, AdvertiseHelper.AdvertiseItem item);

        void onPrepare(AdvertiseHelper.AdvertiseItem item, Bundle bundle);

        void onLoaded(RewardVideoAdvertise ad, Bundle bundle);

        void onCached(RewardVideoAdvertise ad, AdvertiseHelper.AdvertiseItem item, Bundle bundle);
    }
}
