package com.tormelin.reader.gift;

import com.tormelin.net.utils.ExecutorHolder;
import com.tormelin.frame.UiTasks;

/**
 * Fetches gift effects off the main thread, ahead of time (preload) or for a gift just sent
 * (download, whose listener is called on the main thread).
 */
public class GiftEffectDownloader {

    private static final GiftEffectDownloader INSTANCE = new GiftEffectDownloader();

    public static GiftEffectDownloader getInstance() {
        return INSTANCE;
    }

    public void preload(String url) {
        ExecutorHolder.getExecutor().execute(() -> GiftEffectLoader.load(url));
    }

    public void download(String url, GiftEffectLoader.LoadListener listener) {
        ExecutorHolder.getExecutor().execute(() -> {
            String path = GiftEffectLoader.load(url);
            UiTasks.post(() -> listener.onLoaded(url, path));
        });
    }
}
