/*
 * Shows an app rating dialog when a stored preference flag asks for one. checkAndShow reads the
 * flag for the current activity. requestScoreWithType clears the flag and asks the server, code
 * 10008, whether to show the dialog. On a success reply with isShow set, showScoreDialog builds
 * the dialog fragment through DialogFragmentHelper under the "score" tag.
 */
package com.tormelin.score;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.score.Response_10008;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.ActivityTracker;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;

import app.config3.ApiRequest;

import java.lang.ref.WeakReference;

public class ScoreDialogHelper {

    public static final String PREF_KEY_SHOULD_EVALUATE = "kEY_SHOULD_EVALUATE_SCORE";
    public static final String TAG_SCORE = "score";

    /**
     * 当前页面有效且评分标识已设置时, 请求评分弹框
     */
    public static void checkAndShow() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // With no live current activity the flag is kept, so a later call can still show the
        // dialog.
        if (activity == null || CommonUtils.isActivityDestroyed(activity)) {
            return;
        }
        final boolean shouldEvaluate = AppPrefs.getInstance().getBoolean(PREF_KEY_SHOULD_EVALUATE, false);
        if (shouldEvaluate) {
            requestScore(activity);
        }
    }

    public static void showScoreDialog(FragmentActivity activity, Response_10008 response, boolean isMaskNightAble) {
        // The factory gets the activity from DialogFragmentHelper. A null activity yields no
        // fragment, so nothing is shown.
        DialogFragmentHelper.show(activity, fragmentActivity -> {
            if (fragmentActivity == null) {
                return null;
            }
            AppScoreDialogViewHolder holder = new AppScoreDialogViewHolder(fragmentActivity);
            holder.bindData(response);
            // isMaskNightAble is true only when the host is a TextViewerActivity, as the callback
            // below decides.
            holder.setDayNightMode(isMaskNightAble);
            AppScoreDialog dialogFragment = new AppScoreDialog();
            dialogFragment.setViewHolder(holder);
            return dialogFragment;
        }, TAG_SCORE);
    }

    public static void requestScore(Activity activity) {
        // Type 0 is the default request type sent to the server.
        requestScoreWithType(activity, 0);
    }

    public static void requestScoreWithType(Activity activity, int type) {
        // Hosts that are not FragmentActivity return before the flag is cleared, so the flag stays
        // set for a later try.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity hostActivity = (FragmentActivity) activity;
        //请求前先重置评分的标识, 请求失败也不会重复请求
        AppPrefs.getInstance().putBoolean(PREF_KEY_SHOULD_EVALUATE, false);
        ApiRequest request = new ApiRequest();
        request.addParam("type", type);
        String url = request.buildUrlForTag(10008);
        // A weak reference means the pending request does not keep the activity alive. The
        // callback checks that the activity is still there before using it.
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(hostActivity);
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseClass(Response_10008.class)
                .setCacheable(true)
                .setUrl(url)
                .setRequestCode(10008)
                .setCallback(new HttpCallback<BaseData<Response_10008>>() {
                    @Override
                    public void onPulled(BaseData<Response_10008> ndData) {
                        if (ndData == null) {
                            return;
                        }
                        FragmentActivity fragmentActivity = weakReference.get();
                        if (CommonUtils.isActivityDestroyed(fragmentActivity)) {
                            return;
                        }
                        // Any status other than SUCCESS, a null body or isShow false ends with no
                        // dialog. Since the flag is already cleared, the request is not made
                        // again.
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            Response_10008 response = ndData.get();
                            if (response == null) {
                                return;
                            }
                            if (response.isShow) {
                                showScoreDialog(fragmentActivity, response, fragmentActivity instanceof TextViewerActivity);
                            }
                        }
                    }

                    @Override
                    public void onError(int responseCode, @Nullable Throwable throwable) {
                    }
                }).request();
    }
}
