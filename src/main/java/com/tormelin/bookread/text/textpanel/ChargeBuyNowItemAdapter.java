/*
 * Renders each BuyNowPopListVo as a card with a buy button and reports the item through
 * ExposeCallBack when the holder's onComplete2 runs. The view holder builds all of its background
 * drawables once in its constructor, using one of two colour sets chosen by nightMode. bindData
 * then picks between the "default" and ordinary drawables and text colours using the item's
 * isDefault flag. Price text comes from PriceTextUtils, applied to a BuyNowPopItem that wraps the
 * item.
 */
package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutChargeBuyNowItemBinding;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.frame.activity.ActivityStateChecker;
import com.tormelin.local.price.button.BuyNowPopItem;
import com.tormelin.netprotocol.data.BuyNowPopListVo;
import com.tormelin.pay.PriceTextUtils;

/**
 * Keeps one ExposeCallBack and passes it to every holder it creates, so every row reports to the
 * same listener.
 */
public class ChargeBuyNowItemAdapter extends AbsRecycleViewAdapter<BuyNowPopListVo, ChargeBuyNowItemAdapter.ViewHolder> {
    private final ExposeCallBack exposeCallBack;

    public ChargeBuyNowItemAdapter(Context context, ExposeCallBack exposeCallBack) {
        super(context);
        this.exposeCallBack = exposeCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.layout_charge_buy_now_item, parent);
        // The callback may be null; the holder checks for that before reporting.
        return new ViewHolder(view, exposeCallBack);
    }

    /**
     * Receives the bound item whenever a holder's onComplete2 fires.
     */
    public interface ExposeCallBack {
        void onExpose(BuyNowPopListVo data);
    }


    /**
     * Holds the item binding and four prebuilt drawables, so a recycled holder only swaps
     * references and colours on rebind.
     */
    public static class ViewHolder extends AbsRecycleViewHolder<BuyNowPopListVo> implements CompleteCallback {
        private final ExposeCallBack exposeCallBack;
         LayoutChargeBuyNowItemBinding binding;

        private GradientDrawable cardBackground;
        private GradientDrawable defaultCardBackground;
        private GradientDrawable defaultBuyButtonBackground;
        private GradientDrawable buyButtonBackground;
        /**
         * Defaults to true and is set only from the hosting activity's isDayMode() result; when
         * true, every drawable and text colour uses the first of its two colour options.
         */
        boolean nightMode = true;

        public ViewHolder(View itemView, ExposeCallBack exposeCallBack) {
            super(itemView);
            // If the view's activity is not an ActivityStateChecker, nightMode keeps its default
            // of true.
            Activity activity = ActivityUtils.getActivity(itemView);
            if (activity instanceof ActivityStateChecker) {
                this.nightMode = ((ActivityStateChecker) activity).isDayMode();
            }
            binding = LayoutChargeBuyNowItemBinding.bind(itemView);
            // Background for items whose isDefault is false, built once here and reused on every
            // bind rather than being allocated per row.
            cardBackground = DrawableUtils.createStrokeRoundDrawable(itemView.getContext(), nightMode ? Color.WHITE : Color.parseColor("#252525"), Color.parseColor(nightMode ? "#e3e3e3":"#14ffffff"), ReaderUtils.dpToPxRounded(2),  ReaderUtils.dpToPxRounded(10));
            // Background for items whose isDefault is true: a two-colour gradient running from
            // top-left to bottom-right.
            defaultCardBackground = DrawableUtils.createGradientRoundDrawable(itemView.getContext(), new int[]{Color.parseColor(nightMode ? "#f52e69":"#931c3f"), Color.parseColor(nightMode ? "#fe495a":"#991413")}, GradientDrawable.Orientation.TL_BR, 0, 0, ReaderUtils.dpToPxRounded(10));
            int[] btnColors;
            if (nightMode) {
                btnColors = new int[]{Color.parseColor("#f52e69"), Color.parseColor("#ff2120")};
            } else {
                btnColors = new int[]{Color.parseColor("#931c3f"), Color.parseColor("#991413")};
            }
            buyButtonBackground = DrawableUtils.createGradientDrawable(itemView.getContext(), btnColors, GradientDrawable.Orientation.TL_BR);
            this.exposeCallBack = exposeCallBack;
            // The corner radius is applied after creation because createGradientDrawable takes
            // none; the same is done for defaultBuyButtonBackground.
            buyButtonBackground.setCornerRadius(ReaderUtils.dpToPxRounded(15));
            int[] defaultBtnColors;
            if (nightMode) {
                defaultBtnColors = new int[]{Color.parseColor("#ffe8d2"), Color.parseColor("#ffd4a7")};
            } else {
                defaultBtnColors = new int[]{Color.parseColor("#d9c6b3"), Color.parseColor("#d9b58f")};
            }
            defaultBuyButtonBackground = DrawableUtils.createGradientDrawable(itemView.getContext(), defaultBtnColors, GradientDrawable.Orientation.TL_BR);
            defaultBuyButtonBackground.setCornerRadius(ReaderUtils.dpToPxRounded(15));
            // The strike-through flag lives on the view's Paint, so setting it once covers every
            // later bind of this holder.
            binding.textChaptersOrigin.getPaint().setStrikeThruText(true);
        }

        @Override
        public void bindData(BuyNowPopListVo data, int position) {
            // This flag picks the card background, the button background and all four text colours
            // below.
            final boolean isDefault = data.isDefault;
            binding.bg.setBackground(isDefault ? defaultCardBackground : cardBackground);
            binding.btnBuy.setBackground(isDefault ? defaultBuyButtonBackground : buyButtonBackground);
            int btnTextColor = Color.parseColor(isDefault ? (nightMode ? "#532a00" : "#472400") : (nightMode ? "#ffffff" : "#deffffff"));
            binding.btnBuy.setTextColor(btnTextColor);

            int tvColor = Color.parseColor(isDefault ? (nightMode ? "#ffffff" : "#deffffff") : (nightMode ? "#333333" : "#deffffff"));
            binding.textChapters.setTextColor(tvColor);

            int oColor =  Color.parseColor(isDefault ? (nightMode ? "#b3ffffff" : "#61ffffff")  : (nightMode ? "#999999" : "#61ffffff"));
            binding.textChaptersOrigin.setTextColor(oColor);

            // Null or empty extraTitle hides the view; its colour and text are only written when
            // it is shown.
            final boolean noExtra = TextUtils.isEmpty(data.extraTitle);
            binding.textExtra.setVisibility(noExtra ? View.GONE : View.VISIBLE);
            if (!noExtra) {
                int extraColor = Color.parseColor(isDefault ? (nightMode ? "#ffff20" : "#deffff20") : (nightMode ? "#ff2122" : "#d22a2a"));
                binding.textExtra.setTextColor(extraColor);
                binding.textExtra.setText(data.extraTitle);
            }

            binding.textChapters.setText(data.nowChapter);
            // Same rule as the extra title: the crossed-out original chapter text is shown only
            // when it is non-empty.
            final boolean noOriginChapter = TextUtils.isEmpty(data.originalChapter);
            binding.textChaptersOrigin.setVisibility(noOriginChapter ? View.GONE : View.VISIBLE);
            if (!noOriginChapter) {
                binding.textChaptersOrigin.setText(data.originalChapter);
            }
            // The raw item is wrapped in BuyNowPopItem so PriceTextUtils can format the button's
            // price text.
            String buyText = PriceTextUtils.formatPriceAble(new BuyNowPopItem(data));
            binding.btnBuy.setText(buyText);
        }

        @Override
        public void onComplete2() {
            if (exposeCallBack != null) {
                exposeCallBack.onExpose(getData());
            }
        }
    }
}
