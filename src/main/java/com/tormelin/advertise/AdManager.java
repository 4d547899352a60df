/*
 * Contract for a manager that loads, checks, shows, preloads and refreshes rewarded ads for a list
 * of ad items. It keeps a list of unit ids that can be set, read or trimmed, and it responds to
 * pause, resume, destroy and clear.
 */
package com.tormelin.advertise;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理工具类接口
 * 
 */
public interface AdManager {

    void init();

    /**
     * AdManagerUtils.loadAd passes null for the recursion callback, so implementations must accept
     * it being absent.
     */
    void loadAd(Activity context, List<AdvertiseHelper.AdvertiseItem> units, Bundle params, RewardVediolAdvertiseListener listener, AdvertiseHelper.AdvertiseRecursiveCallback recursion);

    int removeUnits(String[] units);

    void setUnitIds(ArrayList<String> units);

    boolean canShow(Activity context, List<AdvertiseHelper.AdvertiseItem> units, Bundle params, RewardVediolAdvertiseListener listener);

    List<String> getUnitIds();

    /**
     * 刷新
     */
    void refresh();

    /**
     * 显示
     * 
     * @param context
     * @param units
     * @param params
     * @param listener
     */
    void showRewardAd(Activity context, List<AdvertiseHelper.AdvertiseItem> units, Bundle params, RewardVediolAdvertiseListener listener);

    /**
     * 暂停
     */
    void onPause();

    /**
     * 恢复
     */
    void onResume();


	void destroy();

	/**
	 * 清理
	 */
	void clear();

    void preload(List<AdvertiseHelper.AdvertiseItem> units, Bundle params);
}
