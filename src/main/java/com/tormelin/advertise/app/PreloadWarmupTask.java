/*
 * Unloads the ads for its key after removing itself from AdPreloadManager's pending tasks; once
 * none remain pending, the shared cache is cleared.
 */
package com.tormelin.advertise.app;

import com.tormelin.commonlib.utils.CacheUtils;

public class PreloadWarmupTask implements Runnable {
    public String key;

    public PreloadWarmupTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        AdPreloadManager.removePendingTask(this);
        AdPreloadManager.unloadAds(key);
        if (!AdPreloadManager.hasPendingTasks()) {
            CacheUtils.clearCache();
        }
    }
}
