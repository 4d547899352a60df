/*
 * Feeds charge-bonus offers into a ViewPager2 and also serves as its page transformer, so
 * neighbouring cards peek in at reduced scale. On each bind the adapter gives the buy button the
 * shared click listener, tags it with its ChargeBonus, and renders the once and daily HTML texts
 * with a callback that forwards load success to the payment listener. Each holder styles itself in
 * bindData from the item type and the activity state, and refresh rebinds the same data to repaint
 * it. The click listener is read at bind time, so it must be set before items are bound.
 */
package com.tormelin.bookread.text.readfile;

import app.price.local.BonusLocalPrice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.RtlUtils;
import com.tormelin.frame.activity.ActivityUtils;
import com.tormelin.pay.PriceTextUtils;

public class DailyCoinBundleAdapter extends AbsRecycleViewAdapter<ChargeBonus, DailyCoinBundleAdapter.ChargeBonusHolder> implements ViewPager2.PageTransformer {
    private boolean dayNightMode = false;
    private View.OnClickListener clickListener;
    private PageContentView.ViewStateListener paymentListener;
    /**
     * One instance is shared by every bound item, and it reads paymentListener only when a load
     * succeeds. A listener set later therefore still receives calls, and a null listener drops
     * them.
     */
    private com.tormelin.common.view.HtmlImageHelper.OnSuccessListener payCallback = new com.tormelin.common.view.HtmlImageHelper.OnSuccessListener() {
        @Override
        public void onSuccess() {
            if (paymentListener != null) {
                paymentListener.onFinished();
            }
        }
    };

    public void setDayNightMode(boolean dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public DailyCoinBundleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(ChargeBonusHolder holder, ChargeBonus data, int position, int localPosition) {
        super.onBindItem(holder, data, position, localPosition);
        holder.itemViews.buyButton.setOnClickListener(clickListener);
        // Attaches the offer to the button under a tag key, because one listener instance serves
        // every page.
        holder.itemViews.buyButton.setTag(R.id.style_click_wrap_data, data);

        // Inline HTML images are 14dp square with a 1dp stroke, converted to pixels for the device
        // density.
        int imageSize = com.tormelin.commonlib.utils.DimenUtils.dipToPx(14);
        int strokeWidth = DimenUtils.dipToPx(1);

        com.tormelin.common.view.HtmlImageHelper.setHtmlWithCallback(data.atOnceGet, holder.itemViews.getOnceText, imageSize, imageSize, strokeWidth, payCallback);
        com.tormelin.common.view.HtmlImageHelper.setHtmlWithCallback(data.dailyGet, holder.itemViews.getDailyText, imageSize, imageSize, strokeWidth, payCallback);
    }

    @NonNull
    @Override
    public ChargeBonusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChargeBonusHolder(inflateView(R.layout.item_daily_coin_bundle, parent));
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;

    }

    public void setPaymentListener(PageContentView.ViewStateListener listener) {
        this.paymentListener = listener;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is the page's offset from the centred page, for example 1 for the page to its
        // right. Each page shifts by -1.5 × 18dp per unit through RtlUtils, so at position 1 it
        // moves 27dp toward the centre and overlaps the current card.
        float itemWidth = MiscUtils.dpToPixel(18);

        RtlUtils.setRtlTranslationX(page, -((itemWidth * 1.5f) * position));
        // When there is more than one item, every page is scaled to 95%, including the centred
        // one. A lone card stays at full size.
        float scaleFactor = getItemCount() > 1 ? 0.95f : 1f;

        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

        // Centre pivots make the scale shrink evenly on all sides. The integer division loses at
        // most half a pixel.
        page.setPivotX(page.getWidth() / 2);
        page.setPivotY(page.getHeight() / 2);
    }

    /**
     * Binds one offer card. PayButtonsHolder looks up the views once in the constructor, and
     * bindData restyles them every time it runs.
     */
    static class ChargeBonusHolder extends AbsRecycleViewHolder<ChargeBonus> implements Refreshable {
        com.tormelin.common.view.HtmlImageHelper.OnSuccessListener payCallback;

        PayButtonsHolder itemViews;
        View rootView;

        public ChargeBonusHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemViews = new PayButtonsHolder();
            itemViews.bindViews(rootView);
        }

        @Override
        public void bindData(ChargeBonus data, int position) {
            Context context = itemView.getContext();
            // Type 3 selects the alternate "plus" colors and drawables for every styled view
            // below. Any other type uses the default set.
            boolean monthlyRecharge = data.type == 3;
            boolean monthlyOpen = data.type == 3;
            itemViews.rightTopText.setBackgroundResource(monthlyRecharge ? R.drawable.bg_coin_bundle_conner_plus : R.drawable.bg_coin_bundle_conner);
            itemViews.rightTopText.setText(data.tip);
            itemViews.rightTopText.setTextColor(Color.parseColor(monthlyRecharge ? "#fff6c9" : "#ffe1e5"));

            GradientDrawable buyButtonBg = com.tormelin.commonlib.common.DrawableUtils.createRoundGradient(context, new int[]{Color.parseColor(monthlyRecharge ? "#fffae1" : "#ffdc77"), Color.parseColor(monthlyRecharge ? "#fffdf1" : "#ffe59a")}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, com.tormelin.commonlib.utils.DimenUtils.dipToPx(16));
            ViewCompat.setBackground(itemViews.buyButton, buyButtonBg);

            // The price is formatted from a BonusLocalPrice wrapper around the offer.
            // TextSpanHelper then styles it with a 1.7 size factor and the type's accent color.
            String priceLabel = PriceTextUtils.formatPriceAble(new BonusLocalPrice(data));
            itemViews.buyButton.setText(TextSpanHelper.sizeAndColorNumbers(context, priceLabel, 1.7f, Color.parseColor(monthlyRecharge ? "#bc712a" : "#f24c60")));

            itemViews.coinsText.setText(TextSpanHelper.sizeAndColorIntegers(context, data.allGetCoins, 1.5f, 0));
            itemViews.coinsText.setTextColor(Color.parseColor(monthlyRecharge ? "#7b3f19" : "#ffffff"));

            itemViews.getOnceText.setTextColor(Color.parseColor(monthlyRecharge ? "#d37b3f19" : "#d3ffffff"));
            itemViews.getDailyText.setTextColor(Color.parseColor(monthlyRecharge ? "#d37b3f19" : "#d3ffffff"));

            // If the activity check fails, the card gets the plain "none" background and the night
            // mask becomes visible. Otherwise the shadowed background for its type is used and the
            // mask is hidden.
            boolean activityAlive = ActivityUtils.checkViewActivityState(itemView);

            if (!activityAlive) {
                itemViews.rootView.setBackgroundResource(R.drawable.bg_shadow_monthly_none);
            } else {
                itemViews.rootView.setBackgroundResource(monthlyOpen ? R.drawable.bg_shadow_monthly_plus : R.drawable.bg_shadow_monthly);
            }

            // nightMask may be null, so it is checked before use.
            if (itemViews.nightMask != null) {
                itemViews.nightMask.setVisibility(activityAlive ? View.GONE : View.VISIBLE);
            }
            itemViews.bgImage.setImageResource(monthlyRecharge ? R.drawable.bg_coin_bundle_plus : R.drawable.bg_coin_bundle);

            itemViews.buyButton.setTextColor(Color.parseColor(monthlyRecharge ? "#b3bc712a" : "#b3f24c60"));
        }

        @Override
        public void refresh() {
            // Rebinds the cached data with position 0. bindData never reads position, so the value
            // passed has no effect.
            bindData(getData(), 0);
        }
    }

}
