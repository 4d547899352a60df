/*
 * Builds and shows a non-dismissable agreement dialog whose tips text comes from an HTML string
 * resource, with tagged spans that open the privacy or user-protocol page. Either button dismisses
 * the dialog and reports to the optional listener. Agreeing also stores AGREED_KEY as true. Before
 * the dialog is shown, the content is measured at full screen width, and the tips view is shrunk
 * if needed so the whole dialog fits within five-sixths of the screen height.
 */
package com.tormelin.reader.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.reader.R;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 显示隐私政策对话框
 */
public class CommentDialog {

    /**
     * This class only writes this key, as true when the user agrees.
     */
    public final static String AGREED_KEY = "hasAgreeCommentOnDialog";

    public static void showCommentDialog(final Activity activity, final CommentDialogListener listener) {
        final View customView = LayoutInflater.from(activity).inflate(R.layout.activity_comment, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        TextView tvTips = (TextView) customView.findViewById(R.id.tv_tips);
        TextView tv_agree_no = (TextView) customView.findViewById(R.id.tv_agree_no);
        TextView tv_agree = (TextView) customView.findViewById(R.id.tv_agree);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both buttons share this listener. The id switch runs only when
                // ClickUtils.isRapidClick returns true for this view's hash with a 1000 ms window,
                // but the SensorsData click tracking below runs on every click.
                if (ClickUtils.isRapidClick(v.hashCode(), 1000)) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.tv_agree_no:
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onDisagree();
                            }
                            break;
                        case R.id.tv_agree:
                            // The preference is written only when AppPrefs.available; the dialog
                            // still closes and onAgree still fires when it is not.
                            if (AppPrefs.available)
                                AppPrefs.getEditor().putBoolean(AGREED_KEY, true);
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onAgree();
                            }
                            break;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        tv_agree_no.setOnClickListener(onClickListener);
        tv_agree.setOnClickListener(onClickListener);

        String text = AppContext.getContext().getResources().getString(R.string.lock_stopdialog);
        // The resource text is null-guarded and one hex colour is swapped before parsing.
        // FontColorTagHandler reports each tag click with an id: 1 opens the privacy URL and 2
        // opens the user-protocol URL, each with client_proid and mt query parameters appended.
        tvTips.setText(Html.fromHtml((text == null ? "" : text).replace("#4e9fff", "#FE232A"), null, new FontColorTagHandler(new FontColorTagHandler.OnTagClickListener() {
            @Override
            public void onTagClick(View v, int id) {
                if (ClickUtils.isRapidClick(v.hashCode(), 1000)) {
                    if (id == 1) {
                        BrowserLauncher.open(activity, AppConfig.privacyUrl + "?client_proid=" +
                                AppConfig.productId + "&mt=4");
                    } else if (id == 2) {
                        BrowserLauncher.open(activity, AppConfig.userProtocolUrl + "?client_proid=" +
                                AppConfig.productId + "&mt=4");
                    }
                }
            }
        })));
        tvTips.setFocusable(false);
        // LinkMovementMethod makes the clickable spans respond to taps, and the transparent
        // highlight hides the pressed-span background.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));

        tv_agree.setText(AppContext.getContext().getResources().getString(R.string.lock_agree));
        tv_agree_no.setText(AppContext.getContext().getResources().getString(R.string.lock_disagree));

        try {
            int[] screenSize = CommonUtils.getScreenSize(activity);
            int screenWidth = screenSize[0];
            // The height limit is five-sixths of the screen; for example, a 2400 px tall screen
            // gives 2400*5/6 = 2000 px.
            int screenHeight = screenSize[1] * 5 / 6;
            // Width is fixed to the screen and height is left unspecified, so getMeasuredHeight
            // gives the content's full natural height.
            customView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int contentHeight = customView.getMeasuredHeight();
            int tipsHeight = tvTips.getMeasuredHeight();
            int exceedHeight = contentHeight - screenHeight;
            if (exceedHeight > 0) {//如果内容超过最大值,则对内容部分进行调整
                // Only the tips view absorbs the overflow. For example, with content 2300 px,
                // limit 2000 and tips 1500, the tips height is set to 1500-300 = 1200.
                tvTips.getLayoutParams().height = (tipsHeight - exceedHeight);
            }

            dialog.setContentView(customView);
        } catch (Exception e) {
            Logger.logException(e);
        }

        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token, so
        // show is skipped in that case.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Each callback fires after the dialog has been dismissed by the matching button.
     */
    public interface CommentDialogListener {
        void onDisagree();

        void onAgree();
    }
}
