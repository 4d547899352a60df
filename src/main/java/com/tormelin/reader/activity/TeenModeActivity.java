package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.Map;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActTeenModeLayoutBinding;

/**
 * The teen-mode page the settings open: shows whether teen mode is on for the signed-in user (icon,
 * status and button selected when it is). The button asks for the teen-mode password and turns
 * teen mode on or off on the account (a profile update); the server keeps the password and wants
 * it again to turn the mode off.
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
        getViewModel(UserViewModel.class).getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                boolean enabled = userInfoData != null && userInfoData.isEnableTeenMode();
                binding.teenIcon.setSelected(enabled);
                binding.teenModeStatus.setSelected(enabled);
                binding.teenModeStatus.setText(enabled ? R.string.teen_mode_on : R.string.teen_mode_off);
                binding.openBtn.setSelected(enabled);
                binding.openBtn.setText(enabled ? R.string.teen_mode_turn_off : R.string.teen_mode_turn_on);
            }
        });
        binding.openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPassword(!v.isSelected());
            }
        });
    }

    private void askPassword(final boolean turnOn) {
        final EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        password.setHint(R.string.teen_mode_password);
        new AlertDialog.Builder(this)
                .setTitle(turnOn ? R.string.teen_mode_turn_on : R.string.teen_mode_turn_off)
                .setView(password)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> switchTeenMode(turnOn, password.getText().toString()))
                .show();
    }

    private void switchTeenMode(boolean turnOn, String password) {
        final UserViewModel viewModel = getViewModel(UserViewModel.class);
        Map<String, String> map = new HashMap<>();
        map.put("TeenMode", turnOn ? "1" : "0");
        map.put("TeenPwd", password);
        viewModel.updateProfileWithCallback(map, new ActionCallback() {
            @Override
            public void onSuccess() {
                // The profile answer changes only the name and sex kept here: the account is read again.
                viewModel.loadUserInfo();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showTextDefault(msg);
            }
        });
    }
}
