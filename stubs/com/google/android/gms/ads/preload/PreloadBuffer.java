// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by
// Maven Central): this stand-in's own helper, not an SDK class. It keeps the preloaded ads of each
// ad unit: start fills the buffer to its size, each poll takes the oldest ad, and a buffer polled
// empty reports it is exhausted and fills up again.
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK, whose preloading fetches ads and can report onAdFailedToPreload, fill here
 * builds every ad synchronously under the lock and never fails; each ad gets one posted
 * onAdPreloaded, and a buffer size below 1 still keeps one ad.
 */
public final class PreloadBuffer<T> {

    public interface AdFactory<T> {
        T create(String adUnitId);

        ResponseInfo responseInfo(T ad);
    }

    private static final class Entry<T> {
        final PreloadConfiguration config;
        final PreloadCallbackV2 callback;
        final ArrayDeque<T> ads = new ArrayDeque<>();

        Entry(PreloadConfiguration config, PreloadCallbackV2 callback) {
            this.config = config;
            this.callback = callback;
        }
    }

    private final AdFactory<T> factory;
    private final Map<String, Entry<T>> entries = new HashMap<>();

    public PreloadBuffer(AdFactory<T> factory) {
        this.factory = factory;
    }

    public synchronized boolean start(String preloadId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        if (entries.containsKey(preloadId)) {
            return false;
        }
        Entry<T> entry = new Entry<>(config, callback);
        entries.put(preloadId, entry);
        fill(preloadId, entry);
        return true;
    }

    public synchronized boolean isAdAvailable(String preloadId) {
        Entry<T> entry = entries.get(preloadId);
        return entry != null && !entry.ads.isEmpty();
    }

    public synchronized int getNumAdsAvailable(String preloadId) {
        Entry<T> entry = entries.get(preloadId);
        return entry == null ? 0 : entry.ads.size();
    }

    public synchronized T pollAd(final String preloadId) {
        final Entry<T> entry = entries.get(preloadId);
        if (entry == null || entry.ads.isEmpty()) {
            return null;
        }
        T ad = entry.ads.poll();
        if (entry.ads.isEmpty()) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (entry.callback != null) {
                        entry.callback.onAdsExhausted(preloadId);
                    }
                    synchronized (PreloadBuffer.this) {
                        if (entries.get(preloadId) == entry) {
                            fill(preloadId, entry);
                        }
                    }
                }
            });
        }
        return ad;
    }

    public synchronized void destroy(String preloadId) {
        entries.remove(preloadId);
    }

    private void fill(final String preloadId, final Entry<T> entry) {
        while (entry.ads.size() < Math.max(1, entry.config.getBufferSize())) {
            final T ad = factory.create(entry.config.getAdUnitId());
            entry.ads.add(ad);
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (entry.callback != null) {
                        entry.callback.onAdPreloaded(preloadId, factory.responseInfo(ad));
                    }
                }
            });
        }
    }
}
