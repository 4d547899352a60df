/*
 * Adapts reward ad callbacks to an IAdvertiseRewardListener. Each callback's ad or error is
 * serialised to JSON with fastjson, and the event bundle with BundleUtils, then forwarded to a
 * fixed method of that interface. With a null target every callback does nothing, and a
 * RemoteException from a call is printed and swallowed, so the local ad flow keeps going.
 */
package com.tormelin.advertise;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.tormelin.reader.utils.BundleUtils;

public class RewardAdvertiseRemoteWrapper implements RewardVediolAdvertiseListener {

    /**
     * Only set in the constructor; null is allowed and turns the wrapper into a no-op.
     */
    private IAdvertiseRewardListener iAdvertiseRewardListener;

    public RewardAdvertiseRemoteWrapper(IAdvertiseRewardListener iAdvertiseRewardListener) {
        this.iAdvertiseRewardListener = iAdvertiseRewardListener;
    }

    /**
     * onAdLoad and onAdLoaded both forward to onAdShow2, so an ad passed through both, as
     * showCachedAdvertise does, reaches the remote side twice.
     */
    @Override
    public void onAdLoad(RewardVideoAdvertise advertise) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdShow2(JSON.toJSONString(advertise));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback maps to a fixed remote method whose name need not match: reward goes to
     * onAdShow, click to onAdClose2, close to onAdReward2, pay event to onAdFail and exposure to
     * onAdClick.
     */
    @Override
    public void onAdReward(AdItem data) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdShow(JSON.toJSONString(data));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADClicked(AdItem data) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdClose2(JSON.toJSONString(data));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClose(AdItem data) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdReward2(JSON.toJSONString(data));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are sent as AdvertiseError JSON, carrying the error code and message set by the
     * factories in RewardAdvertiseImpl.
     */
    @Override
    public void onAdError(AdvertiseError data) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdFailed(JSON.toJSONString(data));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayEvent(AdItem data) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdFail(JSON.toJSONString(data));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(AdItem data) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdShow2(JSON.toJSONString(data));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdExposure(AdItem data) {
        try {
            if (iAdvertiseRewardListener != null) {
                iAdvertiseRewardListener.onAdClick(JSON.toJSONString(data));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the null check sits outside the try, unlike the other callbacks, with the same effect.
     * The bundle is converted by BundleUtils.bundleToJson rather than fastjson.
     */
    @Override
    public void onEvent(String eventId, Bundle data) {
        if (iAdvertiseRewardListener != null) {
            try {
                iAdvertiseRewardListener.onAdEvent(eventId, BundleUtils.bundleToJson(data));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
