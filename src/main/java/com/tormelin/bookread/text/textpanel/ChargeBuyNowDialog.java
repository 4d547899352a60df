/*
 * Shows a buy-now offer popup built from a BuyNowPopVo and turns the user's pick into a purchase
 * flow. ChargeBuyNowDialog is a full-height dialog fragment whose view is run by the nested
 * ChargeBuyNowHolder. initView builds the binding, list adapter and themed backgrounds, then
 * bindContent fills either the multi-item list or a single-item panel. Tapping an item or the buy
 * button registers a one-shot observer on the shared GoogleRechargeObservable and opens that
 * item's href; when the observable reports, the holder dismisses itself and passes the recharge
 * result to its BuyNowCallback. The close button and dismissal notify two separate listeners.
 */
package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.beandata.readend.Response_400265;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutChargeBuyNowDialogBinding;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.activity.ActivityUtils;
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder;
import com.tormelin.frame.inflate.ViewHolderBase;
import com.tormelin.local.price.button.BuyNowPopItem;
import com.tormelin.netprotocol.data.BuyNowPopListVo;
import com.tormelin.netprotocol.data.BuyNowPopVo;
import com.tormelin.pay.PriceTextUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ChargeBuyNowDialog extends BaseDialogFragmentWithViewHolder<BuyNowPopVo, ChargeBuyNowDialog.ChargeBuyNowHolder> {
    @Override
    protected boolean isMatchHeight() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off back-key cancellation in the base class, so in the code here the dialog closes
        // through the close button or through the dismiss issued when a purchase result arrives.
        setBackCancelable(false);
    }

    /**
     * bindContent and onClick use binding and adapter, which initView creates, so they rely on
     * initView having run first.
     */
    public static class ChargeBuyNowHolder extends ViewHolderBase<BuyNowPopVo> implements View.OnClickListener, ChargeBuyNowItemAdapter.ExposeCallBack {

        /**
         * Gets both the dismissal notice (onClose) and the recharge result; when it is null, both
         * are simply dropped.
         */
        private BuyNowCallback callBack;
        /**
         * Called only from the close button path, right after dismiss().
         */
        private OnCloseListener onCloseListener;
        LayoutChargeBuyNowDialogBinding binding;
        ChargeBuyNowItemAdapter adapter;
        private Response_400265 response;
        /**
         * Set once in the constructor from ActivityUtils.checkActivityState and read by initView
         * to pick light or dark backgrounds and the day-mode tagging.
         */
        boolean isLightTheme = true;

        public ChargeBuyNowHolder(@NonNull Activity context) {
            super(context, R.layout.layout_charge_buy_now_dialog);
            isLightTheme = ActivityUtils.checkActivityState(getActivity());
        }

        @Override
        protected void bindContent(View content, BuyNowPopVo buyNowPop) {
            if (null == buyNowPop || buyNowPop.popBuyNowList == null || buyNowPop.popBuyNowList.isEmpty()) {
                return;
            }
            this.binding.title.setText(buyNowPop.popTitle);
            boolean isMoreThanOne = buyNowPop.popBuyNowList.size() > 1;
            binding.items.setVisibility(isMoreThanOne ? View.VISIBLE : View.GONE);
            if (isMoreThanOne) {
                adapter.setDataArray(buyNowPop.popBuyNowList);
            }
            binding.groupOneItem.setVisibility(isMoreThanOne ? View.GONE : View.VISIBLE);
            if (!isMoreThanOne) {
                BuyNowPopListVo buyNowPopListVo = buyNowPop.popBuyNowList.get(0);
                // The extra title and the original chapter text hide their views when empty, so no
                // blank rows remain; the original chapter view was already struck through in
                // initView.
                boolean extraEmpty = TextUtils.isEmpty(buyNowPopListVo.extraTitle);
                binding.textExtra.setVisibility(extraEmpty ? View.GONE : View.VISIBLE);
                if (!extraEmpty) {
                    binding.textExtra.setText(buyNowPopListVo.extraTitle);
                }
                binding.textChapters.setText(buyNowPopListVo.nowChapter);
                boolean originEmpty = TextUtils.isEmpty(buyNowPopListVo.originalChapter);
                binding.textChaptersOrigin.setVisibility(originEmpty ? View.GONE : View.VISIBLE);
                if (!originEmpty) {
                    binding.textChaptersOrigin.setText(buyNowPopListVo.originalChapter);
                }
                // The price label comes from wrapping the entry in a BuyNowPopItem for
                // PriceTextUtils.
                String price = PriceTextUtils.formatPriceAble(new BuyNowPopItem(buyNowPopListVo));
                binding.btnBuy.setText(price);
            }
        }

        public void setCallBack(BuyNowCallback callBack) {
            this.callBack = callBack;
        }

        public void setCloseListener(OnCloseListener onDismissListener) {
            this.onCloseListener = onDismissListener;
        }

        @Override
        protected void onDismissed() {
            if (callBack != null) {
                callBack.onClose();
            }
        }

        @Override
        public void initView(@NonNull View view) {
            binding = LayoutChargeBuyNowDialogBinding.bind(view);
            Context context = view.getContext();
            adapter = new ChargeBuyNowItemAdapter(context, this);
            adapter.setItemClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Adapter rows carry their BuyNowPopListVo under this tag key; a click on a
                    // view without one is only tracked.
                    Object tag = v.getTag(R.id.style_click_wrap_data);
                    if (tag instanceof BuyNowPopListVo) {
                        handleItemClick(ChargeBuyNowHolder.this, (BuyNowPopListVo) tag);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            binding.btnBuy.setOnClickListener(this);
            binding.close.setOnClickListener(this);
            binding.textChaptersOrigin.getPaint().setStrikeThruText(true);
            GradientDrawable mainDraw;
            // In the light theme there are thirteen gradient stops and twelve are white, so the
            // first color only tints roughly the top twelfth before the background turns white.
            // The dark theme uses a flat rounded fill, and both use a 20dp radius.
            if (isLightTheme) {
                int radius = AndroidUtils.dipToPx(20);
                int[] gredDrawColors = new int[]{Color.parseColor("#ffe9dd")
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE
                        , Color.WHITE};
                mainDraw = DrawableUtils.createRoundGradient(context, gredDrawColors, GradientDrawable.Orientation.TOP_BOTTOM, 0, 0, radius);
            } else {
                int radius = AndroidUtils.dipToPx(20);
                mainDraw = DrawableUtils.createRoundDrawable(context, Color.parseColor("#252525"), radius);
            }
            binding.main.setBackground(mainDraw);

            // Default item layout params get full width, so rows built with them stretch across
            // the list. Exposure is reported after every completed layout pass and again whenever
            // a scroll settles, so items that come into view either way get counted.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    RecyclerView.LayoutParams layoutParams = super.generateDefaultLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    return layoutParams;
                }

                @Override
                public void onLayoutCompleted(RecyclerView.State state) {
                    super.onLayoutCompleted(state);
                    reportExposureFromHolder(ChargeBuyNowHolder.this);
                }
            };
            binding.items.setLayoutManager(linearLayoutManager);
            SimpleHGapItemDecorator simpleHGapItemDecorator = new SimpleHGapItemDecorator(0, AndroidUtils.dipToPx(15), 0);
            binding.items.addItemDecoration(simpleHGapItemDecorator);
            binding.items.setAdapter(adapter);
            int[] btnDrawColors;
            GradientDrawable btnDraw;
            // Both themes use the same diagonal gradient with 25dp corners; only the two colors
            // change.
            if (isLightTheme) {
                btnDrawColors = new int[]{Color.parseColor("#f52e69")
                        , Color.parseColor("#ff2120")};

            } else {
                btnDrawColors = new int[]{Color.parseColor("#931c3f")
                        , Color.parseColor("#991413")};
            }
            btnDraw = DrawableUtils.createGradient(context, btnDrawColors, GradientDrawable.Orientation.TL_BR);
            btnDraw.setCornerRadius(AndroidUtils.dipToPx(25));
            binding.btnBuy.setBackground(btnDraw);

            binding.items.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportExposureFromHolder(ChargeBuyNowHolder.this);
                    }
                }
            });

            ThemeTagApplier.applyDayMode(binding.getRoot(), isLightTheme);
        }

        @Override
        public void onExpose(BuyNowPopListVo data) {
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Close and buy act only when AndroidUtils.isRepeatedAction(id, 600) returns true for
            // the clicked id; otherwise the click is only tracked. The buy button always buys the
            // first entry, the one bindContent shows in the single-item panel. Each return path
            // calls trackViewOnClick exactly once.
            final BuyNowPopVo vo = getData();
            int id = v.getId();
            if (AndroidUtils.isRepeatedAction(id, 600)) {
                if (id == R.id.close) {
                    dismiss();
                    if (onCloseListener != null) {
                        onCloseListener.onClose();
                    }
                } else if (id == R.id.btn_buy) {
                    if (vo == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (vo.popBuyNowList == null || vo.popBuyNowList.isEmpty()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    openBuyNowHref(vo.popBuyNowList.get(0));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }


        /**
         * These static bridges let the anonymous listeners reach the holder's private methods
         * through an explicit holder reference.
         */
        static void handleItemClick(ChargeBuyNowHolder holder, BuyNowPopListVo data) {
            holder.openBuyNowHref(data);
        }

        private void onPayResult(GoogleRechargeObservable.GoogleResult payResult) {
            if (callBack != null) {
                callBack.onRechargeResult(payResult);
            }
        }

        private void reportItemsExposure() {
            // Layout and scroll callbacks can fire while the dialog is not showing; this check
            // skips reporting then.
            if (isShowing()) {
                ViewPagerUtil.reportExposure(binding.items);
            }
        }

        private void openBuyNowHref(BuyNowPopListVo buyNowPopListVo) {
            // The observer is stored on the GoogleRechargeObservable singleton, which can outlive
            // this dialog, so it holds the holder only weakly and drops the result if the holder
            // is gone. It reads the result from the singleton, not from arg. The observer and the
            // page source are set before openUrl because the opened URL may start the payment flow
            // that later notifies them.
            WeakReference<ChargeBuyNowHolder> holderRef = new WeakReference<>(this);
            GoogleRechargeObservable.getInstance().setTempObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    GoogleRechargeObservable.GoogleResult googleRechargeResult = GoogleRechargeObservable.getInstance().getGoogleRechargeResult();
                    ChargeBuyNowHolder strongHolder = holderRef.get();
                    if (strongHolder == null) {
                        return;
                    }
                    strongHolder.dismiss();
                    forwardPayResult(strongHolder, googleRechargeResult);
                }
            });
            PayParameterData.tempPageSource = "chargeBuyNow";
            UrlActionDispatcher.openUrl(getActivity(), buyNowPopListVo.href);
        }
        static void forwardPayResult(ChargeBuyNowHolder holder, GoogleRechargeObservable.GoogleResult payResult) {
            holder.onPayResult(payResult);
        }
        static void reportExposureFromHolder(ChargeBuyNowHolder holder) {
            holder.reportItemsExposure();
        }
    }

    public interface OnCloseListener {
        public void onClose();
    }
}
