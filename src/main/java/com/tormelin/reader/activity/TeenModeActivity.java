package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.user.UserManager;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActTeenModeLayoutBinding;

/**
 * The teen-mode page the settings open: shows whether teen mode is on for the signed-in user (icon,
 * status and button selected when it is). Switching it is the account's server-side setting, which
 * no request in the tree names, so the button closes the page like TeenModeTipActivity's.
 */
public class TeenModeActivity extends BaseViewModelActivity<ActTeenModeLayoutBinding> {

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, TeenModeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_teen_mode_layout;
    }

    @Override
    public void initView() {
        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
        boolean enabled = userInfoData != null && userInfoData.isEnableTeenMode();
        binding.teenIcon.setSelected(enabled);
        binding.teenModeStatus.setSelected(enabled);
        binding.openBtn.setSelected(enabled);
        binding.openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
