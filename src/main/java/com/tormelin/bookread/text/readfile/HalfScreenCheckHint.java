/*
 * Shows a checkbox with a hint in the pay area for half-screen data of style 7, and passes its
 * state to the pay paragraph. hasData requires style 7 and a non-blank remark. onBind checks the
 * box, shows the remark and reports the position. Each click reports, toggles the box, passes the
 * new state to payInfoParagraph through setAutoUnlockNext and cancels loading.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.beandata.response.HalfScreenStatus;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HalfScreenCheckHint extends BasePayHolder<HalfScreenModel> implements View.OnClickListener {
    ImageView checkIcon;
    TextView hintText;

    public HalfScreenCheckHint(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    protected void onInflated(View view) {
        checkIcon = (ImageView) findView(R.id.img_check_hint);
        hintText = (TextView) findView(R.id.check_hint);
        view.setOnClickListener(this);
    }

    @Override
    protected void onBind(View view, HalfScreenModel data) {
        if (data != null && data.data != null) {
            HalfScreenStatus statusInfo = data.data.statusInfo;

            // The box is checked on every bind, whatever its earlier state was.
            checkIcon.setSelected(true);
            hintText.setText(statusInfo.remark);
        }

        // The position is reported even when data is null.
        reportPosition(50500800L);
    }

    @Override
    protected void onThemeRefresh() {
        // no-op
    }

    @Override
    protected boolean hasData(HalfScreenModel data) {
        return data != null
                && data.style == 7
                && data.data != null
                && data.data.statusInfo != null
                && !StringUtils.isBlank(data.data.statusInfo.remark);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        reportPositionAction(50500800L);

        // The toggle happens before the state is read, so setAutoUnlockNext receives the new
        // state.
        checkIcon.setSelected(!checkIcon.isSelected());

        // With no payInfoParagraph, only the toggle and the loading cancel happen.
        if (payInfoParagraph != null)
            payInfoParagraph.setAutoUnlockNext(checkIcon.isSelected());

        cancelLoading(false);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
