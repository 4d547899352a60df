/*
 * Routes the numeric action codes passed to process to reader features: building request URLs,
 * sending a request with PayInfo and couponId, opening the recharge, comment and read-end screens,
 * refreshing or observing user data, switching language, reporting analytics and gating work
 * behind an account check. Each case takes its inputs from msg.firstObject and msg.secondObject.
 * The URL cases hand their result back by overwriting secondObject. Unmatched codes, and cases
 * whose type checks fail, end at the final return of -2.
 */
package com.tormelin.common.modelInterfaceImpl;

import app.commoninterface.CommonInterfaceLogger;
import app.commoninterface.ResultProcessor;
import app.config3.ApiRequest;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.activity.BookCommentActivity;
import com.tormelin.reader.activity.ReadEndActivity;
import com.tormelin.reader.changelanguage.LanguageSwitcher;
import com.tormelin.reader.common.AccountBindGuard;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.viewmodel.UserViewModel;

import java.util.Map;
import reader.changdu.com.reader.R;

public class ModelActionHandler  implements ResultProcessor {
    // Fills the request from the message and writes the built URL back into it
    private int processPayload(CommonInterfaceLogger msg, ApiRequest request) {
        if (msg.firstObject instanceof Map) {
            request.addParams((Map) msg.firstObject);
        }
        if (msg.secondObject instanceof Integer) {
            // An Integer is treated as a tag: for example a secondObject of 3709 is replaced by
            // the String that buildUrlForTag(3709) returns.
            msg.secondObject = getParam(request, (Integer) msg.secondObject);
        } else if (msg.secondObject instanceof String) {
            // A String becomes the base URL and is then replaced by what buildDefaultUrl returns
            // once that base is set.
            request.setBaseUrl(msg.secondObject.toString());
            msg.secondObject = request.buildDefaultUrl();
        }
        return 0;
    }

    private String getParam(ApiRequest request, int tag) {
        return request.buildUrlForTag(tag);
    }

    @Override
    public int process(int action, CommonInterfaceLogger msg) {
        // Only 10001 and 10002 return -1 for a null msg; the other cases read msg fields directly,
        // so callers must pass a message for them.
        switch (action) {
            case 10002:
                if (msg == null) return -1;
                return processPayload(msg, new ApiRequest());
            case 10001:
                if (msg == null) return -1;
                return processPayload(msg, new ApiRequest(false));
            case 10022: {
                // String.valueOf turns a null object into the text "null", so missing values are
                // sent as that text rather than skipped.
                String itemId = String.valueOf(msg.firstObject);
                String card = String.valueOf(msg.secondObject);
                ApiRequest request = new ApiRequest();
                request.addParam("PayInfo", itemId);
                request.addParam("couponId", card);
                String url = request.buildUrlForTag(1022);
                // The success callback ignores the response, and only onError has an effect, a
                // network-error toast; 0 is returned whatever the request outcome.
                HttpHelper.Companion
                        .getHttpClient()
                        .newBuilder()
                        .setResponseClass(Void.class)
                        .setUrl(url)
                        .setTag(1022)
                        .setFlag(true)
                        .setCallback(new HttpCallback<BaseData<Void>>() {
                            @Override
                            public void onPulled(@Nullable BaseData<Void> ndData) {

                            }

                            @Override
                            public void onError(int httpStatusCode, @Nullable Throwable t) {
                                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                            }
                        }).execute();
            }
            return 0;
            // Both branches return -2, and a non-Activity firstObject also reaches the final -2,
            // so this action always yields -2.
            case 10006: {
                if (msg.firstObject instanceof Activity) {
                    if (msg.secondObject instanceof String) {
                        RechargeActivity.startWithBook((Activity) msg.firstObject, String.valueOf(msg.secondObject));
                        return -2;
                    } else {
                        RechargeActivity.start((Activity) msg.firstObject);
                        return -2;
                    }
                }
                break;
            }
            // No type checks: firstObject must be an Activity and secondObject a String or null,
            // or the cast throws ClassCastException.
            case 10003: {
                BookCommentActivity.start((Activity) msg.firstObject, (String) msg.secondObject);
                return -2;
            }
            // ViewModelProvider scoped to the activity returns that activity's shared
            // UserViewModel, so this refresh acts on the same instance that action 10005 observes.
            case 10004: {
                if (msg.firstObject instanceof AppCompatActivity) {
                    new ViewModelProvider((AppCompatActivity) msg.firstObject).get(UserViewModel.class).refreshUserData();
                }
                break;
            }
            // The activity is the lifecycle owner, so LiveData delivers only while it is active
            // and drops the observer once it is destroyed.
            case 10005: {
                if (msg.firstObject instanceof AppCompatActivity && msg.secondObject instanceof Observer) {
                    new ViewModelProvider((AppCompatActivity) msg.firstObject).get(UserViewModel.class).getUserData().observe(
                            (AppCompatActivity) msg.firstObject, (Observer) msg.secondObject);
                    return -2;
                }
                break;
            }
            // Returns 0 only for an Activity; secondObject is cast unchecked and must be a String
            // or null.
            case 10007:
                if (msg.firstObject instanceof Activity) {
                    ReadEndActivity.openReadEnd((Activity) msg.firstObject, (String) msg.secondObject);
                    return 0;
                }
                break;
            // Returns 0 even when secondObject is not a String and nothing is switched.
            case 11002:
                if (msg.secondObject instanceof String) {
                    LanguageSwitcher.switchLanguage((String) msg.secondObject);
                }
                return 0;
            case 10008: { // 数据上报
                if (msg.firstObject instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) msg.firstObject;

                    // Without a String under "action" nothing is reported, yet the result is -2 on
                    // both paths.
                    Object actionRaw = map.get("action");
                    if (actionRaw instanceof String) {
                        String actionName = (String) actionRaw;
                        // Missing or non-String s0, s1 and f0 values are sent as empty strings
                        // rather than stopping the report.
                        String s0 = (map.get("s0") instanceof String) ? (String) map.get("s0") : "";
                        String s1 = (map.get("s1") instanceof String) ? (String) map.get("s1") : "";
                        String f0 = (map.get("f0") instanceof String) ? (String) map.get("f0") : "";
                        AnalyticsReporter2.reportWithF0(actionName, s0, s1, f0);

                        return -2;
                    }
                }
                break;
            }
            // A complete account runs the Runnable at once, inside this call. Otherwise it runs
            // only from onComplete after the prompt, and never on cancel. Either way 0 is returned
            // at once, possibly before the Runnable has run.
            case 10009:
                if (msg.firstObject instanceof FragmentActivity && 
                    msg.secondObject instanceof Runnable) {
                    
                    // 检查账号是否已经完善
                    if (AccountBindGuard.isAccountComplete((FragmentActivity) msg.firstObject)) {
                        // 账号已完善，直接执行Runnable
                        ((Runnable) msg.secondObject).run();
                    } else {
                        // 账号未完善，先弹出完善弹窗
                        AccountBindGuard.checkBindAndPrompt(
                            (FragmentActivity) msg.firstObject,
                            new AccountBindGuard.BindCallback() {
                                // msg.secondObject is read again when the callback fires, so the
                                // caller must not change that field before the prompt finishes.
                                @Override
                                public void onComplete() {
                                    // 账号完善成功后执行Runnable
                                    ((Runnable) msg.secondObject).run();
                                }
                                
                                @Override
                                public void onCancel() {
                                    // 用户取消账号完善，不执行任何操作
                                }
                            }
                        );
                    }
                    return 0;
                }
                break;
        }
        return -2;
    }
}
