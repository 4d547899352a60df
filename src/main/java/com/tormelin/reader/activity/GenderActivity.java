/*
 * Lets the user pick male or female and saves the choice when the page closes. The user data from
 * UserViewModel preselects a row, where sex 1 is male and 2 is female. Clicks switch between the
 * two selection views. finish compares the selection with the loaded value and sends an update
 * only if it changed. If the user data has not arrived yet, finish retries itself up to three
 * times, one second apart, before closing without saving.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActGenderLayoutBinding;

public class GenderActivity extends BaseViewModelActivity<ActGenderLayoutBinding> implements View.OnClickListener {
    /**
     * Remaining delayed finish attempts while the user data is still null. With 3, the page closes
     * by the fourth call, about three seconds after the first.
     */
    private int retryCount = 3;

    static void applyGender(GenderActivity gender, boolean menSel) {
        gender.showGender(menSel);
    }

    private void showGender(boolean isMen) {
        // Keeps the two selection views mutually exclusive.
        binding.menSel.setSelected(isMen);
        binding.womenSel.setSelected(!isMen);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GenderActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_gender_layout;
    }

    @Override
    public void initView() {
        UserViewModel viewModel = getViewModel(UserViewModel.class);
        viewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData data) {
                // A sex of 0 or less leaves both rows unselected. finish then computes 0 and saves
                // nothing unless the user picks a row.
                if (data != null && data.sex > 0) {
                    boolean isMen = data.sex == 1;
                    applyGender(GenderActivity.this, isMen);
                }
            }
        });
        binding.genderMenLl.setOnClickListener(this);
        binding.genderWomenLl.setOnClickListener(this);
    }

    @Override
    public void finish() {
        UserViewModel viewModel = getViewModel(UserViewModel.class);
        UserInfoData data = viewModel.getUserData().getValue();
        if (data != null) {
            int old = data.sex;
            // Maps the selection back to the stored codes: men 1, women 2, neither 0.
            int sex = binding.menSel.isSelected() ? 1 : binding.womenSel.isSelected() ? 2 : 0;
            // Nothing is sent when there is no selection or when it matches the stored value.
            if (sex > 0 && old != sex) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(UserViewModel.SEX_KEY, String.valueOf(sex));
                viewModel.updateProfile(map);
            }
        } else {
            if(retryCount > 0) {
                // Each retry posts another finish call on the current thread's looper. The return
                // below keeps the activity open in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                retryCount -= 1;
                return;
            }
        }
        super.finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the two rows have this listener, so any tap that is not the men row selects women.
        showGender(R.id.gender_men_ll == v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
