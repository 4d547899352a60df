/*
 * Base class for SVIP purchase cards bound to a StoreSvipDto. A card counts as having data only
 * when its title is not blank, and countdown tick and finish events go to an optional listener.
 * onComplete2 reports exposure through AnalyticsFacade unless group exposure is set, then notifies
 * the SvipCardListener. onClick opens a rule popup for the hint view, or reports a purchase click
 * for the action and background views, using the String or StoreSvipDto stored under the
 * style_click_wrap_data tag.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ArrowMessagePopup2;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class SvipCardHolder extends BasePayHolder<StoreSvipDto> implements CountdownView.CountdownListener<CustomCountDowView>, View.OnClickListener {
    protected boolean showOrigin = false, supportFullClick = false;
    protected SvipCardListener listener;
    protected CountdownView.CountdownListener<CustomCountDowView> countdownListener;
    /**
     * When true, a group reports exposure, so onComplete2 skips its own per-card report but still
     * calls the listener.
     */
    private boolean groupExpose = false;

    public SvipCardHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    public void onCountdownFinish(CustomCountDowView countDownView) {
        if (countdownListener != null)
            countdownListener.onCountdownFinish(countDownView);
    }

    protected void showHintPopup(View v) {
        Object tag = v.getTag(R.id.style_click_wrap_data);

        // Reports the position action before the tag check, so it fires even when no popup
        // follows. The 270 dp day/night popup shows only while the activity is neither finishing
        // nor destroyed.
        reportPositionAction(50500301L);
        if (tag instanceof String) {
            Activity activity = ActivityUtils.getActivity(v);
            if (activity != null) {
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                String content = (String) tag;
                ArrowMessagePopup2 arrowMessagePopup = new ArrowMessagePopup2(v.getContext(), content, isDayMode(), ReaderUtils.dpToPxInt(270f));
                arrowMessagePopup.setDimAlpha(0);
                arrowMessagePopup.showAnchored(v, ReaderUtils.dpToPxInt(10), ReaderUtils.dpToPxInt(10), true);
                arrowMessagePopup.update();
            }
        }

    }

    @Override
    public void onCountdownTick(CustomCountDowView countDownView, long remainTime) {
        if (countdownListener != null)
            countdownListener.onCountdownTick(countDownView, remainTime);
    }

    public void setCountdownListener(CountdownView.CountdownListener<CustomCountDowView> countDownListener) {
        this.countdownListener = countDownListener;
    }

    @Override
    protected boolean hasData(StoreSvipDto cardItem) {
        // A null card or a blank title counts as no data.
        return cardItem != null
                && !StringUtils.isBlank(cardItem.title);
    }

    public void setShowOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
    }

    public void setSupportFullClick(boolean supportFullClick) {
        this.supportFullClick = supportFullClick;
    }

    public abstract int getLayoutRes();

    public void setGroupExpose(boolean groupExpose) {
        this.groupExpose = groupExpose;
    }

    public void setListener(SvipCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete2() {
        // Only visible cards with data are reported, and the analytics call also needs a non-blank
        // trackPosition.
        if (isVisible()) {
            StoreSvipDto cardItem = getData();
            if (cardItem != null) {
                if (!groupExpose && !StringUtils.isBlank(cardItem.trackPosition))
                    AnalyticsFacade.reportExposureJson(cardItem.trackPosition, null);

                if (listener != null)
                    listener.onExposed(this);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Uses the same 1000 ms gate as subclasses: handling proceeds only when isRepeatedAction
        // returns true.
        if (!ReaderUtils.isRepeatedAction(v.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Object tag = v.getTag(R.id.style_click_wrap_data);
        int id = v.getId();
        if (id == R.id.hint) {
            showHintPopup(v);
        } else if (id == R.id.action || id == R.id.bg) {
            // action and bg need a StoreSvipDto tag; without one, nothing is reported or
            // forwarded.
            if (tag instanceof StoreSvipDto) {
                StoreSvipDto rechargeItem = (StoreSvipDto) tag;
                if (!StringUtils.isBlank(rechargeItem.trackPosition)) {
                    AnalyticsFacade.reportClickValue(rechargeItem.trackPosition);
                }
                if (listener != null)
                    listener.onClicked(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callbacks for exposure and purchase clicks; the holder itself is passed so the receiver can
     * read its data.
     */
    public interface SvipCardListener {
        void onExposed(SvipCardHolder holder);

        void onClicked(SvipCardHolder holder);
    }
}
