package com.tormelin.reader.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.beandata.user.CardModule;
import com.tormelin.beandata.user.UserNewCardInfoDto;
import com.tormelin.beandata.user.UserVIPCard;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.MyLayoutListItemCardBinding;
import reader.changdu.com.reader.databinding.MyLayoutListItemVipBinding;

import callback.CardClickListener;

/**
 * Adapter for CardModule items that chooses a row layout from each item's style: style 6 gets the
 * VIP layout, and every other value gets the card layout. Both holder kinds extend
 * CardModuleHolder. It paints the shared rounded gradient background and sends item clicks to the
 * CardClickListener and the Sensors Data click tracker. The card holder also runs a countdown
 * view. Its ticks and finish are passed on to the adapter's countdown listener, and the view is
 * hidden when it finishes.
 */
public class PersonalCardAdapter extends AbsRecycleViewAdapter<CardModule, PersonalCardAdapter.CardModuleHolder> {
    /**
     * Both listeners are handed to every holder created here and may be null; each holder checks
     * before calling them.
     */
    private final CardClickListener<CardModule, CardModuleHolder> listener;
    private final CountdownView.CountdownListener<CustomCountDowView> countdownListener;

    public PersonalCardAdapter(Context context, CardClickListener<CardModule, CardModuleHolder> listener, CountdownView.CountdownListener<CustomCountDowView> countdownListener) {
        super(context);
        this.listener = listener;
        this.countdownListener = countdownListener;
    }

    @NonNull
    @Override
    public CardModuleHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Only style 6 takes the VIP path; any other style, including unknown values, falls
        // through to the card holder.
        if (viewType == 6) {
            itemView = inflateView(R.layout.my_layout_list_item_vip, parent);
            return new VipCardModuleHolder(itemView, listener);
        }
        itemView = inflateView(R.layout.my_layout_list_item_card, parent);
        return new SubCardModuleHolder(itemView, listener, countdownListener);
    }

    @Override
    public int getItemViewType(int position) {
        CardModule item = getItem(position);
        // The raw style is the view type, so RecyclerView keeps separate holder pools per style
        // even where several styles share the card layout.
        return item.style;
    }

    public static class SubCardModuleHolder extends CardModuleHolder {
        private MyLayoutListItemCardBinding binding;
        private final CountdownView.CountdownListener<CustomCountDowView> countdownListener;

        public SubCardModuleHolder(View itemView, CardClickListener<CardModule, CardModuleHolder> listener, CountdownView.CountdownListener<CustomCountDowView> countdownListener) {
            super(itemView, listener);
            binding = MyLayoutListItemCardBinding.bind(itemView);
            // Kept so the countdown callbacks set up below can forward to the adapter-level
            // listener.
            this.countdownListener = countdownListener;
            // 设置背景渐变
            int radius = DimenUtils.dipToPx(6);
            float[] radii = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
            GradientDrawable drawable = DrawableUtils.createRadiiGradient(itemView.getContext(),
                    new int[]{Color.parseColor("#ffe2c2"), Color.parseColor("#ffdbb2")},
                    GradientDrawable.Orientation.LEFT_RIGHT, radii);
            binding.bundleCdv.setBackground(drawable);

            // Attached once in the constructor, so the same listener serves every card this holder
            // is later bound to.
            binding.bundleCdv.setTickListener(1000, new CountdownView.CountdownListener<CustomCountDowView>() {
                @Override
                public void onFinish(CustomCountDowView customCountDowView) {
                    // The countdown view is hidden before the adapter-level listener is told, so
                    // that listener sees it already gone.
                    if (customCountDowView != null) {
                        customCountDowView.setVisibility(View.GONE);
                    }
                    if (SubCardModuleHolder.this.countdownListener != null)
                        SubCardModuleHolder.this.countdownListener.onFinish(customCountDowView);

                }

                @Override
                public void onTick(CustomCountDowView customCountDowView, long remainTime) {
                    if (SubCardModuleHolder.this.countdownListener != null)
                        SubCardModuleHolder.this.countdownListener.onTick(customCountDowView, remainTime);
                }
            });
        }

        @Override
        public void bindData(CardModule data, int position) {
            UserNewCardInfoDto card = data.newCardInfo;
            // Items without newCardInfo return before any view is touched.
            if (card == null) return;
            // updateLocal runs on every bind, before the countdown helpers read the card.
            card.updateLocal();
            ActiveCountDownHelper.bindCountDown(card, binding.bundleCdv);
            ActiveCountDownHelper.trackCountDown(card, binding.bundleCdv);
            // The total is shown as plain text through String.valueOf.
            binding.bundleTitle.setText(String.valueOf(card.total));
            // TextUtils.isEmpty treats null as empty too, so a missing bonusProportion also hides
            // the badge.
            if (TextUtils.isEmpty(card.bonusProportion)) {
                binding.bundleDisTv.setVisibility(View.GONE);
            } else {
                // Visibility is set back explicitly because a recycled holder may still have the
                // badge GONE from an earlier item.
                binding.bundleDisTv.setVisibility(View.VISIBLE);
                // 设置背景色
                int radiusMin = DimenUtils.dipToPx(6);
                float[] radii = new float[]{radiusMin, radiusMin, radiusMin, radiusMin, radiusMin, radiusMin, 0, 0};
                // A new drawable is built on each bind that shows the badge.
                GradientDrawable drawable = DrawableUtils.createRadiiRect(itemView.getContext(), Color.parseColor("#f36400"), radii);
                binding.bundleDisTv.setBackground(drawable);
                // 设置文字
                binding.bundleDisTv.setText(card.bonusProportion);
            }
        }
    }


    public static class VipCardModuleHolder extends CardModuleHolder {
        private MyLayoutListItemVipBinding binding;

        public VipCardModuleHolder(View itemView, CardClickListener<CardModule, CardModuleHolder> listener) {
            super(itemView, listener);
            binding = MyLayoutListItemVipBinding.bind(itemView);
        }

        @Override
        public void bindData(CardModule data, int position) {
            UserVIPCard vip = data.userVIPInfo;
            // Null VIP info leaves the title views without new text.
            if (vip == null) {
                return;
            }
            binding.vipTitle.setText(vip.title);
            binding.vipSubTitle.setText(vip.subTitle);
        }
    }


    /**
     * Shared base for both row kinds; it owns the click handling and the common background.
     */
    public static abstract class CardModuleHolder extends AbsRecycleViewHolder<CardModule> implements View.OnClickListener {

        private final CardClickListener<CardModule, CardModuleHolder> listener;

        public CardModuleHolder(View itemView, CardClickListener<CardModule, CardModuleHolder> listener) {
            super(itemView);
            this.listener = listener;
            // The gradient is set in the base constructor, so both layouts get the same top-left
            // to bottom-right colours with an 8dp corner value.
            itemView.setBackground(DrawableUtils.createRoundGradient(itemView.getContext(), new int[]{Color.parseColor("#fff8eb"), Color.parseColor("#ffe29f")}, GradientDrawable.Orientation.TL_BR, 0, 0, AndroidUtils.dipToPx(8)));
            itemView.setOnClickListener(this);
        }

        /**
         * Empty default; each concrete holder overrides it with its own binding.
         */
        @Override
        public void bindData(CardModule data, int position) {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The click is still tracked when no listener was supplied.
            if (listener != null) {
                listener.onItemClick(this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
