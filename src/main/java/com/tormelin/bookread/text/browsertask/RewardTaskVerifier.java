/*
 * Checks with the server whether a browser task may grant its reward, blocking the calling thread
 * until an answer arrives or 3 seconds pass. A true result requires a parsed response that reports
 * a reward. A null body, a false flag or any thrown error gives false.
 */
package com.tormelin.bookread.text.browsertask;

import androidx.annotation.Nullable;

import androidx.annotation.WorkerThread;

import app.config3.ApiRequest;

import com.tormelin.beandata.H5RewardVerifyResponse;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.browsertask.BrowserTaskFilter;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.extend.HttpHelper;

import org.jetbrains.annotations.NotNull;

public final class RewardTaskVerifier implements BrowserTaskFilter {

    private static final int TASK_ID = 5309;

    @NotNull
    public static final RewardTaskVerifier INSTANCE = new RewardTaskVerifier();


    private RewardTaskVerifier() {
    }


    @WorkerThread
    @Override
    public boolean isAllowed(@Nullable String taskInfo) {
        try {

            ApiRequest request = new ApiRequest();
            // A null task string is sent as an empty parameter rather than omitted.
            request.addParam("FireFlyTaskInfo", taskInfo != null ? taskInfo : "");

            String url = request.buildUrlForTag(TASK_ID);

            // The request is synchronous and forces a fresh fetch, so it must stay off the main
            // thread, as @WorkerThread states.
            BaseData baseData = (BaseData) HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .setDataClass(H5RewardVerifyResponse.class)
                .setTag(TASK_ID)
                .setUrl(url)
                .setSyncRequest(true).setForcePull(true).setTimeoutMillis(3000L)
                .get();

            if (baseData != null) {
                H5RewardVerifyResponse data = (H5RewardVerifyResponse) baseData.get();
                if (data != null && data.getHasReward()) {
                    return true;
                }
            }

        } catch (Throwable ex) {
            LogHelper.logException(ex);

        }

        return false;
    }

}
