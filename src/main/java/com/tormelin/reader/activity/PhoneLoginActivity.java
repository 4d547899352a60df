/*
 * Phone-number login screen. The user enters a number and a second value in newPwdEt, can request
 * an SMS code with sendLoginSmsCode, and submits both through UserViewModel.loginWithPhone. Text
 * watchers keep accountValid and passwordValid in step with the two inputs, and onClick handles
 * the code request, login, help dialog, close and the switch to account/password login. On login
 * success, cached .txt files under the download storage path and the preview cache are cleared
 * before the activity returns RESULT_OK and finishes. Every finish goes through the overridden
 * finish, which hides the keyboard first.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.dialog.ConfirmDialog;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActLoginPhoneLayoutBinding;

public class PhoneLoginActivity extends BaseViewModelActivity<ActLoginPhoneLayoutBinding> implements View.OnClickListener {
    /**
     * Set by the account watcher, and true once the input holds at least accountMinLength
     * characters.
     */
    private boolean accountValid;
    private boolean passwordValid;
    /**
     * Minimum lengths used by the watchers are 11 characters for the account input and 6 for the
     * second input, and the lengths are counted without trimming.
     */
    private int accountMinLength = 11;
    private int passwordMinLength = 6;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_phone_layout;
    }

    @Override
    public void initView() {
        binding.accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, so a 10-character entry gives false and an
                // 11-character entry gives true, and refreshSubmitState is called after each
                // change.
                accountValid = s.toString().length() >= PhoneLoginActivity.this.accountMinLength;
                refreshSubmitState();
            }
        });

        binding.newPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the second input with the 6-character minimum: 5 characters give
                // false and 6 give true.
                passwordValid = s.toString().length() >= PhoneLoginActivity.this.passwordMinLength;
                refreshSubmitState();
            }
        });

        // Called once here so the initial state reflects the empty fields before any edit.
        refreshSubmitState();

        // Both inputs get the same rounded, stroked background built from select_area_bg with the
        // #eeeeee stroke color, and each call creates its own drawable so the two views do not
        // share one instance.
        GradientDrawable accountBg = DrawableUtils.createRoundRectWithStroke(this, ResourceUtil.getColor(R.color.select_area_bg),
                Color.parseColor("#eeeeee"), DimenUtils.dipToPx(1.5f), DimenUtils.dipToPx(20));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.accountEt, accountBg);

        GradientDrawable newPwdBg = DrawableUtils.createRoundRectWithStroke(this, ResourceUtil.getColor(R.color.select_area_bg),
                Color.parseColor("#eeeeee"), DimenUtils.dipToPx(1.5f), DimenUtils.dipToPx(20));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.newPwdEt, newPwdBg);

        binding.getPhoneCode.setOnClickListener(this);
        binding.confirmTv.setOnClickListener(this);
        binding.close.setOnClickListener(this);
        binding.accountPasswordLoginTv.setOnClickListener(this);
        binding.noReceiveTv.setOnClickListener(this);
    }

    private void refreshSubmitState() {
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the soft keyboard is dismissed on every exit path,
        // including close, the login-mode switch and login success.
        KeyboardHelper.hideKeyboard(binding.accountEt);
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens account/password login and closes this screen, so the two login screens do not
            // stack.
            case R.id.account_password_login_tv:
                LoginActivity.launchForResult(this);
                finish();
                break;
            case R.id.get_phone_code:
                // The number is trimmed, so input of only spaces counts as empty and gets the hint
                // toast instead of a request.
                String phone = binding.accountEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showTextDefault(getString(R.string.phone_code_hint));
                    // Early returns skip the tracking call at the end of onClick, so each one
                    // tracks the click itself.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Both outcomes only show a toast: the server message on error, or the success
                // string.
                getViewModel(UserViewModel.class).sendLoginSmsCode(phone, new ActionCallback() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showTextDefault(msg);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showTextDefault(PhoneLoginActivity.this.getString(R.string.get_phone_code_success));
                    }
                });
                break;
            case R.id.confirm_tv:
                final String account = binding.accountEt.getText().toString().trim();
                String pwd = binding.newPwdEt.getText().toString().trim();
                // The two checks run in order, so an empty account is reported before an empty
                // second field.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showTextDefault(getString(R.string.phone_code_hint));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showTextDefault(getString(R.string.phone_code_phone_error));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                getViewModel(UserViewModel.class).loginWithPhone(account, pwd, new ActionCallback() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showTextDefault(msg);
                    }

                    @Override
                    public void onSuccess() {
                        final WeakReference<PhoneLoginActivity> activityRef = new WeakReference<>(PhoneLoginActivity.this);
                        // Cleanup after a successful login runs in a Runnable handed to
                        // KotlinUtils, and only a weak reference to the activity is captured for
                        // the final step.
                        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 删除缓存里所有文本的数据
                                    String cachePath = StorageUtils.getStoragePath("download");
                                    File cacheDir = new File(cachePath);
                                    // Removes files ending in .txt from the download storage
                                    // directory, and PreviewCache is then cleared so no cached
                                    // text from before the login is reused.
                                    ClickUtils.deleteFilesBySuffix(cacheDir, ".txt");

                                    PreviewCache.clearPreviewCache();

                                    // If the cleanup throws, the catch below logs it and this post
                                    // never happens, so neither the toast nor RESULT_OK is
                                    // delivered.
                                    UiTasks.postIfActivityAlive(activityRef.get(), new Runnable() {
                                        @Override
                                        public void run() {
                                            PhoneLoginActivity activity = activityRef.get();
                                            // Checked again inside the posted task because the
                                            // activity may finish between posting and running.
                                            if (CommonUtils.isActivityFinishing(activity)) {
                                                return;
                                            }
                                            ToastUtil.showTextDefault(activity.getString(R.string.login_success));
                                            // RESULT_OK lets a caller that started this screen for
                                            // a result see that login succeeded.
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.no_receive_tv:
                final ConfirmDialog dialog = new ConfirmDialog(this, R.string.no_receive_sms, R.string.no_receive_sms_text);
                // The dialog is shown only while the activity is neither finishing nor destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    dialog.show();
                }
                break;
            case R.id.close:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
