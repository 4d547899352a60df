/*
 * Shows a payment panel that is inflated from a ViewStub only when needed and holds two options.
 * It decides which option to show from a resource flag and from PayManager, and forwards taps on
 * an option to a listener as a fixed integer code. refresh() is the entry point: the first time a
 * panel is needed it inflates the stub and calls bindViews(), so panelView and the option views
 * stay null until then, which is why setChosen() and setOptionsEnabled() return early on a null
 * panelView. After visibility is set, adjustLayout() may stack the two options vertically when
 * both are shown and either needs more than half the usable screen width.
 */
package com.tormelin.reader.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.fenberen.pay.base.PayManager;
import com.tormelin.ActivityUtils;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.common.view.MeasureHelper;
import com.tormelin.commonlib.common.ResourceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;

public class PayPanelHelper {
    /**
     * Receives the code of the tapped option: 12 for firstOption and 24 for secondOption, as fixed
     * in bindViews().
     */
    public interface PayPanelListener {
        void onPayCode(int payCode);
    }

    ViewStub viewStub;
    View panelView;

    View googPayView;

    View firstOption;
    View huaweiView;

    Context context;
    View secondOption;
    private PayPanelListener callback;

    /**
     * Only stores the stub, its Context and the listener; inflation happens later, in refresh().
     */
    public PayPanelHelper(ViewStub payPanelViewStub, PayPanelListener callback) {
        context = payPanelViewStub.getContext();
        viewStub = payPanelViewStub;

        this.callback = callback;
    }

    /**
     * 只有当谷歌和华为同时存在的情况下, 而且这两个类型在屏幕上显示不下的时候，才需要调整; 如果调整, 则面板转变成竖屏方向
     */
    private void adjustLayout(boolean googleEnabled, boolean huaweiEnabled) {

        if (!googleEnabled || !huaweiEnabled) {
            return;
        }

        if (!(panelView instanceof LinearLayout)) {
            return;
        }

        LinearLayout ll = (LinearLayout) panelView;

        // The googPayView width is scaled by 1.35 and both button margins are added before the
        // comparison; for example, a 200 px measurement becomes 270 px plus two margins.
        int pureMeasureHuawei = MeasureHelper.measureWidth(this.huaweiView);
        float alignFactor = 1.35f;
        int pureMeasureGoogPay = (int) (MeasureHelper.measureWidth(this.googPayView) * alignFactor);

        int btnMargin = MiscUtils.dpToPixelInt(7);

        int maxWidth = pureMeasureGoogPay + 2 * btnMargin;
        int huaweiWidth = pureMeasureHuawei;
        int marginFactor = 10;
        int itemMargin = MiscUtils.dpToPixelInt(marginFactor);
        int paddingRight = 13;
        int padding = MiscUtils.dpToPixelInt(paddingRight);
        // The usable width is the first entry of the screen size minus the right padding, and each
        // option may take half of it; for example, 1080 px with 39 px of padding gives 1041, so
        // each half is 520 px after integer division.
        int screenWidth = MiscUtils.getScreenSize(ActivityUtils.fromView(panelView))[0] - padding;

        int singleSpace = screenWidth / 2;

        // If either option overflows its half, the panel switches to vertical: weights are set to
        // zero and widths to MATCH_PARENT so each option spans the full row, with a top margin
        // between them. No branch restores horizontal orientation on a later call.
        if (maxWidth > singleSpace || huaweiWidth > singleSpace) {
            ll.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams googlePayParams = (LinearLayout.LayoutParams) this.googPayView.getLayoutParams();
            googlePayParams.weight = 0;
            googlePayParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            googlePayParams.topMargin = itemMargin;

            LinearLayout.LayoutParams huaweiParams = (LinearLayout.LayoutParams) this.huaweiView.getLayoutParams();
            huaweiParams.weight = 0;
            huaweiParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            huaweiParams.topMargin = itemMargin;

            // The right padding equals the amount subtracted from the screen width above.
            panelView.setPadding(0, MiscUtils.dpToPixelInt(3), padding, 0);
        }
    }

    public void refresh() {

        boolean googleEnabled = ResourceUtil.getBool(R.bool.show_google_pay);
        boolean huaweiEnabled = PayManager.getInstance().canUseHuaWeiPay();

        boolean needShowPayPanel = googleEnabled || huaweiEnabled;

        // 如果Google支付和华为话费支付都没有显示的情况, 则隐藏在线充值这一项
        if (!needShowPayPanel) {
            // If the stub was never inflated there is nothing to hide, and it stays uninflated.
            if (panelView != null) {
                panelView.setVisibility(View.GONE);
            }
            return;
        }

        // A ViewStub can be inflated only once, so the inflated view is kept in panelView and
        // bound a single time; later calls reuse it.
        if (panelView == null) {
            panelView = viewStub.inflate();
            bindViews(panelView);
        }
        panelView.setVisibility(View.VISIBLE);

        // Each option's outer view follows its own flag, so while the panel is visible only one of
        // them may be shown.
        googPayView.setVisibility(googleEnabled ? View.VISIBLE : View.GONE);
        huaweiView.setVisibility(huaweiEnabled ? View.VISIBLE : View.GONE);

        adjustLayout(googleEnabled, huaweiEnabled);
    }

    /**
     * Container ids feed visibility, measuring and alpha, while option ids feed clicks and enabled
     * state. Each click reports its code only when a listener exists, then hands the view to the
     * analytics autotrack helper.
     */
    public void bindViews(View contextView) {

        this.firstOption = contextView.findViewById(R.id.google_pay_option);
        this.googPayView = contextView.findViewById(R.id.rl_google_pay);

        this.secondOption = contextView.findViewById(R.id.huawei_pay_option);
        this.huaweiView = contextView.findViewById(R.id.rl_huawei_pay);

        this.firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPayCode(12);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPayCode(24);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets half opacity when not selected; the alpha is set on huaweiView and on firstOption.
     */
    public void setChosen(boolean selected) {
        if (panelView == null) {
            return;
        }
        huaweiView.setAlpha(selected ? 1 : 0.5f);
        firstOption.setAlpha(selected ? 1 : 0.5f);
    }

    /**
     * Toggles clicks on both option views, but changes only huaweiView's alpha; firstOption's
     * alpha is left to setChosen().
     */
    public void setOptionsEnabled(boolean enable) {
        if (panelView == null) {
            return;
        }

        firstOption.setEnabled(enable);
        secondOption.setEnabled(enable);

        huaweiView.setAlpha(enable ? 1 : 0.5f);
    }



}
