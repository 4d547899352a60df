/*
 * Background job that refreshes the cached configuration response when needed. For a non-zero
 * place, it then posts a PreloadCallbackRunnable to the UI queue carrying whatever response is
 * cached.
 */
package com.tormelin.advertise.app;

import android.text.format.DateUtils;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.shelf.Response_40037;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import app.config3.ApiRequest;

class PreloadRunnable implements Runnable {
    final boolean cache2day;
    final AdPreloadHelper.PreloadListener listener;
    final int showPlace;

    PreloadRunnable(boolean cache2day, int showPlace, AdPreloadHelper.PreloadListener listener) {
        this.cache2day = cache2day;
        this.showPlace = showPlace;
        this.listener = listener;
    }

    @Override
    public void run() {
        long userId = 0;
        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.userId;
        }
        // A changed user id, where 0 stands for no user, is recorded at once and forces a refetch.
        boolean userDiff = AdPreloadHelper.getLastUserId() != userId;
        if (userDiff) {
            AdPreloadHelper.setLastUserId(userId);
        }
        // Refetches when nothing is cached, day caching is off, the last fetch was not today, or
        // the user changed; otherwise the cached response is reused.
        if (AdPreloadHelper.response == null
                || !cache2day
                || !DateUtils.isToday(AdPreloadHelper.lastFetchTime)
                || userDiff
        ) {
            ApiRequest request = new ApiRequest();
            String url = request.buildUrlForTag(40037);

            // Blocks this worker thread until the request returns. The HTTP cache is used only
            // when day caching is off.
            BaseData result = HttpHelper.Companion.getHttpClient().<BaseData>newBuilder().parseAs(Response_40037.class)
                    .setForceSave(Boolean.TRUE)
                    .url(url)
                    .tag(40037)
                    .useCache(!cache2day)
                    .execute();
            // Only a successful status replaces the response and fetch time. On failure the
            // previous response stays, yet loaded is still set, so waiting preloads proceed.
            if (result != null && result.StatusCode == BaseData.SUCCESS) {
                AdPreloadHelper.response = (Response_40037) result.get();
                AdPreloadHelper.lastFetchTime = System.currentTimeMillis();
            }
            AdPreloadHelper.setLoaded(true);
        }

        final Response_40037 response = AdPreloadHelper.response;
        // 是否开启广告预加载
        if (showPlace == 0)
            return;
        // Reached only for a non-zero place. The response may be null if no fetch has ever
        // succeeded, and the callback checks for that.
        UiTasks.post(new PreloadCallbackRunnable(this, response));
    }
}
