/*
 * Shows a rounded dialog whose body text reports how many days an unlock lasts, styled for day or
 * night reading. initViews binds the layout, colors the background, title, button and body from
 * the day-mode flag in ReadSettings, and makes the button dismiss the dialog. showExpireInfo must
 * run after initViews because it writes through the binding; it picks the text by unlock type and
 * reports an exposure event. Destroying the fragment reports a separate click-position event,
 * however the dialog was closed.
 */
package com.tormelin.bookread.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tormelin.analytics.AnalyticsReporter;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ChapterExpireLayoutBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.content.response.GetBuyChaptersInfoResponse;

import view.util.ViewUtils;

public class ChapterExpireDialogFragment extends BaseDialogFragment {

    private View rootView;

    /**
     * Null until initViews runs, so any earlier showExpireInfo call would throw.
     */
    private ChapterExpireLayoutBinding binding;


    @Override
    public void initViews(View rootView) {

        binding = ChapterExpireLayoutBinding.bind(rootView);

        // Read once here, so switching reading mode while the dialog is open does not restyle it.
        boolean isDayMode = ReadSettings.getInstance().isDayMode();
        //设置全页面背景边框
        int bgColor = Color.parseColor(isDayMode ? "#ffffff" : "#3b3b3b");
        // The background keeps 8dp rounded corners in both modes; only the fill color changes.
        ViewUtils.setBackground(rootView, DrawableUtils.createRoundRectDrawable(getContext(), bgColor, DimenUtils.dp2px(8f)));

        int titleColor = Color.parseColor(isDayMode ? "#333333" : "#deffffff");
        binding.title.setTextColor(titleColor);

        int btnTextColor = Color.parseColor(isDayMode ? "#ffffff" : "#deffffff");
        binding.btn.setTextColor(btnTextColor);

        binding.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束弹窗
                try {
                    // Allowing state loss lets the tap close the dialog even after the host has
                    // saved its state, where a plain dismiss would throw; any other failure is
                    // logged so the tap cannot crash the reader.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    Logger.logException(e);
                }

            }
        });
        //按钮渐变背景
        int[] dayBtnColors = new int[] {Color.parseColor("#f52e69"), Color.parseColor("#ff2120")};
        int[] nightBtnColors = new int[] {Color.parseColor("#931c3e"), Color.parseColor("#991413")};

        // The button gets a left-to-right two-color gradient with 20dp corners, using the day or
        // night pair chosen above.
        GradientDrawable drawable = DrawableUtils.createGradientDrawable(getContext(), isDayMode ? dayBtnColors : nightBtnColors, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dp2px(20f));
        ViewUtils.setBackground(binding.btn, drawable);

        //弹窗文案颜色
        int textColor = Color.parseColor(isDayMode ? "#666666" : "#61ffffff");
        binding.content.setTextColor(textColor);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.chapter_expire_layout;
    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy on every destruction, whether the button, back press or host
        // closed the dialog.
        AnalyticsReporter.trackClickPosition(50390001L);
        super.onDestroy();
    }

    /**
     * Must be called after initViews, since it writes into the binding; a null response leaves the
     * dialog text unchanged and logs no exposure.
     */
    public void showExpireInfo(GetBuyChaptersInfoResponse.BuyChapterFromAd rewardExpiredData) {
        if (rewardExpiredData == null) {
            return;
        }
        // Sent only when there is data to show, and before the text is set.
        AnalyticsReporter.trackExposure(50390000L, null);

        //提示文案
        String content = ResourceUtil.getString(rewardExpiredData.unlockType == 0 ? R.string.chapter_expire_win_4 : R.string.chapter_expire_win_2, String.valueOf(rewardExpiredData.unlockExpireDays));
        // The text comes from chapter_expire_win_4 when unlockType is 0 and chapter_expire_win_2
        // for any other value, with the day count as a string argument; e.g. unlockType 1 and
        // unlockExpireDays 7 format chapter_expire_win_2 with "7".
        binding.content.setText(content);

    }
}
