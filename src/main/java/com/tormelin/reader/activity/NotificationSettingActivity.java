/*
 * Manages the daily sign-in reminder switch and a prompt to turn on system notifications. A tap on
 * the row or on the switch flips the switch, stores the choice in SignPreferences and sends it to
 * the server through updateSignStatus. When the request fails, the switch and preference are set
 * back. onResume checks the system notification state each time the screen returns, so the prompt
 * hides after the user enables notifications in the settings it opens.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.sign.SignPreferences;
import com.tormelin.reader.utils.AuthorizationUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActNotificationSettingLayoutBinding;

public class NotificationSettingActivity extends BaseViewModelActivity<ActNotificationSettingLayoutBinding> implements View.OnClickListener {

    public static void start(Activity act) {
        act.startActivity(new Intent(act, NotificationSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_notification_setting_layout;
    }


    @Override
    public void initViews() {
        // The starting state comes from the local preference, not from the server.
        binding.everydaySignSelected.setSelected(SignPreferences.isSignTipEnabled());
        binding.everydaySignSelected.setOnClickListener(this);
        binding.everydaySign.setOnClickListener(this);
        // Builds the prompt as the plain request text followed by the open-now text, with the
        // color span covering only the open-now part, from 0 to its full length.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        final SpannableString pressStr = new SpannableString(getString(R.string.open_now));
        pressStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.cor_FF5D5D)),
                0, pressStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(getString(R.string.pls_open_notification));
        spannableStringBuilder.append(pressStr);
        binding.toOpenNotification.setText(spannableStringBuilder);
        binding.toOpenNotification.setOnClickListener(this);
    }

    /**
     * Sends the switch state; the caller has already updated the switch and preference, so this
     * request only confirms or undoes that change.
     */
    public void updateSignStatus(boolean state) {
        ApiRequest request = new ApiRequest();
        // The boolean goes out as 1 for on and 0 for off.
        request.putParam("signPushStatus", state ? 1 : 0);
        // The same tag, 1303, builds the URL and is passed as the request code below.
        String url = request.buildUrlForTag(1303);
        HttpHelper.Companion.getHttpClient().newBuilder()
                .responseClass(Object.class)
                .url(url)
                .requestCode(1303)
                .callback(new HttpCallback<BaseData<Object>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Object> ndData) {
                        // On a response, the server's Description text is shown as a toast.
                        ToastUtil.showTextDefault(ndData.Description);
                    }

                    // On failure the local preference and the switch go back to their previous value.
                    @Override
                    public void onError(int p, @Nullable Throwable e) {
                        // Only undoes the change if the switch still shows the value this request
                        // sent. If the user tapped again meanwhile, the newer request owns the
                        // state. Example: sending true fails while the switch is still selected,
                        // so both are set back to false.
                        if (binding.everydaySignSelected.isSelected() == state) {
                            binding.everydaySignSelected.setSelected(!state);
                            SignPreferences.setSignTipEnabled(!state);
                        }
                    }
                }).execute();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.everyday_sign || id == R.id.everyday_sign_selected) {
            // Both the row and the switch itself toggle the same selected state.
            boolean selected = !binding.everydaySignSelected.isSelected();
            binding.everydaySignSelected.setSelected(selected);
            // The preference is written before the request goes out, so the local choice holds at
            // once and is undone only in onError.
            SignPreferences.setSignTipEnabled(selected);
            updateSignStatus(selected);
        } else if (id == R.id.to_open_notification) {
            AuthorizationUtil.openNotificationSetting();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume rather than once, because the user may have changed the
        // system setting on the settings screen this activity opens.
        if (AuthorizationUtil.isNotificationEnabled()) {
            binding.toOpenNotification.setVisibility(View.GONE);
        } else {
            binding.toOpenNotification.setVisibility(View.VISIBLE);
        }
    }
}
