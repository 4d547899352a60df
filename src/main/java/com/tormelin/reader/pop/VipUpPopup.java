/*
 * Builds a popup that compares vip and svip remaining days, upgrade months and end times from a
 * Response_10301.VipUpSvip, then places it above an anchor view. The constructor fills each holder
 * text view from a string template, wraps the numbers in colored font markup rendered by
 * Html.fromHtml, and hides end-time rows whose source value is empty. A tap anywhere on the
 * content dismisses it. The constructor then measures the content at 70% of screen width and
 * stores its height, which showAboveAnchor needs to place the popup's bottom edge.
 */
package com.tormelin.reader.pop;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.utils.HtmlUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;

public class VipUpPopup extends EnterAnimPopup<VipUpPopup.VipUpPopupHolder> {

    /**
     * Both are set once in the constructor; height is the measured content height that
     * showAboveAnchor subtracts from the anchor's top.
     */
    int height;
    int width;

    public VipUpPopup(Activity activity, Response_10301.VipUpSvip data) {
        super(activity);

        VipUpPopupHolder holder = getViewHolder();
        // The same discount_end1 template serves both the vip and svip day counts, each number
        // rendered in the #d27900 color.
        String countDayXml = ResourceUtil.getString(R.string.discount_end1);
        holder.vipEndDay.setText(
                Html.fromHtml(StringFormatter.format(countDayXml, HtmlUtils.fontWithColor(String.valueOf(data.vipEndDay), "#d27900")))
        );
        holder.svipEndDay.setText(
                Html.fromHtml(StringFormatter.format(countDayXml, HtmlUtils.fontWithColor(String.valueOf(data.svipEndDay), "#d27900")))
        );

        String vipUpMonth = ResourceUtil.getString(R.string.discount_end2);
        holder.vipUpMonth.setText(
                Html.fromHtml(StringFormatter.format(vipUpMonth, HtmlUtils.fontWithColor(String.valueOf(data.vipUpMonth), "#d27900")))
        );

        // The end-time row is hidden when the response has no vip end time, and the text is set in
        // either case.
        holder.vipEndTime.setVisibility(TextUtils.isEmpty(data.vipEndTime) ? View.GONE : View.VISIBLE);
        holder.vipEndTime.setText(StringFormatter.format(ResourceUtil.getString(R.string.discount_end3),
                DateUtils2.formatSmart(data.vipEndTime))
        );

        holder.svipEndTime.setVisibility(TextUtils.isEmpty(data.svipEndTime) ? View.GONE : View.VISIBLE);
        holder.svipEndTime.setText(StringFormatter.format(ResourceUtil.getString(R.string.discount_end3),
                DateUtils2.formatSmart(data.svipEndTime))
        );

        // Joins the two day counts into one colored range: vipEndDay 3 and svipEndDay 10 give
        // "3-10", filled into discount_end4 together with the colored month count.
        String dayRange = HtmlUtils.fontWithColor(data.vipEndDay + "-" + data.svipEndDay, "#d27900");
        holder.combinedDays.setText(Html.fromHtml(
                StringFormatter.format(ResourceUtil.getString(R.string.discount_end4), dayRange, HtmlUtils.fontWithColor(String.valueOf(data.vipUpMonth), "#d27900")))
        );

        View contentView = getContentView();
        contentView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7F);
        // A height spec of 0 is UNSPECIFIED mode with size 0, so the content takes its natural
        // height for the exact 70% width.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        height = contentView.getMeasuredHeight();
        // Only the width is fixed on the popup; the measured height is kept for positioning.
        setWidth(width);
    }

    @Override
    protected VipUpPopupHolder createViewHolder() {
        return new VipUpPopupHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.vip_diff_pop, null);
    }

    /**
     * The x offset of 15% of screen width centers the 70%-wide popup. The y value puts its bottom
     * 11dp above the anchor's top: with the anchor at y 1500, height 400 and a density of 3, y =
     * 1500 - 400 - 33 = 1067. Nothing is shown when no live activity is found from the popup's
     * context.
     */
    public void showAboveAnchor(View anchor) {
        Activity activity = findActivity(context);
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.15F),
                    locations[1] - height - DimenUtils.dipToPx(11.0F));
        }
    }

    public final static class VipUpPopupHolder implements AbsPopupWindow.ViewBinder {
        TextView vipEndDay;
        TextView svipEndDay;
        TextView vipEndTime;
        TextView svipEndTime;
        TextView vipUpMonth;
        TextView combinedDays;

        @Override
        public void bind(View view) {
            vipUpMonth = view.findViewById(R.id.vip_up_month);
            vipEndTime = view.findViewById(R.id.vip_end_time);
            svipEndTime = view.findViewById(R.id.svip_end_time);
            svipEndDay = view.findViewById(R.id.svip_end_day);
            vipEndDay = view.findViewById(R.id.vip_end_day);
            combinedDays = view.findViewById(R.id.combined_days);
        }
    }
}
