/*
 * Holds loaded ad templates in a linked list with the newest at the head, so every lookup walks
 * from the most recently added ad. Each pass that walks the list (taking, removing by id,
 * trimming) also releases and unlinks any expired ad it meets. The class has no locking of its
 * own, and the public ads list can be changed directly by callers.
 */
package com.tormelin.advertise.view;

import com.tormelin.advertise.AdLogger;
import com.tormelin.advertise.AdTemplate;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.AdvertiseLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AdvertiseCache {

    public final static String LOG_TAG = "ADVERTISE_LOG";

    public LinkedList<AdTemplate> ads = new LinkedList<>();

    /**
     * A null ad is ignored. An ad that is already expired is released at once instead of being
     * stored, so the list only receives ads that were live when added.
     */
    public void addAd(AdTemplate daiAdvertise) {
        if (daiAdvertise == null) {
            return;
        }
        if (daiAdvertise.isExpired()) {
            AdvertiseHelper.releaseAd(daiAdvertise);
        } else {
            // push inserts at the head, so with two cached ads for unit "a", takeAdById("a")
            // returns the one added last.
            ads.push(daiAdvertise);
            if(AdvertiseLog.isLogEnabled()) {
                AdLogger.showInfoToast("激励广告加载成功 加入缓存：" + daiAdvertise.unitId + ",缓存数量=:" + ads.size());
            }
        }
    }

    /**
     * 仅从缓存中获取匹配到他的第一个广告，如果存在过期广告同时会把它释放
     */
    public AdTemplate takeAdById(String id) {
        Iterator<AdTemplate> iterator = ads.iterator();
        while (iterator.hasNext()) {
            AdTemplate d = iterator.next();
            // Expired ads are released and unlinked even when their id does not match. Because the
            // loop returns on the first match, expired ads further down the list survive this
            // call.
            if (d.isExpired()) {
                //已经失效的广告摧毁回收资源
                AdvertiseHelper.releaseAd(d);
                iterator.remove();
            } else {
                // A null id never matches, so the whole list is swept and null is returned.
                if (d.unitId.equals(id)) {
                    //一旦匹配直接返回
                    iterator.remove();
                    return d;
                }
            }
        }
        // Returned when no live ad with this unitId remains. Expired ones met on the way have
        // already been released.
        return null;
    }

    /**
     * 移除缓存中的广告 过期的也会被顺带销毁，返回移除个数
     */
    public int removeAdsByIds(String... ids) {
        // Null or empty ids return 0 without sweeping, so expired ads stay in place.
        if (ids == null || ids.length == 0) {
            return 0;
        }

        int count = 0;
        Iterator<AdTemplate> iterator = ads.iterator();

        while (iterator.hasNext()) {
            AdTemplate ad = iterator.next();

            //过期
            if (ad.isExpired()) {
                // Expired ads count toward the result even if their id was not asked for. With ids
                // {"a"} and a list [a, b(expired), c], the call returns 2.
                count++;
                AdvertiseHelper.releaseAd(ad);
                iterator.remove();
                continue;
            }

            //匹配
            for (int i = 0; i < ids.length; i++) {

                String id = ids[i];

                if (ad.unitId.equals(id)) {
                    count++;

                    AdvertiseHelper.releaseAd(ad);
                    iterator.remove();

                    if(AdvertiseLog.isLogEnabled()) {
                        AdLogger.error(LOG_TAG, "[信息流缓存] 移除广告 id: " + id);
                    }
                    break;
                }
            }
        }

        if(AdvertiseLog.isLogEnabled()) {
            AdLogger.error(LOG_TAG, "[信息流缓存] 移除完成，剩余数量: " + ads.size());
        }
        return count;
    }

    public void removeExpired() {
        Iterator<AdTemplate> iterator = ads.iterator();
        while (iterator.hasNext()) {
            AdTemplate advertise = iterator.next();
            if (advertise.isExpired()) {
                AdvertiseHelper.releaseAd(advertise);
                iterator.remove();
            }
        }
    }

    /**
     * Releases every ad, expired or not, and only then clears the list, so no ad is dropped
     * without release.
     */
    public void releaseAll() {
        Iterator<AdTemplate> iterator = ads.iterator();
        while (iterator.hasNext()) {
            AdvertiseHelper.releaseAd(iterator.next());
        }
        ads.clear();
    }

    /**
     * 返回缓存广告列表 对应id
     */
    public List<String> getAdIds() {
        // Ids come out head first (newest first), duplicates and expired entries included.
        int size = ads.size();
        List<String>result = new ArrayList<>(size);
        for(AdTemplate template : ads){
            result.add(template.unitId);
        }
        return result;
    }
}
