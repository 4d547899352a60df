/*
 * Shows an optional whole-book buy-out offer from a ViewStub, inflating it the first time a price
 * is bound. bindPrice either hides the group for null data or fills in the prices and stores the
 * offer link as a tag. A click opens that link along with this helper's handler. When the handler
 * receives 3322, the code WholeBookBuyDialog sends after a successful purchase, the registered
 * WholeListener is told of success.
 */
package com.tormelin.reader.batch;

import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.book.BuyOutPriceInfo;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.DetailWholeGroupLayoutBinding;

public class WholeGroupHelper {

    private ViewStub viewStub;
    private DetailWholeGroupLayoutBinding binding;

    WholeListener listener;

    public interface WholeListener{
        public void onSuccess();
    }

    NdActionHandler handler = new NdActionHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3322) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
    };

    public void setWholeListener(WholeListener listener){
        this.listener = listener;
    }

    public WholeGroupHelper(BaseActivity activity, ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    private void inflateView() {
        // ViewStub.inflate works only once because the stub leaves its parent, so an existing
        // binding must be reused.
        if (binding != null) {
            return;
        }
        binding = DetailWholeGroupLayoutBinding.bind(viewStub.inflate());
        binding.getRoot().setOnClickListener(this::onGroupClick);
        /**
         * 设置 删除线
         */
        binding.wholeSubTitle.getPaint().setFlags(binding.wholeSubTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @SensorsDataInstrumented
    private void onGroupClick(View view) {
        if (!ClickUtils.isClickAllowed(view.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // A missing or non-String tag counts as empty, so such a click is only tracked.
        String href = view.getTag(R.id.action_target_value) instanceof String ? (String) view.getTag(R.id.action_target_value) : "";
        if (TextUtils.isEmpty(href)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        UrlActionDispatcher.openViewUrlWithHandler(view, href, handler);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void bindPrice(BuyOutPriceInfo buyOutPriceInfo) {
        if (buyOutPriceInfo == null) {
            // With no price, the group is hidden if already inflated; if it was never inflated,
            // the stub is left untouched.
            if (binding != null) {
                binding.getRoot().setVisibility(View.GONE);
            }
            return;
        }

        //收集 买断曝光埋点
        try {
            // Exposure is reported on every non-null bind, before inflating, and an analytics
            // exception is logged instead of stopping the bind.
            AnalyticsFacade.reportExposureJson(NdAction.getTrackPath(buyOutPriceInfo.href), null);
        } catch (Exception e) {
            Logger.logException(e);
        }

        inflateView();
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.wholeBookDis.setText(buyOutPriceInfo.discountStr);
        binding.wholeBookDis.setVisibility(TextUtils.isEmpty(buyOutPriceInfo.discountStr) ? View.GONE : View.VISIBLE);
        binding.wholeTitle.setText(buyOutPriceInfo.coins);
        binding.wholeSubTitle.setText(buyOutPriceInfo.origin_Coin);
        binding.getRoot().setTag(R.id.action_target_value, buyOutPriceInfo.href);
    }

    public void release(){
        if (handler != null){
            // Passing null removes every pending message and callback, so a queued 3322 cannot
            // reach the listener after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
