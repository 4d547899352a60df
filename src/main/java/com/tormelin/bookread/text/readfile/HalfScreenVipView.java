/*
 * Shows the VIP pay button for half-screen models of style 5, with a nested SpeedTipView built
 * from the vip stub. onBind passes payInfoParagraph and the speed description to that nested view.
 * It then fills the title, the optional original price and the price from halfScreenBtn. Tapping
 * bgView reports the position and hands a ReadEventInfo carrying the style and link to
 * payInfoParagraph.onConfirm. A theme refresh restyles the button background and the nested view.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tormelin.beandata.response.HalfScreenBtnStyle;
import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.beandata.response.SpeedDescriptionInfo;
import com.tormelin.bookread.R;
import com.tormelin.commonlib.utils.StringFormatter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HalfScreenVipView
        extends BasePayHolder<HalfScreenModel>
        implements View.OnClickListener {

    SpeedTipView vipHolder;
    private TextView titleView;
    private TextView coinView;
    private View bgView;

    private TextView originPriceView;
    public HalfScreenVipView(ViewStub viewStub) {
        super(viewStub);
    }

    /**
     * Applies the shared button background to bgView. onThemeRefresh is where it is called.
     */
    private void  hideBgView() {
        applyButtonBackground(bgView);
    }

    @Override
    protected void onBind(View view, HalfScreenModel content) {
        if (content == null || content.data == null) {
            return;
        }
        SpeedDescriptionInfo speedDescription = content.data.speedDescription;
        // vipHolder stays null until onInflated has run, hence the check.
        if (vipHolder != null) {
            // Passed again on every bind, so the nested view follows whatever payInfoParagraph the
            // holder has at that moment.
            vipHolder.setPayInfoParagraph(payInfoParagraph);
            vipHolder.bind(speedDescription);
        }
        HalfScreenBtnStyle item = content.data.halfScreenBtn;
        if (item != null) {
            titleView.setText(item.title);
            // An empty original price hides the struck-through view. Otherwise the view is made
            // visible and given the text.
            boolean isEmpty = StringFormatter.isEmpty(content.data.halfScreenBtn.originalPrice);
            originPriceView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            if (!isEmpty) {
                originPriceView.setText(content.data.halfScreenBtn.originalPrice);
            }

            coinView.setText(content.data.halfScreenBtn.price);
        }
        // Reported on every bind. onClick reports the action under the same code.
        reportPosition(50500200L);
    }

    @Override
    protected boolean hasData(HalfScreenModel content) {
        // This holder applies only to style 5. It needs content.data with a button.
        return content != null && content.style == 5 && content.data != null
                && content.data.halfScreenBtn != null;
    }


    @Override
    protected void onInflated(View view) {
        view.getContext();
        // Wraps the vip child stub in a SpeedTipView, which later receives the pay paragraph and
        // speed description in onBind.
        vipHolder = new SpeedTipView((ViewStub) view.findViewById(R.id.vip));
        titleView = view.findViewById(R.id.title);
        coinView = view.findViewById(R.id.coin);
        bgView = view.findViewById(R.id.bg);
        originPriceView = view.findViewById(R.id.origin);
        originPriceView.getPaint().setStrikeThruText(true);
        // Only the button background takes clicks, not the whole inflated view.
        bgView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        reportPositionAction(50500200L);
        ReadEventInfo eventInfo = new ReadEventInfo();
        // Reads data.data.halfScreenBtn without checks, relying on the conditions in hasData.
        // Unlike the discount holder, no href is sent.
        eventInfo.index = data.style;
        eventInfo.title = data.data.halfScreenBtn.link;
        // Without a pay paragraph the click is still reported and tracked, but nothing is
        // confirmed.
        if (payInfoParagraph != null) {
            payInfoParagraph.onConfirm(eventInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onThemeRefresh() {
        hideBgView();
        if (vipHolder != null) {
            vipHolder.refreshTheme();
        }
    }

}
