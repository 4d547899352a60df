/*
 * This screen keeps no state. start ignores a null activity, and initView gives the close, know
 * and toOpen views one listener that only finishes the screen.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormelin.commonlib.common.BaseViewModelActivity;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActTeenModeTipLayoutBinding;

/**
 * The teen-mode tip the bookstore shows once when the user data asks for it; each button closes
 * it.
 */
public class TeenModeTipActivity extends BaseViewModelActivity<ActTeenModeTipLayoutBinding> {

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, TeenModeTipActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_teen_mode_tip_layout;
    }

    @Override
    public void initView() {
        // One listener instance serves all three buttons, and each of them simply dismisses the
        // tip.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        binding.close.setOnClickListener(close);
        binding.know.setOnClickListener(close);
        binding.toOpen.setOnClickListener(close);
    }
}
