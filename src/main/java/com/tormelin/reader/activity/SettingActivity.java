/*
 * Runs the settings screen: onClick sends each tapped row to its own screen, system setting,
 * dialog, dial or copy action. A subscription row is shown only when SubscribeManager reports a
 * switch value of 1, and the cancel link it returns is stored as the row's tag and run when the
 * row is tapped. That query's callback holds the activity through a WeakReference, so a reply
 * after the activity has been collected updates nothing. The notification row is rechecked on
 * every resume. The screen finishes itself when a login started from here returns RESULT_OK.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;

import com.tormelin.beandata.readend.Response_3728;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;
import com.tormelin.reader.orders.SubscribeManager;
import com.tormelin.reader.user.AccountCancellationDialog;
import com.tormelin.reader.utils.AuthorizationUtil;
import com.tormelin.score.ScoreDialogHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActSettingLayoutBinding;

import app.callback.ResultCallback;

public class SettingActivity  extends BaseViewModelActivity<ActSettingLayoutBinding>
        implements View.OnClickListener {
    public static int settingRequestCode = 11121;
    public static int secondRequestCode = 11122;

    private void updateSubscribe(Response_3728 subscibeSwitch) {
        // A null response or any switch value other than 1 hides the panel.
        boolean needShow = subscibeSwitch != null && subscibeSwitch.settingSwitch == 1;

        if (binding != null && binding.panelSubscribe != null) {
            binding.panelSubscribe.setVisibility(needShow ? View.VISIBLE : View.GONE);
            if (needShow) {
                // The tag is set only when the panel is shown; onClick later runs it as an action
                // only if it is a String.
                binding.panelSubscribe.setTag(subscibeSwitch.cancelLink);
            }
        }
    }

    private void showCancellationDialog() {
        // Skips showing when the fragment manager is already destroyed, such as after the activity
        // has been torn down.
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // The factory returns no dialog when it is given a null context.
        DialogFragmentHelper.show(this, (context) -> {
                    if (context == null) {
                        return null;
                    }
                    return new AccountCancellationDialog();
        }, "calcellation");
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SettingActivity.class), settingRequestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_setting_layout;
    }

    @Override
    public void initView() {
        GradientDrawable shape = DrawableUtils.createRoundGradient(this, new int[]{Color.parseColor("#f52e69"), Color.parseColor("#ff2122")}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dipToPx(25));

        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.changeLogin, shape);
        binding.resetPassword.setOnClickListener(this);
        binding.changeLogin.setOnClickListener(this);
        binding.notifyGroup.setOnClickListener(this);
        binding.accountCancellation.setOnClickListener(this);
        binding.notification.setOnClickListener(this);
        binding.aboutUs.setOnClickListener(this);
        binding.teenMode.setOnClickListener(this);
        binding.rlScore.setOnClickListener(this);

        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();

        if(userInfoData != null && userInfoData.isSupportTeenMode()){
            binding.teenMode.setVisibility(View.VISIBLE);
        } else {
            binding.teenMode.setVisibility(View.GONE);
        }

        binding.panelSubscribe.setOnClickListener(this);
        // Only the weak reference is captured by the callback, so a slow reply does not hold the
        // activity in memory.
        final WeakReference<SettingActivity> activityRef = new WeakReference<>(this);
        SubscribeManager.querySubscribe(new ResultCallback<Response_3728>() {
            @Override
            public void onResult(Response_3728 data) {
                SettingActivity activity = activityRef.get();
                if (activity != null) {
                    activity.updateSubscribe(data);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started from change_login closes settings; other results are
        // ignored.
        if (requestCode == LoginActivity.loginRequestCode && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent;
        final int id = v.getId();
        if (id == R.id.reset_password) {
            ResetPasswordActivity.start(this);
        } else if (id == R.id.change_login) {
            LoginActivity.launchForResult(this);
        } else if (id == R.id.notify_group) {
            AuthorizationUtil.openNotificationSetting();
        } else if (id == R.id.account_cancellation) {
            showCancellationDialog();
        } else if (id == R.id.kf_phone) {
            intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the service number filled in but does not place
            // the call.
            intent.setData(Uri.parse("tel:" + (getString(R.string.service_phone_number))));
            startActivity(intent);
        } else if (id == R.id.copy_qq_num) {
            // The toast naming the copied value appears only when copy reports success; the same
            // holds for the email branch.
            if (copy(getString(R.string.qq_group_number))) {
                ToastUtil.showTextDefault(ResourceUtil.getFormattedString(R.string.copied_tip, getString(R.string.qq_group_number)));
            }
        } else if (id == R.id.notification) {
            NotificationSettingActivity.start(this);
        } else if (id == R.id.kf_email) {
            if (copy(getString(R.string.email_address))) {
                ToastUtil.showTextDefault(ResourceUtil.getFormattedString(R.string.copied_tip, getString(R.string.email_address)));
            }
        } else if (id == R.id.about_us) {
            AboutUsActivity.start(this);
        } else if (id == R.id.teen_mode) {
            TeenModeActivity.start(getActivity());
        } else if (id == R.id.rl_score) {
            ScoreDialogHelper.requestScoreWithType(this,1);
        } else if(id == R.id.panel_subscribe){
            // Runs the cancel link stored by updateSubscribe; a missing or non-String tag makes
            // the tap do nothing beyond tracking.
            Object tag = v.getTag();
            if(tag instanceof String){
                executeNdAction((String)tag);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //检测通知权限是否开启
        boolean notificationEnable = AuthorizationUtil.isNotificationEnabled();
        // The row shows only while notifications are off; because it is rechecked on each resume,
        // it hides after the user enables them in system settings and comes back.
        binding.notifyGroup.setVisibility(notificationEnable ? View.GONE : View.VISIBLE);
    }
}
