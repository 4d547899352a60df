/*
 * Abstract base for holders that show a StoreSvipDto with a countdown. It forwards countdown ticks
 * to an optional external listener, and forwards the finish only while ActiveCountDownHelper still
 * reports the data as active. On reset it tells the action listener the item was shown, when the
 * view is showing and has data. Clicks on the hint view open an arrow popup with the view's String
 * tag. Clicks on the action or background views raise onActionClick only when their tag holds a
 * StoreSvipDto.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.R;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.common.ArrowMessagePopup;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class SvipCountdownItemHolder extends AbstractUpdatableView<StoreSvipDto> implements CountdownView.CountdownListener<CustomCountDowView>, View.OnClickListener {
    protected SvipActionListener actionListener;
    protected CountdownView.CountdownListener<CustomCountDowView> countDownListener;

    /**
     * Optional callbacks; each call site checks for null first.
     */
    public interface SvipActionListener {
        void onActionClick(SvipCountdownItemHolder holder);

        void onShown(SvipCountdownItemHolder holder);
    }

    public SvipCountdownItemHolder(AsyncViewStub parent) {
        this(parent, null);
    }

    public SvipCountdownItemHolder(AsyncViewStub parent, SvipActionListener actionListener) {
        super(parent);
        this.actionListener = actionListener;
        // actionListener is assigned before init() runs, so anything init triggers already sees
        // the listener.
        init();
    }

    @Override
    public void onFinish(CustomCountDowView view) {
        // A finish on data that is no longer active is dropped instead of being forwarded.
        if (ActiveCountDownHelper.isActive(getData())) {
            if (this.countDownListener != null) {
                this.countDownListener.onFinish(view);
            }
        }
    }

    protected void showTipDialog(View view) {
        if (view == null)
            return;

        Object object = view.getTag(R.id.style_click_wrap_data);
        // A missing or non-String tag shows no popup.
        if (!(object instanceof String)) {
            return;
        }

        String tipMessage = (String) object;

        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ArrowMessagePopup popupWindow = new ArrowMessagePopup(activity, tipMessage, isDayMode());

        // The popup is fixed at 270dp wide, with a 10dp arrow margin, and is placed 10dp from the
        // anchor view.
        popupWindow.setWidth(AndroidUtils.dpToPx(270f));
        popupWindow.setArrowMode(0);
        popupWindow.setArrowMargin(AndroidUtils.dpToPx(10f));

        popupWindow.showWithArrow(view, 0, AndroidUtils.dpToPx(10f));
    }

    @Override
    public void onTick(CustomCountDowView view, long totalTimeCountInMilliseconds) {
        // Ticks are forwarded with no activity check, unlike onFinish.
        if (this.countDownListener != null) {
            this.countDownListener.onTick(view, totalTimeCountInMilliseconds);
        }
    }

    public void setCountDownListener(CountdownView.CountdownListener<CustomCountDowView> listener) {
        this.countDownListener = listener;
    }

    public void setActionListener(SvipActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @CallSuper
    @Override
    protected void onReset() {
        // Subclasses that override onReset must call this method, or onShown is never reported.
        boolean visible = isShowing();

        StoreSvipDto data = getData();
        if (visible && data != null) {
            if (this.actionListener != null) {
                this.actionListener.onShown(this);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Object tag = v.getTag(R.id.style_click_wrap_data);

        int id = v.getId();
        if (id == R.id.hint) {
            showTipDialog(v);
        } else if (id == R.id.action || id == R.id.bg) {
            // The action callback fires only when the clicked view is tagged with the item itself.
            if (tag instanceof StoreSvipDto) {
                if (this.actionListener != null) {
                    actionListener.onActionClick(this);
                }
            }
        }
        // Click tracking runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
