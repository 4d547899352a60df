/*
 * Relays ad callbacks from a remote listener stub, each arriving as a JSON string, to a
 * RewardVediolAdvertiseListener on the main thread. Each method posts to UiTasks.mainHandler,
 * parses the string into an AdItem or AdvertiseError, and calls one listener method; if the
 * handler is null, the callback is dropped. Callback names do not match listener methods
 * one-to-one, for example onAdShow calls onAdReward and onAdClick calls onAdExposure, so check the
 * target before changing either side.
 */
package com.tormelin.advertise;

import android.os.Handler;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.utils.BundleUtils;

public class AdvertiseRewardListenerStub extends IAdvertiseRewardListener.Stub implements IAdvertiseListener {

    /**
     * Stored without a null check; a null listener would only fail later, inside the posted
     * runnables.
     */
    private RewardVediolAdvertiseListener listener;

    public AdvertiseRewardListenerStub(RewardVediolAdvertiseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow(final String data) throws RemoteException {
        Handler handler = UiTasks.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Parsing happens on the main thread inside the runnable, not on the thread
                    // that delivered the call.
                    AdItem ad = JSON.parseObject(data, AdItem.class);
                    getListener().onAdReward(ad);
                }
            });
        }
    }

    @Override
    public void onAdClick(final String data) throws RemoteException {
        Handler handler = UiTasks.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdItem ad = JSON.parseObject(data, AdItem.class);
                    getListener().onAdExposure(ad);
                }
            });
        }
    }

    @Override
    public void onAdClose2(final String data) throws RemoteException {
        Handler handler = UiTasks.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdItem ad = JSON.parseObject(data, AdItem.class);
                    // onAdClose2 is relayed as a click.
                    getListener().onADClicked(ad);
                }
            });
        }
    }


    @Override
    public void onAdReward2(final String data) throws RemoteException {
        Handler handler = UiTasks.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdItem ad = JSON.parseObject(data, AdItem.class);
                    // onAdReward2 is relayed as a close.
                    getListener().onAdClose(ad);
                }
            });
        }
    }

    @Override
    public void onAdShow2(final String data) throws RemoteException {
        Handler handler = UiTasks.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdItem ad = JSON.parseObject(data, AdItem.class);
                    // onAdShow2 is relayed as loaded.
                    getListener().onAdLoaded(ad);
                }
            });
        }
    }

    @Override
    public void onAdFailed(final String data) throws RemoteException {
        if (UiTasks.mainHandler != null) {
            // Unlike the other callbacks, this one parses on the calling thread before posting, so
            // a parse error is raised there and never reaches the main thread.
            final AdvertiseError error = JSON.parseObject(data, AdvertiseError.class);
            UiTasks.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getListener().onAdError(error);
                }
            });
        }
    }

    @Override
    public void onAdFail(final String data) throws RemoteException {
        Handler handler = UiTasks.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdItem ad = JSON.parseObject(data, AdItem.class);
                    // A failure arriving here is relayed as a pay event, not as an error.
                    getListener().onPayEvent(ad);
                }
            });
        }
    }

    @Override
    public void onAdEvent(final String name, final String data) throws RemoteException {
        Handler handler = UiTasks.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The event payload is converted from JSON to a Bundle on the main thread
                    // before it reaches the listener.
                    getListener().onEvent(name, BundleUtils.jsonToBundle(data));
                }
            });
        }
    }

    private RewardVediolAdvertiseListener getListener() {
        return listener;
    }
}
