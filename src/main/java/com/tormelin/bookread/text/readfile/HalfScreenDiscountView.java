/*
 * Shows a discount pay button for half-screen models. hasData accepts only style 1 models that
 * carry a halfScreenBtn, and onInflated looks up the child views once. onBind fills those views
 * from model.data.halfScreenBtn, and onThemeRefresh restyles them for day or night mode. The
 * remark text passes from onBind to updateTipText through a tag on tipView, so a theme refresh can
 * recolor it without the model. A click on the root view reports the position and forwards the
 * button's link and href to ReadEventDispatcher.notifyConfirm.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tormelin.beandata.response.HalfScreenBtnStyle;
import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.ReadEventDispatcher;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 折扣
 */
public class HalfScreenDiscountView
        extends BasePayHolder<HalfScreenModel>
        implements View.OnClickListener {

    TextView discountView;
    TextView titleView;
    TextView coinView;
    View bgView;
    TextView tipView;
    TextView originPriceView;

    public HalfScreenDiscountView(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    protected void onBind(View view, HalfScreenModel model) {
        if (model == null || model.data == null)
            return;

        HalfScreenBtnStyle item = model.data.halfScreenBtn;

        // item is used without a null check, so a model whose data has no halfScreenBtn must not
        // reach this method.
        discountView.setText(item.discount);
        coinView.setText(item.price);
        // The struck-through original price shows only when isDiscount is true. Otherwise the text
        // is cleared, but the view stays visible.
        originPriceView.setText(item.isDiscount ? item.originalPrice : "");
        titleView.setText(item.title);
        // Storing the remark as a tag lets updateTipText re-render it on theme changes. A null
        // remark fails the instanceof check there, so the previous tip text stays.
        tipView.setTag(R.id.style_click_wrap_data, item.remark);
        // A discount that StringUtils.isBlank rejects hides the badge entirely instead of showing
        // an empty one.
        discountView.setVisibility(StringUtils.isBlank(item.discount) ? View.GONE : View.VISIBLE);
        // Must run after the setTag call above, because updateTipText reads the remark from that
        // tag.
        updateTipText();

        // Reported on every bind. onClick reports the action under the same code.
        reportPosition(50500100L);
    }

    @Override
    protected boolean hasData(HalfScreenModel model) {
        // This holder applies only to style 1. It needs model.data with a button.
        return model != null && model.style == 1 && model.data != null
                && model.data.halfScreenBtn != null;
    }

    protected void updateTipText() {
        // Reads the remark stored by onBind. Before the first bind the tag is null and the tip
        // text is left untouched.
        Object tag = tipView.getTag(R.id.style_click_wrap_data);
        if (tag instanceof String) {
            String tipStr = (String) tag;
            // The highlight color is chosen from one day value and one night value each time this
            // runs.
            int color = Color.parseColor(ReadSettings.getInstance().isDayMode() ? "#ff2122" : "#953232");
            tipView.setText(TextSpanHelper.bracketStyled(view.getContext(), tipStr, color, false, false, 0));
        }
    }

    @Override
    protected void onInflated(View view) {
        view.getContext();

        tipView = (TextView) findView(R.id.tip);
        titleView = (TextView) findView(R.id.title);
        discountView = (TextView) findView(R.id.discount);
        coinView = (TextView) findView(R.id.coin);
        bgView = findView(R.id.bg);
        originPriceView = (TextView) findView(R.id.origin);
        // The strike-through flag is set once on the paint, so every original price set later
        // renders crossed out.
        originPriceView.getPaint().setStrikeThruText(true);

        // The whole inflated view is the click target here, whereas the VIP holder listens only on
        // bgView.
        view.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        reportPositionAction(50500100L);

        ReadEventInfo eventInfo = new ReadEventInfo();
        // data is the bound model inherited from the base holder. The chain below assumes
        // data.data.halfScreenBtn is non-null, as hasData requires.
        eventInfo.index = data.style;
        eventInfo.title = data.data.halfScreenBtn.link;
        eventInfo.content = data.data.halfScreenBtn.href;
        ReadEventDispatcher.notifyConfirm(v.getContext(), eventInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onThemeRefresh() {
        updateTipText();
        boolean dayMode = ReadSettings.getInstance().isDayMode();
        // The gradient runs top-left to bottom-right with two color stops picked by mode.
        GradientDrawable gradientDrawable = DrawableUtils.createGradient(
                view.getContext(),
                dayMode ?
                        new int[]{Color.parseColor("#ffe3b9"), Color.parseColor("#ffc684")} :
                        new int[]{Color.parseColor("#b2a083"), Color.parseColor("#a9804f")},
                GradientDrawable.Orientation.TL_BR);
        float cornerRadius = ReaderUtils.dpToPxFloat(11f);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. So three corners round by 11dp and the bottom-left stays square.
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
        discountView.setBackground(gradientDrawable);

        applyButtonBackground(bgView);
    }
}
