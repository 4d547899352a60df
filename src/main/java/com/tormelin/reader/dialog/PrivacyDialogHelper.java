/*
 * Shows a one-time privacy consent dialog and later reports the user's choice to the server.
 * showPrivacyDialog stops early for an is_gp build, an empty policy text, consent already
 * recorded, or a repeat call from the same activity. Otherwise it builds the dialog and wires the
 * agree button, the disagree button and the policy links. Each button stores the choice as "true"
 * or "false" under KEY_PRIVACY_DATA. uploadPrivacyChoice sends that pending value as protocol
 * 40078 and clears it once the server accepts it. Only agreeing sets KEY_HAS_AGREE_PRIVACY, which
 * suppresses the dialog from then on.
 */
package com.tormelin.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;
import app.preferences.PrefsHolder;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.activity.SplashActivity;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.webview.BrowserLauncher;

import reader.changdu.com.reader.R;

/**
 * 隐私政策同意对话框
 * 请在splash界面调用uploadPrivacyChoice(this), 在需要展示的地方调用showPrivacyDialog(this, listener)
 * 也可以直接调用show(this)，不做回调处理
 */
public class PrivacyDialogHelper {
    /**
     * Set only on agree. Once it is true, showPrivacyDialog returns false without building a
     * dialog.
     */
    public static final String KEY_HAS_AGREE_PRIVACY = "hasAgreePrivacyOnDialog";
    /**
     * Pending choice waiting to be uploaded: "true", "false", or empty when nothing is pending.
     */
    public static final String KEY_PRIVACY_DATA = "privacy_data";
    public static final String PREFS_NAME = "setting_dialog";

    public static boolean dialogShowing;
    private static String lastActivity; //解决存在多个相同的 “同意/不同意” 弹窗

    public static void show(final Activity act) {
        showPrivacyDialog(act, null);
    }

    /**
     * Returns true whenever a dialog was built, even if the activity is finishing and the dialog
     * is not shown. Each early exit returns false.
     */
    public static boolean showPrivacyDialog(final Activity act, View.OnClickListener clickListener) {
        try {
            boolean isGp = ResourceUtil.getBoolean(R.bool.is_gp);
            // A true is_gp resource, or any failure reading it, turns the dialog off.
            if (isGp) {
                return false;
            }
        }catch (Throwable ignore) {
            return false;
        }
        if (TextUtils.isEmpty(ResourceUtil.getString(R.string.PrivacyDataStr))) {
            return false;
        }
        SharedPreferences prefs = PrefsHolder.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_HAS_AGREE_PRIVACY, false)) {
            return false;
        }
        // lastActivity is static and only ever reassigned, so each activity instance shows the
        // dialog at most once per process.
        if (act.toString().equalsIgnoreCase(lastActivity)) {
            return false;
        }
        lastActivity = act.toString();
        final Dialog dialog = new Dialog(act, R.style.ColorDialog);

        dialog.setContentView(R.layout.dialog_privacy_read);
        TextView content = (TextView) dialog.findViewById(R.id.message);
        TextView disagreeBtn = (TextView) dialog.findViewById(R.id.disagree);
        TextView agreeBtn = (TextView) dialog.findViewById(R.id.agree);

        View.OnClickListener clickListenerAll = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.disagree:
                        // On disagree the caller is notified before the choice is saved and the
                        // dialog dismissed. KEY_HAS_AGREE_PRIVACY stays false, so the dialog can
                        // appear again for another activity.
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }

                        prefs.edit().putString(KEY_PRIVACY_DATA, "false").apply();

                        dialog.dismiss();
                        break;
                    case R.id.agree:
                        // On agree both keys are saved before dismissing, so the caller's listener
                        // already sees consent recorded.
                        prefs.edit().putString(KEY_PRIVACY_DATA, "true").apply();
                        prefs.edit().putBoolean(KEY_HAS_AGREE_PRIVACY, true).apply();
                        dialog.dismiss();

                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }

                        break;
                }
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        disagreeBtn.setOnClickListener(clickListenerAll);
        agreeBtn.setOnClickListener(clickListenerAll);

        // The xxxx placeholder in the text is replaced with the app name. Link type 1 opens
        // AppConfig.privacyUrl and type 2 opens AppConfig.userProtocolUrl, each with client_proid
        // and mt=4 appended; other types do nothing.
        content.setText(Html.fromHtml(act.getResources().getString(R.string.PrivacyDataStr).replace("xxxx", ResourceUtil.getString(R.string.app_name)), null, new FontColorTagHandler(new FontColorTagHandler.OnTagClickListener() {
            @Override
            public void onTagClick(View v, int linkType) {
                if (linkType == 1) {
                    Context context = v.getContext();
                    String url = AppConfig.privacyUrl + "?client_proid=" + AppConfig.productX + "&mt=4";
                    BrowserLauncher.open(context, url);
                } else if (linkType == 2) {
                    Context context = v.getContext();
                    String url = AppConfig.userProtocolUrl + "?client_proid=" + AppConfig.productX + "&mt=4";
                    BrowserLauncher.open(context, url);
                }
            }
        })));
        content.setFocusable(false);
        //必须添加这句话不然文字链接部分没有超链接的功能，并且无背景色
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps tapped links from showing a colored background.
        content.setHighlightColor(act.getResources().getColor(android.R.color.transparent));
        agreeBtn.setText(R.string.ok);
        disagreeBtn.setText(R.string.cancel);
        dialog.setCanceledOnTouchOutside(false);
        // Showing is skipped for a finishing or destroyed activity, so the dialog is never shown
        // over a window that is going away.
        if (!act.isFinishing() && !act.isDestroyed()) {
            dialog.show();
        }
        return true;
    }

    public static void uploadPrivacyChoice(SplashActivity act) {
        final SharedPreferences prefs = PrefsHolder.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Nothing is pending when the stored value is empty, either because no choice was made or
        // because the last upload succeeded.
        String storedChoice = prefs.getString(KEY_PRIVACY_DATA, "");
        if (TextUtils.isEmpty(storedChoice)) {
            return;
        }
        boolean agree = Boolean.parseBoolean(storedChoice); //同意赋值2，不同意则赋值为1


        ApiRequest apiRequest = new ApiRequest(ApplicationReader.appContext);
        int protocol = 40078;

        // UserId is sent only when act is non-null and the view model already holds user data.
        if (act != null) {
            UserViewModel userViewModel = act.getViewModel(UserViewModel.class);
            UserInfoData userInfo = userViewModel.getUserData().getValue();
            if (userInfo != null) {
                apiRequest.addParam("UserId",userInfo.userId);
            }
        }
        apiRequest.addParam("OperateType",agree ? 2 : 1);
        String url = apiRequest.buildUrl(protocol);


        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseType(Void.class)
                .setUrl(url).setRequestCode(protocol).setFlag(Boolean.TRUE).setCallback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> response) {
                        // Clearing the pending value on success stops repeat uploads. On error the
                        // value stays, so the next call from the splash screen retries.
                        if (response.StatusCode == BaseData.SUCCESS) {
                            prefs.edit().putString(KEY_PRIVACY_DATA, "").apply();
                        }
                    }

                    @Override
                    public void onError(int status, @Nullable Throwable e) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.towire_errortoast));
                    }
                }).request();
    }
}
