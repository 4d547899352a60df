/*
 * Five views share one onClick that dispatches on the view id: close, submit, switch to phone
 * sign-in, or open the agreement or privacy page in the in-app browser. Submitting checks both
 * fields, shows a wait indicator and hands the credentials to UserViewModel. Its callback hides
 * the indicator, then either finishes the screen or toasts the message. Callers that want the
 * result use launchForResult and match loginRequestCode.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.webview.BrowserLauncher;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActLoginLayoutBinding;

/**
 * Sign-in with account and password (protocol 6010); a successful sign-in ends the screen with
 * RESULT_OK. The phone entry switches to PhoneLoginActivity.
 */
public class LoginActivity extends BaseViewModelActivity<ActLoginLayoutBinding> implements View.OnClickListener {
    /**
     * This is also the request code given to startActivityForResult, so the caller's
     * onActivityResult can recognise this screen.
     */
    public static final int loginRequestCode = 6010;

    /**
     * Plain start, so no caller receives the result set on success.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void launchForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), loginRequestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_layout;
    }

    @Override
    public void initView() {
        binding.close.setOnClickListener(this);
        binding.confirmTv.setOnClickListener(this);
        binding.phoneLoginTv.setOnClickListener(this);
        binding.userAgreement.setOnClickListener(this);
        binding.privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            finish();
        } else if (id == R.id.confirm_tv) {
            login();
        } else if (id == R.id.phone_login_tv) {
            PhoneLoginActivity.launch(this);
            // Finishing hands the task to the phone screen; a launchForResult caller gets
            // RESULT_CANCELED from this finish, since no result was set.
            finish();
        } else if (id == R.id.user_agreement) {
            // Both links append client_proid from AppConfig.productX and a fixed mt=4 query
            // parameter.
            BrowserLauncher.open(this, AppConfig.userProtocolUrl + "?client_proid=" + AppConfig.productX + "&mt=" + 4);
        } else if (id == R.id.privacy) {
            BrowserLauncher.open(this, AppConfig.privacyUrl + "?client_proid=" + AppConfig.productX + "&mt=" + 4);
        }
    }

    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String account = binding.accountEt.getText().toString().trim();
        String password = binding.newPwdEt.getText().toString();
        // The check runs after trimming, so an account of only spaces is rejected before any
        // request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.showTextDefault(getString(R.string.login_empty_tip));
            return;
        }
        showWait();
        getViewModel(UserViewModel.class).loginWithPassword(account, password, new ActionCallback() {
            @Override
            public void onSuccess() {
                // The wait indicator is hidden on both callback paths, so it does not stay up
                // after the request ends.
                hideWait();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String msg) {
                hideWait();
                ToastUtil.showTextDefault(msg);
            }
        });
    }
}
