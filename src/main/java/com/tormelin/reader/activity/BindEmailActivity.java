/*
 * Lets the user enter or change the email address on the account. The user-data observer fills the
 * field and locks it when a valid address is already stored, and emailFilled records this. The
 * navigation bar's right button submits the trimmed address only while the field is editable. The
 * change button is what makes the field editable again. The outcome comes back through
 * EmailViewModel's message LiveData, which hides the wait indicator and shows the message in a
 * dialog.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.dialog.ConfirmDialog;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.reader.user.EmailViewModel;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActBindEmailLayoutBinding;

public class BindEmailActivity extends BaseViewModelActivity<ActBindEmailLayoutBinding> {

    /**
     * Set once a stored address has been loaded. It is passed to submitEmail alongside the new
     * address.
     */
    private boolean emailFilled = false;
    /**
     * Holds the current result dialog, so a new message dismisses the previous dialog before
     * showing its own.
     */
    ConfirmDialog resultDialog = null;


    public static void start(Activity act) {
        Intent intent = new Intent(act, BindEmailActivity.class);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bind_email_layout;
    }

    @Override

    public void initView() {
        UserViewModel userInfoViewModel = itrAutoViewModel(UserViewModel.class);
        userInfoViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                String email = userInfoData.eMail;
                // Only a non-empty value containing "@" counts as a stored address. Anything else
                // leaves the field empty and editable.
                if (!TextUtils.isEmpty(email) && email.contains("@")) {
                    binding.emailEdit.setText(email);
                    emailFilled = true;
                    binding.btnShadow.setVisibility(View.VISIBLE);
                    binding.emailEdit.setEnabled(false);
                    // The unbound tip is shown when a stored address exists but emailBoundStatus
                    // is false.
                    if (!userInfoData.emailBoundStatus) {
                        binding.emailBindTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        EmailViewModel emailViewModel = itrAutoViewModel(EmailViewModel.class);

        emailViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // The wait indicator is hidden for every message, empty or not, because this
                // observer is how a submission's result arrives. onSuccess below does nothing.
                hideWait();
                if (!TextUtils.isEmpty(message)) {
                    if (resultDialog != null) {
                        resultDialog.dismiss();
                        resultDialog = null;
                    }
                    resultDialog = new ConfirmDialog(BindEmailActivity.this, message, ResourceUtil.getString(R.string.dialog_got_it));
                    // The dialog is shown only while the activity is still alive, so a message
                    // arriving during teardown creates it but never shows it.
                    if (!isFinishing() && !isDestroyed()) {
                        resultDialog.show();
                    }
                }
            }
        });

        binding.navigationBar.setUpRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {


                String email = binding.emailEdit.getText().toString().trim();

                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showTextDefault(getString(R.string.email_empty_tip));
                } else {
                    // A disabled field means a stored address the user has not chosen to change,
                    // so the tap submits nothing.
                    if (binding.emailEdit.isEnabled()) {
                        showWait();
                        emailViewModel.submitEmail(email, emailFilled, new ActionCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(String err) {
                                // An error hides the wait indicator here because no message may
                                // follow.
                                hideWait();
                            }
                        });
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        binding.changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                binding.emailEdit.setEnabled(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void finish() {
        // Hides the keyboard tied to the email field before the activity closes.
        KeyboardHelper.hideKeyboard(binding.emailEdit);
        super.finish();
    }
}
