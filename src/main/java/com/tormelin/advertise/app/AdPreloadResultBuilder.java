/*
 * Turns the configuration response into preload-manager maps and a PreloadResult for one show
 * place. Every position fills three maps: place to unit ids, place to release seconds, and unit id
 * to place. Only positions whose place equals showPlace contribute ad items, content URL and
 * position id. The maps are pushed to AdPreloadManager and preloading is triggered before the
 * result reaches the listener through UmpHelper.runOrDefer.
 */
package com.tormelin.advertise.app;

import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.beandata.shelf.Ad;
import com.tormelin.beandata.shelf.PositionAd;
import com.tormelin.beandata.shelf.Response_40037;
import com.tormelin.ump.UmpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预加载结果构建器
 * 从 40037 响应中构建预加载结果并管理预加载流程。
 */
public final class AdPreloadResultBuilder {

    public static void buildPreloadResult(final AdPreloadHelper.PreloadListener preloadListener,
                                           final int showPlace,
                                           final Response_40037 response40037) {
        // With no positions there are no maps, no preload and no callback. The response itself
        // must be non-null.
        if (response40037.positionAds == null || response40037.positionAds.size() <= 0) {
            return;
        }
        final List<AdvertiseHelper.AdvertiseItem> adUnits = new ArrayList<AdvertiseHelper.AdvertiseItem>();

        // 初始化预加载管理器数据
        final HashMap<Integer, ArrayList<String>> advCache = new HashMap<Integer, ArrayList<String>>();
        final HashMap<Integer, Integer> advRelease = new HashMap<Integer, Integer>();
        final HashMap<String, Integer> advPlace = new HashMap<String, Integer>();

        String contentUrl = "";
        int adPositionId = 0;
        boolean needReport = false;

        for (PositionAd positionAd : response40037.positionAds) {
            ArrayList<String> unitIds = new ArrayList<String>();
            // A duplicated show place replaces its earlier list and release time, and a unit id
            // listed under several places maps to the last one.
            advCache.put(positionAd.showPlace, unitIds);
            advRelease.put(positionAd.showPlace, positionAd.releaseSeconds);

            for (Ad ad : positionAd.ads) {
                unitIds.add(ad.id);
                advPlace.put(ad.id, positionAd.showPlace);
            }

            // If several positions share showPlace, ad items accumulate from all of them, while
            // the URL and position id come from the last one.
            if (showPlace == positionAd.showPlace) {
                if (positionAd.ads.isEmpty()) {
                    needReport = false;
                } else {
                    needReport = false;
                    for (final Ad ad : positionAd.ads) {
                        final AdvertiseHelper.AdvertiseItem unit = new AdvertiseHelper.AdvertiseItem();
                        // Numeric SDK and ad-type ids are mapped to enums, and the ad id becomes
                        // gdsId.
                        unit.adSdkType = AdTypeMapper.idToSdk(ad.adSdkType);
                        unit.adType = AdTypeMapper.idToType(ad.adType);
                        unit.gdsId = ad.id;
                        if (ad.needAdPreloadReport) {
                            needReport = true;
                        }
                        adUnits.add(unit);
                    }
                }
                contentUrl = positionAd.contentUrl;
                adPositionId = positionAd.adPositionId;
            }
        }

        // 多位置：预加载附加位置
        if (AdPreloadHelper.isMultiPlace(showPlace) && !adUnits.isEmpty()) {
            AdPreloadManager.setCurrentPosition(showPlace);
            AdPreloadManager.updateMaps(advCache, advRelease, advPlace);
            AdPreloadManager.preloadAds();
        }

        // 更新预加载管理器并触发预加载
        AdPreloadManager.updateMaps(advCache, advRelease, advPlace);
        AdPreloadManager.preloadAds();

        // 构建预加载结果
        final AdPreloadHelper.PreloadResult result = new AdPreloadHelper.PreloadResult();
        result.adUnits = adUnits;
        result.showPlace = showPlace;
        result.contentUrl = contentUrl;
        result.adPositionId = adPositionId;
        result.needReport = needReport;

        // 交由 UMP 调度执行回调
        UmpHelper.INSTANCE.runOrDefer(new Runnable() {
            @Override
            public void run() {
                preloadListener.onResult(result);
            }
        });
    }
}
