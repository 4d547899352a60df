/*
 * Loads reward data for a book and sends a reward for it. loadReward requests code 40010 with the
 * book id and posts the response to rewardResult. The reward item list is posted only while it is
 * still null or empty, so a reload keeps the list already shown. giveReward sends request code
 * 40006 and reads teamAddMoreGroupId from the last loaded rewardResult, so it depends on a prior
 * successful loadReward. It reports its outcome to an ActionCallback, either as success or as an
 * error string that starts with a numeric code and a comma.
 */
package com.tormelin.reader.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.chapterreward.Response_40010;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;

import app.config3.ApiRequest;

import java.util.List;
import java.util.Map;

public class ChapterRewardViewModel extends BaseViewModel {


    /**
     * Created lazily in getRewardResult; other code reads it through the getter so the instance
     * always exists.
     */
    private MutableLiveData<Response_40010> rewardResult;

    private MutableLiveData<List<Response_40010.RewardItem>> rewardItems;

    public MutableLiveData<Response_40010> getRewardResult() {
        if (rewardResult == null)
            rewardResult = new MutableLiveData<>();
        return rewardResult;
    }

    public MutableLiveData<List<Response_40010.RewardItem>> getRewardItems() {
        if (rewardItems == null)
            rewardItems = new MutableLiveData<>();
        return rewardItems;
    }

    public void loadReward(String bookid) {
        ApiRequest e = new ApiRequest();
        e.addParam("BookId", bookid);
        String url = e.buildUrlForTag(40010);
        apiClient.newRequest().responseClass(Response_40010.class)
                .url(url).requestCode(40010).enable(Boolean.TRUE).callback(new HttpCallback<BaseData<Response_40010>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_40010> ndData) {
                if (ndData != null && ndData.StatusCode == 10000) {
                    Response_40010 response = ndData.get();
                    // The first non-empty item list is kept; a later load only refreshes
                    // rewardResult.
                    if (getRewardItems().getValue() == null || getRewardItems().getValue().isEmpty()) {
                        getRewardItems().postValue(response.rewards);
                    }
                    getRewardResult().postValue(response);
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // Load failures only toast; nothing is posted, so observers keep their previous
                // values.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
            }
        }).request();
    }


    public void giveReward(boolean ignoreTeamTip, String bookId, int num, ActionCallback actionCallback) {
        ApiRequest e = new ApiRequest();
        e.addParam("BookId", bookId);
        e.addParam("RewardNum", num);
        // If no reward data has loaded yet, the group id parameter is left out of the request.
        Response_40010 value = getRewardResult().getValue();
        if (value != null) {
            e.addParam("TeamAddMoreGroupId", value.teamAddMoreGroupId);
        }
        // The flag is sent as 1 for true and 0 for false.
        e.addParam("IgnoreTeamTip", ignoreTeamTip?1:0);

        String url = e.buildUrlForTag(40006);
        apiClient.newRequest().responseClass(String.class)
                .url(url).requestCode(40006).enable(Boolean.TRUE).callback(new HttpCallback<BaseData<String>>() {
            @Override
            public void onPulled(@Nullable BaseData<String> ndData) {
                if (ndData != null) {
                    // A 10001 status reaches the caller as "10001," followed by the server
                    // description, so the code can be split from the message at the first comma.
                    if (ndData.StatusCode == 10001 && actionCallback != null) {
                        actionCallback.onError("10001," + ndData.Description);
                    }
                    if (ndData.StatusCode == 10000) {
                        String result = ndData.get();
                        // The body arrives as a JSON string and is parsed with fastjson into a raw
                        // Map.
                        Map map = JSON.parseObject(result, Map.class);
                        Object addMoreTip = map.get("TeadAddMoreTip");
                        // A non-empty tip under this key turns the outcome into onError with the
                        // prefix "10011,", and skips both onSuccess and the success toast.
                        if (addMoreTip instanceof String && !TextUtils.isEmpty((String) addMoreTip)) {
                            if (actionCallback != null) {
                                actionCallback.onError("10011," + (String) addMoreTip);
                            }
                            return;
                        }

                        if(actionCallback!=null){
                            actionCallback.onSuccess();
                        }
                        // The success toast is shown even when actionCallback is null.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.reward_successful));
                    }
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // On a network failure the ActionCallback is not called; only a toast is shown.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
            }
        }).request();
    }
}
