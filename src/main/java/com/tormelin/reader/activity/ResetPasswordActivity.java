/*
 * Lets a user set a new password, entering the current one unless the account is flagged as an
 * auto account. Three TextWatchers each update a validity flag, and updateSubmitState combines the
 * flags to enable the confirm button. The user-data observer may hide the old-password row and
 * mark that field valid in advance. onViewClicked checks the inputs again, sends them through
 * UserViewModel.changePassword, and closes the screen on success.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.viewmodel.ActionCallback;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActResetPasswordBinding;

public class ResetPasswordActivity extends BaseViewModelActivity<ActResetPasswordBinding> {

    /**
     * Validity flags for the three fields; all three must be true before the confirm button is
     * enabled.
     */
    boolean oldPwdValid = false;
    boolean newPwdValid = false;
    boolean newPwdAgainValid = false;

    /**
     * Minimum length checked by the watchers; onViewClicked applies the same minimum as the
     * literal 6.
     */
    private int minPasswordLength = 6;

    /**
     * Shrinks all three hints to 12sp when the new-password hint would take more than one line.
     */
    private void setupHints() {
        final String hint = ResourceUtil.getString(R.string.tip_input_new_pwd);
        // Posted so it runs after layout, when getMeasuredWidth gives the real field width instead
        // of 0.
        binding.newPwdEt.post(new Runnable() {
            @Override
            public void run() {
                // The screen may already be torn down by the time the posted runnable runs.
                if (binding == null || binding.newPwdEt == null) {
                    return;
                }
                // Lays out the hint with the field's own paint and width to count how many lines
                // it would need.
                StaticLayout staticLayout = StaticLayout.Builder
                        .obtain(hint, 0, hint.length(), binding.newPwdEt.getPaint(),
                                binding.newPwdEt.getMeasuredWidth()).build();
                if (staticLayout.getLineCount() > 1) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                            ResourceUtil.getString(R.string.tip_input_new_pwd));
                    // AbsoluteSizeSpan(12, true) sets the size in dip, and the span covers the
                    // whole hint.
                    stringBuilder
                            .setSpan(new AbsoluteSizeSpan(12, true), 0, stringBuilder.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.newPwdEt.setHint(stringBuilder);
                    stringBuilder = new SpannableStringBuilder(
                            ResourceUtil.getString(R.string.tip_input_new_pwd_again));
                    stringBuilder
                            .setSpan(new AbsoluteSizeSpan(12, true), 0, stringBuilder.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.newPwdAgainEt.setHint(stringBuilder);
                    stringBuilder = new SpannableStringBuilder(
                            ResourceUtil.getString(R.string.tip_input_old_pwd_hint));
                    stringBuilder
                            .setSpan(new AbsoluteSizeSpan(12, true), 0, stringBuilder.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.oldPwdEt.setHint(stringBuilder);
                }
            }
        });
    }


    private  void updateSubmitState(){
        //根据三个输入框的有效性设置确认按钮是否可点击
        boolean isButtonEnable = newPwdValid&newPwdAgainValid&oldPwdValid;
        // The non-short-circuit & still evaluates all three flags, which gives the same result as
        // &&.
        binding.confirmTv.setEnabled(isButtonEnable);
        // The shadow shows only while the button is enabled. INVISIBLE keeps its layout space, so
        // the layout does not shift.
        binding.btnShadow.setVisibility(isButtonEnable? View.VISIBLE:View.INVISIBLE);
    }


    public static void start(Activity act) {
        Intent intent = new Intent(act, ResetPasswordActivity.class);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reset_password;
    }

    @Override
    public void initView() {
        getViewModel(UserViewModel.class).getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                if (userInfoData != null) {
                    // Auto accounts have no old password, so the row is hidden and the field
                    // counts as valid.
                    if (userInfoData.isAutoAccount) {
                        binding.oldPwdRl.setVisibility(View.GONE);
                        oldPwdValid = true;
                    }
                    binding.curAccount.setText(getString(R.string.tips_reset_account, userInfoData.account));
                }
            }
        });

        binding.oldPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While the row is hidden, the flag set by the user-data observer is kept.
                if (binding.oldPwdRl.getVisibility() == View.VISIBLE){
                    // This length is not trimmed, unlike the two new-password fields.
                    oldPwdValid = editable.toString().length()>= minPasswordLength;
                }
                updateSubmitState();
            }
        });
        binding.newPwdAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the trimmed length, so "  abc  " counts as 3 and fails the minimum of 6.
                newPwdAgainValid = editable.toString().trim().length() >= minPasswordLength;
                updateSubmitState();
            }
        });
        binding.newPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                newPwdValid = editable.toString().trim().length() >= minPasswordLength;
                updateSubmitState();
            }
        });
        // The first call disables the button, since all three fields start empty.
        updateSubmitState();

        setupHints();
    }

    @Override
    public void finish() {
        // Hides the keyboard on every way out of the screen, not only after a successful change.
        KeyboardHelper.hideKeyboard(binding.newPwdEt);
        super.finish();
    }

    /**
     * Checks run in this order: old password present (unless auto account), both new fields
     * non-blank, fields equal, then length. The first failure shows a toast and stops.
     */
    public void onViewClicked(View view) {
        UserViewModel userViewModel = getViewModel(UserViewModel.class);
        UserInfoData userInfoData = userViewModel.getUserData().getValue();
        // Without user data the account type is unknown, so nothing is sent.
        if (userInfoData == null) {
            return;
        }
        String oldPwdStr = binding.oldPwdEt.getText().toString();
        if (!userInfoData.isAutoAccount && TextUtils.isEmpty(oldPwdStr)) {
            ToastUtil.showTextDefault(getString(R.string.tip_input_old_pwd));
            return;
        }
        String newPwdStr = binding.newPwdEt.getText().toString();
        // The blank checks use trimmed text, but the equality check below compares untrimmed text,
        // so trailing spaces must match in both fields.
        if (TextUtils.isEmpty(newPwdStr.trim()) || TextUtils
                .isEmpty(binding.newPwdAgainEt.getText().toString().trim())) {
            ToastUtil.showTextDefault(getString(R.string.tip_input_all_pwd));
            return;
        } else if (!newPwdStr.equals(binding.newPwdAgainEt.getText().toString())) {
            ToastUtil.showTextDefault(getString(R.string.tips_error_pwd_two));
            return;
        } else if (newPwdStr.length() < 6) {
            ToastUtil.showTextDefault(getString(R.string.tips_error_pwd_three));
            return;
        }
        // The untrimmed strings are sent. On error the returned message is shown as a toast and
        // the screen stays open.
        userViewModel.changePassword(oldPwdStr, newPwdStr, new ActionCallback() {
            @Override
            public void onSuccess() {
                KeyboardHelper.hideKeyboard(ResetPasswordActivity.this);

                ToastUtil.showTextDefault(getString(R.string.tips_change_pwd_success));
                finish();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showTextDefault(errMsg);
            }
        });

    }
}
