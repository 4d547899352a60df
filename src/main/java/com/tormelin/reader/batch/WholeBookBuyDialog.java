/*
 * Shows a purchase sheet that sells a whole book for coins, loaded from the server and bought
 * through it for one bookId. fetchBuyInfo requests code 40122 and hands a successful response to
 * bindResponse, which fills in prices and balances and stores each button's target link as a view
 * tag. The main button buys through fetchBuyStatus when the response status is 0; otherwise it
 * opens its stored link, as the recharge entry does. After the dialog resumes, it retries the
 * purchase if a recharge was reported and otherwise reloads the offer. A successful purchase sends
 * message 3322 to the handler and dismisses the dialog.
 */
package com.tormelin.reader.batch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.batchchapter.Response_40122;
import com.tormelin.bookread.text.BookPurchaseHelper;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.FrameUtils;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.local.price.button.ChapterPriceItem;
import com.tormelin.pay.PriceTextUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.WholeBookBuyDialogLayoutBinding;

public class WholeBookBuyDialog extends BaseDialogFragment {

    private String bookId;
    NdActionHandler actionHandler;

    public WholeBookBuyDialog(String bookId, NdActionHandler ndActionHandler) {
        this.bookId = bookId;
        this.actionHandler = ndActionHandler;
    }

    /**
     * With this constructor bookId stays null, so fetchBuyInfo and fetchBuyStatus return at once.
     */
    public WholeBookBuyDialog() {
    }

    Response_40122 response;

    WholeBookBuyDialogLayoutBinding layoutBinding;

