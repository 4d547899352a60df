/*
 * Shows a chapter gift option in the chapter purchase block, only for data of style 3 whose gift
 * response has useExclusivelyGift set. onBind fills in the title and balance, and shows the tip
 * icon only when a description exists. Tapping the icon opens a popup with that description, and
 * tapping anywhere else on the block passes a confirm event to payInfoParagraph. onThemeRefresh
 * paints a day or night gradient background.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.response.ChapterExclusivelyGiftResponse;
import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.ArrowMessagePopup;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 購買章節-章節禮金
 */
public class ChapterGiftHolder extends BasePayHolder<HalfScreenModel> implements View.OnClickListener {

    TextView titleView;
    TextView balanceView;
    ImageView tipView;

    public ChapterGiftHolder(ViewStub view) {
        super(view);
    }

    @Override
    protected void onBind(View view, HalfScreenModel data) {
        // Reads the stored this.data rather than the parameter, and reports nothing when the model
        // or its inner data is missing.
        if (this.data == null || this.data.data == null)
            return;

        ChapterExclusivelyGiftResponse giftResponse = this.data.data.chapterExclusivelyGiftResponse;
        if (giftResponse != null) {
            titleView.setText(giftResponse.exclusivelyGiftStr);
            balanceView.setText(giftResponse.surplus);

            boolean isBlank = StringUtils.isBlank(giftResponse.description);
            tipView.setVisibility(isBlank ? View.GONE : View.VISIBLE);
        }
        // Runs even when the gift response is null, and uses the same id that onClick passes to
        // reportPositionAction.
        reportPosition(50500400L);
    }

    @Override
    protected boolean hasData(HalfScreenModel model) {
        // All five checks must pass, and a missing link in the chain makes hasData false instead
        // of throwing.
        return model != null && model.style == 3 && model.data != null && model.data.chapterExclusivelyGiftResponse != null && model.data.chapterExclusivelyGiftResponse.useExclusivelyGift;
    }

    @Override
    protected void onInflated(View view) {
        titleView = (TextView) findView(R.id.coupon_title);
        balanceView = (TextView) findView(R.id.coupon_balance);
        tipView = (ImageView) findView(R.id.coupon_tip);

        // Both the whole block and the tip icon route to onClick, which tells them apart by view
        // id.
        view.setOnClickListener(this);
        tipView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_tip) {
            // The popup is built with the current day-mode flag and shown at a 20dp offset from
            // the icon.
            ArrowMessagePopup arrowMessagePopup = new ArrowMessagePopup(v.getContext(), data.data.chapterExclusivelyGiftResponse.description, ReadSettings.getInstance().isDayMode());
            arrowMessagePopup.showAtAnchor(v, 0, DimenUtils.dpToPx(20.0F));

        } else {
            reportPositionAction(50500400L);
            ReadEventInfo readEventInfo = new ReadEventInfo();
            // hasData accepts only style 3, so for data that passed it the index sent is 3,
            // whereas the whole-book holders send 1.
            readEventInfo.index = data.style;
            if (payInfoParagraph != null) {
                payInfoParagraph.onConfirm(readEventInfo);
            }
        }

        // Reports the click to Sensors Analytics auto-tracking for both click targets.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onThemeRefresh() {
        Context context = view.getContext();
        boolean isDayMode = ReadSettings.getInstance().isDayMode();

        // Day and night each get a two-color gradient from top-left to bottom-right, with 30dp as
        // the final size argument.
        view.setBackground(DrawableUtils.getGradientDrawable(context,
                isDayMode ?
                        new int[]{
                                Color.parseColor("#f5e7da"),
                                Color.parseColor("#f8e5dd")
                        }
                        :
                        new int[]{
                                Color.parseColor("#938a83"),
                                Color.parseColor("#958d8a")
                        }
                ,
                GradientDrawable.Orientation.TL_BR, 0, 0, DimenUtils.dpToPx(30.0F)));
    }
}
