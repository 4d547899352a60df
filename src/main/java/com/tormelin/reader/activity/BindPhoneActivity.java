/*
 * Binds a phone number to the account using an SMS verification code. The user-data observer
 * switches between the bound layout (phone shown and locked, plus a change button) and the unbound
 * layout (code row, help link and confirm button). Two text watchers keep phoneValid and codeValid
 * current, and updateConfirmEnabled turns the confirm button on only when both are true. onClick
 * dispatches by view id to request a code, submit the bind, show a help dialog or return to the
 * unbound layout.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.dialog.ConfirmDialog;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActBindPhoneLayoutBinding;

public class BindPhoneActivity extends BaseViewModelActivity<ActBindPhoneLayoutBinding> implements View.OnClickListener {


    /**
     * Both flags are false until their text watcher sees a long enough entry.
     */
    private boolean codeValid;
    private boolean phoneValid;
    /**
     * These are minimum lengths checked with >=, so longer entries also count as valid.
     */
    private int phoneLength = 11;
    private int codeLength = 6;
    /**
     * Intent extra key. When the extra is true, the real-name tip is shown.
     */
    public static String EXTRA_SHOW_REAL_NAME = "show_real_name";

    /**
     * In the bound layout the code row, help link and confirm button are hidden and the phone
     * field is locked. The unbound layout is the reverse.
     */
    private void updateBindViews(boolean isBinded) {
        binding.binded.setVisibility(isBinded ? View.VISIBLE : View.GONE);
        binding.changeTv.setVisibility(isBinded ? View.VISIBLE : View.GONE);
        binding.identifyingRl.setVisibility(isBinded ? View.GONE : View.VISIBLE);
        binding.noReceiveTv.setVisibility(isBinded ? View.GONE : View.VISIBLE);
        binding.confirmTv.setVisibility(isBinded ? View.GONE : View.VISIBLE);
        binding.phoneEt.setEnabled(!isBinded);
    }

    private void updateConfirmEnabled() {

        // For example, a phone entry of 11 characters with a code entry of 5 characters gives true
        // & false, so the button stays disabled.
        binding.confirmTv.setEnabled(phoneValid & codeValid);
    }

    public static void start(Activity act) {
        // Starts the screen without the real-name tip.
        BindPhoneActivity.start(act, false);
    }

    public static void start(Activity act, boolean showRealName) {
        Intent intent = new Intent(act, BindPhoneActivity.class);
        intent.putExtra(EXTRA_SHOW_REAL_NAME, showRealName);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bind_phone_layout;
    }

    @Override
    public void initView() {
        // setFlags replaces every paint flag with underline alone. The next line turns
        // anti-aliasing back on.
        binding.noReceiveTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.noReceiveTv.getPaint().setAntiAlias(true);

        UserViewModel userInfoViewModel = itrAutoViewModel(UserViewModel.class);

        userInfoViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                if (userInfoData != null) {
                    // The account counts as bound whenever the phone field is non-empty.
                    boolean isBinded = !TextUtils.isEmpty(userInfoData.phone);
                    //  已经绑定过来显示绑定之后的布局
                    updateBindViews(isBinded);
                    if (isBinded) {
                        binding.phoneEt.setText(userInfoData.phone);
                    }
                }
            }
        });


        binding.identifyingEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code is trimmed, so surrounding spaces do not count toward the minimum of 6.
                String cd = s.toString().trim();
                codeValid = cd.length() >= codeLength;
                updateConfirmEnabled();
            }
        });

        binding.phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ph = s.toString().trim();
                phoneValid = ph.length() >= phoneLength;
                updateConfirmEnabled();
            }
        });

        binding.realNameTip.setText(Html.fromHtml(getString(R.string.real_name_tip)));

        // When the extra is absent or false, the tip keeps the visibility set in the layout.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_REAL_NAME, false))
            binding.realNameTip.setVisibility(View.VISIBLE);

        binding.getIdentifyingTv.setOnClickListener(this);
        binding.confirmTv.setOnClickListener(this);
        binding.noReceiveTv.setOnClickListener(this);
        binding.changeTv.setOnClickListener(this);
        // Both flags are still false here, so the confirm button starts out disabled.
        updateConfirmEnabled();
    }

    @Override
    public void finish() {
        KeyboardHelper.hideKeyboard(binding.phoneEt);
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        UserViewModel userInfoViewModel;
        switch (v.getId()) {
            case R.id.confirm_tv:
                userInfoViewModel = itrAutoViewModel(UserViewModel.class);
                String phoneStr = binding.phoneEt.getText().toString();
                // Submits the code and phone as typed, without trimming. Only failures give
                // feedback, through a toast of the error text.
                userInfoViewModel.bindPhone(binding.identifyingEt.getText().toString(), phoneStr, new ActionCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String err) {
                        ToastUtil.showTextDefault(err);

                    }
                });
                break;
            case R.id.get_identifying_tv:
                userInfoViewModel = itrAutoViewModel(UserViewModel.class);
                // The trimmed phone must be non-empty before a code is requested. Its length is
                // not checked here.
                String phone = this.binding.phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone))
                    ToastUtil.showTextDefault(getString(R.string.phone_empty_tip));
                else {
                    userInfoViewModel.sendBindPhoneCode(phone, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.showTextDefault(getString(R.string.verify_code_sent));
                        }

                        @Override
                        public void onError(String err) {
                            ToastUtil.showTextDefault(err);
                        }
                    });
                }
                break;
            case R.id.no_receive_tv:
                // show dialog
                {
                    ConfirmDialog dialog = new ConfirmDialog(BindPhoneActivity.this, R.string.verify_code_not_received, R.string.dialog_ok);
                    // The help dialog is shown only while the activity is still alive.
                    if (!isFinishing() && !isDestroyed()) {
                        dialog.show();
                    }
                }
                break;
            case R.id.change_tv:
                // Returns to the unbound layout. Clearing the text fires the phone watcher, which
                // resets phoneValid and disables confirm.
                updateBindViews(false);
                binding.phoneEt.setText("");
                break;
            default:
                break;
        }
        // Tracking runs for every click, including ids that fall through to the default case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
