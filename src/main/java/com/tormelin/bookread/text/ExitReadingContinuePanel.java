/*
 * Shows an optional "continue" panel inside the exit-reading popup, driven by a Response_400262.
 * The ViewStub is inflated only the first time a response asks for the panel. At that point
 * initViews themes the tree and wires the action button once. Later calls only toggle visibility
 * and refill the texts. showResponse stores the action link as a tag on the button, and the click
 * listener reads it back, runs it through NdActionExecutor, then calls the listener's onCancel.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tormelin.beandata.read.Response_400262;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ExitReadingLayoutContineBinding;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;

public class ExitReadingContinuePanel {
    /**
     * Null until the stub is first inflated.
     */
    View root = null;
    ViewStub stub = null;
    /**
     * Stays null if no response has ever asked for the panel, and then showResponse changes
     * nothing on screen.
     */
    ExitReadingLayoutContineBinding binding = null;


    private ExitReadingPopupWindow.ExitReadingListener listener;

    public ExitReadingContinuePanel(View parent, ExitReadingPopupWindow.ExitReadingListener l){
        // The parent must contain panel_continue_stub; the stub is only looked up here and
        // inflated later.
        stub = (ViewStub) parent.findViewById(R.id.panel_continue_stub);
        listener = l;
    }

    /**
     * Needs root and binding to be set, so it is called once, right after inflation.
     */
    private void initViews() {
        boolean isDay = ReadSettings.getInstance().isDayMode();
        // 获取 context
        final Context context = root.getContext();
        // Theme index 0 for day and 1 for night, applied only here, using the mode at inflation
        // time.
        ThemeTagApplier.applyToTree(root, isDay ? 0 : 1);

        ViewStyleHelper.setRoundedOutlineDp(binding.action,16f);
        ViewStyleHelper.setRoundedOutlineDp(binding.addPoints,13f);
        ViewStyleHelper.setRoundedOutlineDp(root,8f);

        binding.action.setOnClickListener(v -> {
            // Link stored by showResponse; a blank link skips the action but still reaches
            // onCancel.
            String data = (String) v.getTag(R.id.style_click_wrap_data);
            if(!StringUtils.isBlank(data)) {
                NdActionExecutor.with(context).execute(data);
            }

            // Runs on every click, with or without a link.
            if(listener != null){
                listener.onCancel();
            }
        });
    }

    public void showResponse(Response_400262 responseData) {
        Response_400262.JiFenInfo info = responseData == null ? null : responseData.jiFenInfo;
        // Shown only when jiFenInfo exists and showType is 1; for example, showType 2 or a null
        // response hides the panel.
        boolean isShow = info != null && responseData.showType == 1;
        if(isShow && root == null) {
            // 确保视图存在
            root = stub.inflate();
            binding = ExitReadingLayoutContineBinding.bind(root);
            initViews();
        }
        // A hide request before the first inflation does nothing, because there is no view to
        // hide.
        if(binding != null ){
            binding.getRoot().setVisibility(isShow ? View.VISIBLE: View.GONE);

            if(isShow) {

                boolean isDay = ReadSettings.getInstance().isDayMode();
                // 设置数据
                Context context = binding.getRoot().getContext();
                // The title goes through TextSpanHelper.colorIntegers with the highlight colour
                // for the current day or night mode.
                binding.title.setText(TextSpanHelper.colorIntegers(context, info.title, ResourceUtil.getColor(isDay?  R.color.high_light_text_color: R.color.high_light_text_color_night)));
                binding.msg.setText(info.subTitle);

                // A blank addReward hides the points badge instead of showing empty text.
                boolean  hasPoint = !StringUtils.isBlank(info.addReward);

                binding.addPoints.setVisibility(hasPoint?View.VISIBLE: View.GONE);
                if(hasPoint){
                    binding.addPoints.setText(info.addReward);
                }


                // Read back in the click listener, so each shown response replaces the previous
                // link.
                binding.action.setTag(R.id.style_click_wrap_data, info.link);
            }
        }
    }

}