    /**
     * 3322 is the message WholeGroupHelper's handler turns into WholeListener.onSuccess, so the
     * host hears of the purchase as the dialog closes.
     */
    private void notifyAndDismiss() {
        if (actionHandler != null) {
            actionHandler.sendEmptyMessage(3322);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Reads layoutBinding directly, so it must run only after initViews has bound the views; a
     * null response is ignored and keeps the previous contents.
     */
    public void bindResponse(Response_40122 response) {
        if (response == null) return;
        this.response = response;
        layoutBinding.subTitle.setText(response.tips);
        layoutBinding.coinTv.setText(response.coins);

        layoutBinding.originCoinTv.setText(response.origin_coin);
        layoutBinding.disTv.setText(TextSpanHelper.sizeIntegers(layoutBinding.disTv.getContext(), response.discountstr, 1.3F));
        layoutBinding.disTv.setVisibility(TextUtils.isEmpty(response.discountstr) ? View.GONE : View.VISIBLE);

        // Storing links as tags lets the shared click listener read the target from whichever view
        // was clicked; an empty recharge link hides its whole group.
        layoutBinding.moreCharge.setTag(R.id.action_target_value, response.tochargelink);
        layoutBinding.moreRechargeGroup.setVisibility(TextUtils.isEmpty(response.tochargelink) ? View.GONE : View.VISIBLE);

        // Status 1 shows a price formatted from the response, and any other status shows the
        // server's button text. The click listener buys in place only on status 0, so under other
        // statuses the button follows href.
        if (response.status == 1) {
            String buttonText = PriceTextUtils.formatPriceAble(new ChapterPriceItem(response));
            layoutBinding.doBtn.setText(buttonText);
        } else {
            layoutBinding.doBtn.setText(response.btnstr);
        }
        layoutBinding.doBtn.setTag(R.id.action_target_value, response.href);

        layoutBinding.balanceCoinTv.setText(String.valueOf(response.usercoins));
        layoutBinding.balanceGiftCoinTv.setText(String.valueOf(response.giftmoney));

        // An exception from reporting is logged instead of escaping bindResponse.
        try {
            AnalyticsFacade.reportExposureJson(response.trackposition, null);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * firstResume makes the first onResume skip the refresh; rechargeObserver sets rechargeDone,
     * and nothing in this class sets it back to false.
     */
    private boolean firstResume = true;
    boolean rechargeDone = false;

    Observer rechargeObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            rechargeDone = true;
        }
    };

    @Override
    public void onDestroyView() {
        // Removes the observer added in initViews, so the singleton observable no longer holds
        // this dialog once its views are gone.
        GoogleRechargeObservable.getInstance().deleteObserver(rechargeObserver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each later resume, a reported recharge leads to a purchase attempt with fromPayDone
        // true; without one, the offer is fetched again.
        if (!firstResume) {
            if (rechargeDone) {
                fetchBuyStatus(true);
            } else {
                fetchBuyInfo();
            }
        }
        firstResume = false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.whole_book_buy_dialog_layout;
    }

    @Override
    public void initViews(View view) {

        setCancelOnOutsideTouch(false);

        try {
            layoutBinding = WholeBookBuyDialogLayoutBinding.bind(view);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // If binding failed, the dialog closes rather than run with null views that the later code
        // reads.
        if (layoutBinding == null) {
            dismissAllowingStateLoss();
            return;
        }

        layoutBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        int round = DimenUtils.dipToPx(12);
        GradientDrawable rootBg = DrawableUtils.createRoundRect(view.getContext(), Color.WHITE, round);
        layoutBinding.getRoot().setBackground(rootBg);

        int coinBgRadius = DimenUtils.dipToPx(12);
        GradientDrawable coinBg = DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#b3fff1eb"), coinBgRadius);
        layoutBinding.coinBuyBg.setBackground(coinBg);


        int[] colors = new int[]{Color.parseColor("#f52e69"), Color.parseColor("#ff2122")};
        GradientDrawable doBtnBg = DrawableUtils.createRoundGradient(view.getContext(), colors, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dipToPx(20));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(layoutBinding.doBtn, doBtnBg);
        /**
         * 设置 删除线
         */
        layoutBinding.originCoinTv.getPaint().setFlags(layoutBinding.originCoinTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        View.OnClickListener buyListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks are throttled by view id over 1000 ms. The rejected path, like every exit
                // below, still calls trackViewOnClick, so each click is tracked exactly once.
                if (!ClickUtils.isClickAllowed(v.getId(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Only the main button with a loaded status-0 response buys in place. Everything
                // else uses its stored link, and a missing or non-String tag counts as empty, so
                // that click does nothing.
                boolean payable = v.getId() == R.id.do_btn && WholeBookBuyDialog.this.response != null && WholeBookBuyDialog.this.response.status == 0;
                if (payable) {
                    fetchBuyStatus(false);
                } else {
                    String target = v.getTag(R.id.action_target_value) instanceof String ? (String) v.getTag(R.id.action_target_value) : "";
                    if (TextUtils.isEmpty(target)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    UrlActionDispatcher.openViewUrl(v, target);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        layoutBinding.doBtn.setOnClickListener(buyListener);
        layoutBinding.moreCharge.setOnClickListener(buyListener);

        GoogleRechargeObservable.getInstance().addObserver(rechargeObserver);
    }

    /**
     * Static, so it needs no dialog instance; the request uses the cache, parses into
     * Response_40122 and carries the given request code.
     */
    public static void requestWholeBook(String url, int code, HttpCallback<BaseData<Response_40122>> listener) {

        HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .setResponseType(Response_40122.class)
                .setUseCache(true)
                .setUrl(url)
                .setRequestCode(code)
                .setCallback(listener)
                .execute();
    }

    public void fetchBuyInfo() {
        if (bookId == null) return;

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("bookid", bookId);
        requestWholeBook(apiRequest.buildUrl(40122), 40122, new HttpCallback<BaseData<Response_40122>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_40122> ndData) {
                if (ndData == null) return;
                // 10000 is the success code here and in fetchBuyStatus. Any other code shows the
                // server's description as a toast, and a null result is dropped silently.
                if (ndData.StatusCode == 10000) {
                    bindResponse(ndData.get());
                } else {
                    ToastUtil.showTextDefault(ndData.Description);
                }
            }

            @Override
            public void onError(int i, @Nullable Throwable throwable) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
            }
        });
    }


    public void fetchBuyStatus(boolean fromPayDone) {
        if (bookId == null) return;
        // The wait indicator is hidden only in the inner callback, once its activity and dialog
        // checks pass.
        showWait();
        // Weak references plus local copies of bookId and response let the callbacks use the
        // values from the time of this call and skip UI work once the activity or dialog is gone.
        WeakReference<Activity> activityRef = new WeakReference<Activity>(getActivity());
        WeakReference<WholeBookBuyDialog> dialogReference = new WeakReference<>(this);
        String bookIdValue = bookId;
        Response_40122 cacheResponse = response;
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {

                try {
                    if (cacheResponse != null) {
                        AnalyticsFacade.reportClickValue(cacheResponse.trackposition);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }

                // The cast assumes the host is a BaseActivity; if the activity has been cleared,
                // the attempt ends before any purchase.
                BaseActivity activity = (BaseActivity) activityRef.get();
                if (activity == null) return;

                // The purchase result goes to the UI runnable below, which re-reads both weak
                // references because either may have been cleared meanwhile.
                BaseData data = BookPurchaseHelper.buyWholeBook(activity, bookIdValue, fromPayDone);
                FrameUtils.runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity activity = (BaseActivity) activityRef.get();
                        WholeBookBuyDialog dialog = dialogReference.get();

                        if (activity == null || dialog == null || CommonUtils.isActivityFinishing(activity))
                            return;
                        dialog.hideWait();
                        // A null result leaves the dialog open with no message. Code 10000 closes
                        // it through notifyAndDismiss, and any other code reloads the offer so
                        // prices and balance are refreshed.
                        if (data != null) {
                            ToastUtil.showTextShort(data.Description);
                            if (data.StatusCode == 10000) {
                                dismissSelf(dialog);
                            } else {
                                dialog.fetchBuyInfo();
                            }
                        }
                    }
                });
            }

        });
    }

    /**
     * Acts on the dialog taken from the weak reference, the instance already checked by the
     * caller.
     */
    static void dismissSelf(WholeBookBuyDialog dialog) {
        dialog.notifyAndDismiss();
    }
}
