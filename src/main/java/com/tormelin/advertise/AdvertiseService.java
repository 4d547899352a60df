/*
 * Service that hands clients a reward-ad Binder. Clients pass ad sources and parameters as JSON;
 * the binder parses them into AdvertiseItem lists and Bundles, then moves to the main thread
 * through a Handler before calling RewardAdvertiseHelper. Preloads report back through an
 * IAdvertiseListener and cache loaded ads in RewardAdvertiseWareHouse, while reward loads go
 * through a remote wrapper and open AdvertiseAttachActivity for full-screen types. onCreate must
 * run before any binder call, since it builds both the helper and the Handler.
 */
package com.tormelin.advertise;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.tormelin.AdEventCallback;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.reader.utils.BundleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tormelin.commonlib.common.BinderService;

public class AdvertiseService extends BinderService<IAdvertiseRewardService.Stub> implements AdEventCallback {

    public RewardAdvertiseHelper advertiseHelper;
    /**
     * Ids of reward loads in progress: loadRewardAd adds one and reportState removes it;
     * synchronized because binder calls can arrive on several binder threads.
     */
    List<Integer> requestIds = Collections.synchronizedList(new ArrayList<>());
    private Handler handler;

    IAdvertiseRewardService.Stub binder = new IAdvertiseRewardService.Stub() {
        @Override
        public void reportState(int id) throws RemoteException {
            // Boxing matters: remove(int) would remove by position, while remove(Integer) removes
            // the first equal id; an unknown id changes nothing.
            requestIds.remove(Integer.valueOf(id));
        }

        @Override
        public void registerListener2(String adSources, String paramsJson, IAdvertiseListener listener) throws RemoteException {
            List<AdvertiseHelper.AdvertiseItem> items = JSON.parseArray(adSources, AdvertiseHelper.AdvertiseItem.class);
            Bundle extras = BundleUtils.jsonToBundle(paramsJson);

            // Binder calls usually run on a binder thread, so the work is posted to the
            // main-looper Handler; a call already on the main thread runs directly.
            if (AndroidUtils.isOnMainThread()) {
                prepareAdvertise(items, extras, listener);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        prepareAdvertise(items, extras, listener);
                    }
                });
            }
        }

        @Override
        public void loadRewardAd(int id, String adSources, String paramsJson, IAdvertiseRewardListener listener) throws RemoteException {
            requestIds.add(id);
            List<AdvertiseHelper.AdvertiseItem> adSourceItemList = JSON.parseArray(adSources, AdvertiseHelper.AdvertiseItem.class);
            Bundle params = BundleUtils.jsonToBundle(paramsJson);
            // Same main-thread rule as registerListener2; the id is recorded before the request is
            // posted.
            if (AndroidUtils.isOnMainThread()) {
                requestAdvertise(id, listener, adSourceItemList, params);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestAdvertise(id, listener, adSourceItemList, params);
                    }
                });
            }
        }

        private void prepareAdvertise(List<AdvertiseHelper.AdvertiseItem> items, Bundle extras, IAdvertiseListener listener) {
            if (RewardAdvertiseWareHouse.getInstance().getContext() == null)
                getApplicationContext();

            AdLoadListener<RewardVideoAdvertise> newListener = new AdLoadListener<RewardVideoAdvertise>() {

                @Override
                public void onAdLoaded(AdItem item) {
                    AdLoadListenerDefaults.onAdLoaded(this, item);
                }

                @Override
                public void onAdLoad(RewardVideoAdvertise result) {
                    try {
                        if (listener != null) {
                            // The loaded ad goes to the client as JSON first; caching below still
                            // runs if that remote call throws.
                            listener.onAdShow2(JSON.toJSONString(result));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    RewardAdvertiseWareHouse.getInstance().cacheAd(result);
                }

                @Override
                public void onEvent(String event, Bundle extras) {

                    if (listener != null) {
                        try {
                            listener.onAdEvent(event, BundleUtils.bundleToJson(extras));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdError(AdvertiseError error) {
                    try {
                        if (listener != null) {
                            // The error is serialized to JSON for the client; a RemoteException is
                            // only printed, so the preload ends without further notice.
                            listener.onAdFailed(JSON.toJSONString(error));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            // newListener becomes the warehouse callback, so the client hears each preload's load or
            // error and a loaded ad is cached by newListener.
            RewardAdvertiseWareHouse.getInstance().setCallback(newListener);
            advertiseHelper.prepareAdvertise(items, extras);
        }
    };

    private void requestAdvertise(Integer id, IAdvertiseRewardListener listener, List<AdvertiseHelper.AdvertiseItem> adSourceItemList, Bundle params) {
        // The wrapper forwards results to the remote listener; this subclass additionally shows
        // full-screen results after forwarding.
        advertiseHelper.requestAdvertise(AdvertiseService.this, adSourceItemList, params, new RewardAdvertiseRemoteWrapper(listener) {
            @Override
            public void onAdLoad(RewardVideoAdvertise result) {
                super.onAdLoad(result);

                // Only full-screen sdk and ad type pairs are shown here; other results end once
                // the remote listener has been told.
                if (!AdvertiseHelper.AdvertiseItem.isFullScreenType(result.sdkType, result.adType))
                    return;
                // 在进入显示
                AdvertiseAttachActivity.showAdvertise(AdvertiseService.this, result, params, this);
            }

        }, null);
    }

    @Override
    protected IAdvertiseRewardService.Stub createBinder() {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        advertiseHelper = new RewardAdvertiseHelper(this);
        // Main-looper Handler used by the binder methods; it must exist before the first binder
        // call.
        handler = new Handler(getMainLooper());
    }

    @Override
    public void onDestroy() {
        // The warehouse activity is cleared and the helper dropped before the base class tears
        // down.
        RewardAdvertiseWareHouse.getInstance().clearActivity();
        advertiseHelper = null;
        super.onDestroy();
    }

    /**
     * Service-level AdEventCallback events are ignored.
     */
    @Override
    public void onEvent(String event, Bundle extras) {
    }
}
