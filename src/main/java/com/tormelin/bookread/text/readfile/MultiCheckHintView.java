/*
 * Shows a check box with a hint text driven by a HalfScreenStatus. hasData accepts any status
 * except 2 when the remark is not blank. onBind sets the hint and checks the box when the status
 * is 1. Tapping the box flips its selection, passes 1 or 0 to
 * TextViewerActivity.updateChapterStatus when that is the host activity, and then calls
 * onCheckChanged. A theme refresh swaps between the day and night selector images.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.response.HalfScreenStatus;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MultiCheckHintView
        extends BasePayHolder<HalfScreenStatus>
        implements View.OnClickListener {
    ImageView checkBox;
    TextView hintText;

    public MultiCheckHintView(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    protected boolean hasData(HalfScreenStatus model) {
        if (model == null) {
            return false;
        }
        // Status 2 hides the view whatever the remark holds.
        if (model.status == 2) {
            return false;
        }
        if (StringUtils.isBlank(model.remark)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onBind(View view, HalfScreenStatus model) {
        if (model != null) {
            hintText.setText(model.remark);
            int status = model.status;
            // Any status other than 1, such as 0, shows the box unchecked.
            checkBox.setSelected(status == 1);
        }

        // Reported even when the model is null.
        reportPosition(50500900L);
    }

    @Override
    protected void onInflated(View view) {

        checkBox = (ImageView) findView(R.id.img_mulity_check_hint);
        hintText = (TextView) findView(R.id.mulity_check_hint);
        // Only the check box receives clicks, not the hint text.
        checkBox.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 1 秒内的重复点击不处理
        if (!ReaderUtils.isRepeatedAction(v.getId(), 1000)) {
            // When isRepeatedAction returns false, the click is only tracked and nothing toggles.
            // The toggle below runs only when it returns true.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.img_mulity_check_hint) {
            reportPositionAction(50500900L);
            // The selection is flipped first, so the new state is what gets sent: checked sends 1
            // and unchecked sends 0.
            v.setSelected(!v.isSelected());
            Activity context = ActivityUtils.getActivity(v);
            // Under any other activity the toggle changes only the box and still calls
            // onCheckChanged.
            if (context instanceof TextViewerActivity) {
                ((TextViewerActivity) context).updateChapterStatus(v.isSelected() ? 1 : 0);
            }

            onCheckChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onThemeRefresh() {
        // 选择框有图片
        checkBox.setImageResource(ReadSettings.getInstance().isDayMode() ? R.drawable.pay_view_checkbox_selector : R.drawable.pay_view_checkbox_selector_night);
    }
}
