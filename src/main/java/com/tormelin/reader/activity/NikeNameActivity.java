/*
 * Lets the user edit their nickname. The field is filled from the user data observed through
 * UserViewModel. The navigation bar's right button checks the trimmed text and submits it as a
 * profile update, and the remove button clears the field. The screen closes only after the update
 * reports success; on error the message is shown and the user can retry.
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
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActNikeNameLayoutBinding;

/**
 * @description: 昵称编辑
 */
public class NikeNameActivity extends BaseViewModelActivity<ActNikeNameLayoutBinding> implements View.OnClickListener {

    /**
     * Read once when the activity is constructed; the trimmed nickname length is compared against
     * it on submit.
     */
    private int maxNameLength = ResourceUtil.getInteger(R.integer.nick_name_max_length);

    public static void start(Activity act) {
        Intent intent = new Intent(act, NikeNameActivity.class);
        act.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_nike_name_layout;
    }


    @Override
    public void initViews() {
        binding.navigationBar.setUpRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Surrounding spaces are dropped before both checks and before sending, so input
                // of only spaces counts as empty.
                String nickName = binding.nikeName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.showTextDefault(getString(R.string.empty_nick_name));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (nickName.length() > maxNameLength) {
                    ToastUtil.showTextDefault(getString(R.string.sign_count_out_limit));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The update map carries only the nickname key, so only that profile field is
                // sent.
                Map<String, String> map = new HashMap<>();
                map.put(UserViewModel.NICKNAME_KEY, nickName);
                // The screen stays open until the callback arrives: success shows a toast and
                // finishes, while an error only shows the returned message.
                getViewModel(UserViewModel.class).updateProfileWithCallback(map, new ActionCallback() {
                    @Override
                    public void onError(String errMsg) {
                        ToastUtil.showTextDefault(errMsg);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.showTextDefault(getString(R.string.submit_successs));
                        finish();
                    }
                });
                // The click is recorded on every exit path, including the two early returns above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getViewModel(UserViewModel.class).getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                if (userInfoData != null) {
                    binding.nikeName.setText(userInfoData.nickName);
                    // Places the caret after the last non-space character of the loaded name; the
                    // trimmed length never exceeds the text length, so the index stays in range.
                    binding.nikeName.setSelection(binding.nikeName.getText().toString().trim().length());
                }
            }
        });
        binding.remove.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the remove view is registered with this listener, so the click clears the field
        // without checking the id.
        binding.nikeName.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
