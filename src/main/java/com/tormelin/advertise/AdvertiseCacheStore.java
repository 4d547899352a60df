package com.tormelin.advertise;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Loaded ads kept for a later show, newest first. Expired ads are released when met; ads taken out
 * are no longer released by the store. The lists are guarded, so the id check may run off the main
 * thread.
 */
public class AdvertiseCacheStore<T extends AdvertiseResult> {
    private final LinkedList<T> ads = new LinkedList<>();
    private volatile boolean supportCheckCacheAsync = true;

    public synchronized void add(T ad) {
        if (ad == null) {
            return;
        }
        if (ad.isExpired()) {
            AdvertiseHelper.releaseAd(ad);
            return;
        }
        ads.push(ad);
        if (AdvertiseLog.isLogEnabled()) {
            AdLogger.showInfoToast("广告加入缓存：" + ad.unitId + ",缓存数量=:" + ads.size());
        }
    }

    /**
     * The newest unexpired ad of the item's SDK, format and unit id, left in the store.
     */
    public synchronized T findByKey(AdvertiseHelper.AdvertiseItem item) {
        if (item == null) {
            return null;
        }
        for (T ad : ads) {
            if (!ad.isExpired() && ad.sdkType == item.adSdkType && ad.adType == item.adType
                    && ad.unitId != null && ad.unitId.equals(item.gdsId)) {
                return ad;
            }
        }
        return null;
    }

    public void setSupportCheckCacheAsync(boolean support) {
        supportCheckCacheAsync = support;
    }

    /**
     * Whether an unexpired ad of the unit id is held; false while the check is switched off.
     */
    public synchronized boolean containsIdAsync(String id) {
        if (!supportCheckCacheAsync || id == null) {
            return false;
        }
        for (T ad : ads) {
            if (!ad.isExpired() && id.equals(ad.unitId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes out the newest unexpired ad of the unit id; expired ads are released first.
     */
    public synchronized T takeById(String id) {
        removeExpired();
        Iterator<T> iterator = ads.iterator();
        while (iterator.hasNext()) {
            T ad = iterator.next();
            if (ad.unitId != null && ad.unitId.equals(id)) {
                iterator.remove();
                return ad;
            }
        }
        return null;
    }

    public synchronized boolean remove(T ad) {
        return ads.remove(ad);
    }

    /**
     * Releases and removes the ads of the given unit ids; returns how many were removed.
     */
    public synchronized int removeByIds(String... ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        int count = 0;
        Iterator<T> iterator = ads.iterator();
        while (iterator.hasNext()) {
            T ad = iterator.next();
            for (String id : ids) {
                if (id != null && id.equals(ad.unitId)) {
                    AdvertiseHelper.releaseAd(ad);
                    iterator.remove();
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public synchronized void removeExpired() {
        Iterator<T> iterator = ads.iterator();
        while (iterator.hasNext()) {
            T ad = iterator.next();
            if (ad.isExpired()) {
                AdvertiseHelper.releaseAd(ad);
                iterator.remove();
            }
        }
    }

    public synchronized void clearAll() {
        for (T ad : ads) {
            AdvertiseHelper.releaseAd(ad);
        }
        ads.clear();
    }

    public synchronized List<String> getIds() {
        List<String> result = new ArrayList<>(ads.size());
        for (T ad : ads) {
            result.add(ad.unitId);
        }
        return result;
    }
}
