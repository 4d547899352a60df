/*
 * Shows a half-screen purchase button for a HalfScreenModel. hasData admits only style 6 models
 * whose button style has a non-blank title. onInflated looks up the text views and makes the whole
 * view clickable, and onBind fills the texts and reports a fixed position code. A click reports
 * the same code as an action and passes a ReadEventInfo, built from the button's link and href, to
 * the paragraph's onConfirm. onThemeRefresh repaints the discount badge and the button gradient
 * for day or night.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tormelin.beandata.response.HalfScreenBtnStyle;
import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BatchBuyHelper;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HalfScreenButtonHolder extends BasePayHolder<HalfScreenModel> implements View.OnClickListener{

    TextView titleText;
    TextView coinText;
    TextView chapterText;
    TextView originText;
    TextView discountText;


    public HalfScreenButtonHolder(ViewStub viewStub) {
        super(viewStub);
    }

    private void updateBackground() {
        if (!isVisible()) {
            return;
        }

        ReadSettings readSettings = ReadSettings.getInstance();
        boolean isYeMode = readSettings.isNightMode();
        // The colour pair is chosen by night mode and drawn from top-left to bottom-right.
        GradientDrawable gradientDrawable = DrawableUtils.createGradient(view.getContext(), isYeMode ?
                new int[]{android.graphics.Color.parseColor("#ffe3b9"), android.graphics.Color.parseColor("#ffc684")}
                : new int[]{android.graphics.Color.parseColor("#b2a083"), android.graphics.Color.parseColor("#a9804f")}, GradientDrawable.Orientation.TL_BR);
        float dp = ReaderUtils.dpToPxInt(11);
        // Corner radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // Every corner is rounded by 11dp except the bottom-left, which stays square.
        gradientDrawable.setCornerRadii(new float[]{dp, dp, dp, dp, dp, dp, 0, 0});
        discountText.setBackground(gradientDrawable);

        applyButtonBackground(view);
    }

    @Override
    protected void onBind(View view, HalfScreenModel halfScreenModel) {
        // Returns without touching the views when any level of the model is missing, leaving the
        // earlier texts in place and reporting nothing.
        if (halfScreenModel == null || halfScreenModel.data == null || halfScreenModel.data.halfScreenBtn == null) {
            return;
        }
        HalfScreenBtnStyle halfScreenBtn = halfScreenModel.data.halfScreenBtn;
        titleText.setText(halfScreenBtn.title);
        coinText.setText(halfScreenBtn.price);
        chapterText.setText(halfScreenBtn.unLockStr);

        // Original price and discount are each shown only when non-blank; a blank value hides the
        // view so no empty struck-through label or badge remains.
        boolean showOrigin = !StringUtils.isBlank(halfScreenBtn.originalPrice);
        originText.setVisibility(showOrigin ? View.VISIBLE : View.GONE);
        if (showOrigin) {
            originText.setText(halfScreenBtn.originalPrice);
        }

        boolean showDiscount = !StringUtils.isBlank(halfScreenBtn.discount);
        discountText.setVisibility(showDiscount ? View.VISIBLE : View.GONE);
        if (showDiscount) {
            discountText.setText(halfScreenBtn.discount);
        }
        reportPosition(50500700L);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        reportPositionAction(50500700L);
        if (data != null && data.data != null) {
            // index carries the model style, title the button link and content its href, and
            // payInfo is an empty BatchBuyInfo. When no paragraph is attached nothing is
            // confirmed, but the click is still reported and tracked.
            ReadEventInfo readEventInfo = new ReadEventInfo();
            readEventInfo.index = data.style;
            readEventInfo.title = data.data.halfScreenBtn.link;
            readEventInfo.content = data.data.halfScreenBtn.href;
            readEventInfo.payInfo = new BatchBuyHelper.BatchBuyInfo();

            if (payInfoParagraph != null) {
                payInfoParagraph.onConfirm(readEventInfo);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected boolean hasData(HalfScreenModel halfScreenModel) {
        if(halfScreenModel == null) {
            return false;
        }

        // Any style other than 6 counts as no data.
        if (halfScreenModel.style != 6) {
            return false;
        }

        if(halfScreenModel.data == null || halfScreenModel.data.halfScreenBtn == null || StringUtils.isBlank(halfScreenModel.data.halfScreenBtn.title)) {
            return false;
        }

        return true;
    }

    @Override
    protected void onInflated(View view) {
        view.getContext();

        titleText = view.findViewById(R.id.title);
        coinText = view.findViewById(R.id.coin);
        chapterText = view.findViewById(R.id.chapter);
        originText = view.findViewById(R.id.origin);
        discountText = view.findViewById(R.id.discount);

        // The strike-through is set once at inflation and applies to every later original-price
        // text.
        originText.getPaint().setStrikeThruText(true);
        view.setOnClickListener(this);
    }

    @Override
    public void onThemeRefresh() {
        updateBackground();
    }
}
