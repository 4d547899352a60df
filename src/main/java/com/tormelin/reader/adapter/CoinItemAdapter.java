/*
 * Shows recharge packages as selectable cards with a price, a main coin or free-card line, up to
 * two secondary lines, a corner mark, a tip badge and a countdown. The adapter creates each holder
 * and attaches the shared countdown listener. The holder builds its backgrounds once in its
 * constructor. Bind then chooses for each item which lines show, which line is promoted when the
 * main line is empty, and how the tip is styled. onComplete2, the CompleteCallback hook, reports
 * countdown tracking and exposure for the bound item.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.ViewCompat;

import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.pay.PriceTextUtils;

import app.price.local.ChargeItemParam;
import view.util.ViewUtils;

import reader.changdu.com.reader.R;

public class CoinItemAdapter extends AbsRecycleViewAdapter<ChargeItem_3707, CoinItemAdapter.CoinItemViewHolder> {
    /**
     * One listener instance is shared by the countdown views of all holders.
     */
    private CountdownView.CountdownListener<CustomCountDowView> countDownListener;

    public CoinItemAdapter(Context context, CountdownView.CountdownListener<CustomCountDowView> countDowListener) {
        super(context);
        this.countDownListener = countDowListener;
    }

    @NonNull
    @Override
    public CoinItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_coin_buy_table, parent);
        CoinItemViewHolder viewHolder = new CoinItemViewHolder(view, this);
        // Every holder's countdown reports its ticks to the same listener, with 1000 passed as the
        // interval.
        viewHolder.countDownView.setTickListener(1000, countDownListener);
        // This runs after the holder's constructor, so this 3dp time padding replaces the 2dp
        // padding set there.
        viewHolder.countDownView.setTimePadding(DimenUtils.dipToPx(3), DimenUtils.dipToPx(3));
        return viewHolder;
    }

    public static class CoinItemViewHolder extends AbsRecycleViewHolder<ChargeItem_3707> implements CompleteCallback {
        private AbsRecycleViewAdapter adapter;

        public TextView priceText;
        public TextView tipText;
        public TextView sumCoinText;
        public TextView extText;
        public TextView couponText;
        public TextView cornerMarkText;
        private ImageView iconView;
        public ImageView extIcon;
        public ImageView couponIcon;
        public ImageView tipNewIcon;
        CustomCountDowView countDownView;
        public View selectView;
        public Group couponGroup, extGroup;

        private final Drawable tipDrawable;
        private final Drawable tipNewStyleDrawable;

        public CoinItemViewHolder(View view, AbsRecycleViewAdapter adapter) {
            super(view);
            this.adapter = adapter;
            Context context = view.getContext();
            sumCoinText = view.findViewById(R.id.info_text);
            iconView = view.findViewById(R.id.coin_icon);
            extText = view.findViewById(R.id.ext_text);
            cornerMarkText = view.findViewById(R.id.tv_corner_mark);
            final int RADIUS = DimenUtils.dipToPx(5);
            GradientDrawable cornerMarkDrawable = DrawableUtils.createRoundGradient(context, new int[]{
                            Color.parseColor("#fddba1"),
                            Color.parseColor("#fdd694")},
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    0, 0, 0);
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. Only the top-left and bottom-right corners are rounded. The countdown
            // background below uses the same array.
            cornerMarkDrawable.setCornerRadii(new float[]{RADIUS, RADIUS, 0, 0, RADIUS, RADIUS, 0, 0});
            ViewCompat.setBackground(cornerMarkText, cornerMarkDrawable);
            tipText = view.findViewById(R.id.tip);
            tipNewIcon = view.findViewById(R.id.new_icon);
            couponGroup = view.findViewById(R.id.coupon_group);
            extGroup = view.findViewById(R.id.ext_group);
            countDownView = view.findViewById(R.id.cd_count_down);
            selectView = view.findViewById(R.id.tv_select);
            final int TIP_CORNER = DimenUtils.dipToPx(7);
            GradientDrawable tipDrawable0 = DrawableUtils.createGradient(context, new int[]{
                            Color.parseColor("#ff943d"),
                            Color.parseColor("#ff4141")},
                    GradientDrawable.Orientation.TL_BR);
            // This array is the mirror image: only the top-right and bottom-left corners are
            // rounded.
            DrawableUtils.setCornerRadii(tipDrawable0, new float[]{0, 0, TIP_CORNER, TIP_CORNER, 0, 0, TIP_CORNER, TIP_CORNER});
            // Both tip drawables are built once per holder, and bind only chooses between them.
            tipDrawable = tipDrawable0;

            GradientDrawable tipNewStyleDrawable0 = DrawableUtils.createRoundRect(context, Color.parseColor("#ff740b"), 0);
            DrawableUtils.setCornerRadii(tipNewStyleDrawable0, new float[]{0, 0, TIP_CORNER, TIP_CORNER, 0, 0, TIP_CORNER, TIP_CORNER});
            tipNewStyleDrawable = tipNewStyleDrawable0;

            priceText = view.findViewById(R.id.money_text);
            GradientDrawable priceBg = DrawableUtils.createRoundRectWithStroke(context,
                    Color.parseColor("#fff1f1"), 0, 0, DimenUtils.dipToPx(17));
            ViewCompat.setBackground(priceText, priceBg);
            couponIcon = view.findViewById(R.id.coupon_icon);
            extIcon = view.findViewById(R.id.ext_icon);
            couponText = view.findViewById(R.id.coupon_text);
            GradientDrawable countDownBg = DrawableUtils.createRadiiRect(context,
                    Color.parseColor("#fed4c4"),
                    new float[]{RADIUS, RADIUS, 0, 0, RADIUS, RADIUS, 0, 0});
            ViewCompat.setBackground(countDownView, countDownBg);

            //选中态
            int RADIUS_SELECTED = DimenUtils.dipToPx(5);
            final int SELECT_CORNER = DimenUtils.dipToPx(7);
            int strokeWidth = DimenUtils.dipToPx(1);
            GradientDrawable normalDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#FFFFFF"), SELECT_CORNER);

            GradientDrawable selectedDrawable = DrawableUtils.createRoundRectWithStroke(context, Color.parseColor("#FFFFFF"), Color.parseColor("#f37a61"), strokeWidth, SELECT_CORNER);
            // State lists use the first matching entry. The selected entry must therefore come
            // before WILD_CARD, which matches every state and serves as the fallback.
            Drawable bgDrawable = DrawableUtils.createStateDrawable(new int[][]{
                    new int[]{android.R.attr.state_selected},
                    StateSet.WILD_CARD}, new Drawable[]{selectedDrawable, normalDrawable});
            // This background reacts to the selection that bind sets on itemView, because
            // ViewGroup.setSelected passes the state on to its children.
            ViewCompat.setBackground(selectView, bgDrawable);

            //计时器
            int timePadding = DimenUtils.dipToPx(2);
            countDownView.setDayWordTxtColor(Color.parseColor("#a51d1e"));
            countDownView.setTimePadding(timePadding, timePadding);
        }

        @Override
        public void bind(ChargeItem_3707 data, int position) {
            //计时信息
            ActiveCountDownHelper.bindCountDown(data, countDownView);
            itemView.setSelected(adapter.isSelected(data));
            // Colour and icon size are reset on every bind because the promotion step below may
            // have changed them for an earlier item on this recycled holder.
            final int extraTextColor = Color.parseColor("#f17b7b");
            int iconSize = AndroidUtils.dipToPx(12);
            extText.setTextColor(extraTextColor);
            ViewUtils viewExt = ViewUtils.INSTANCE;
            viewExt.setSize(extIcon, iconSize, iconSize);

            couponText.setTextColor(extraTextColor);
            viewExt.setSize(couponIcon, iconSize, iconSize);
            boolean isShowingCountDown = countDownView.getVisibility() == View.VISIBLE;
            //显示标记文本
            boolean isShowingCornerMark = !TextUtils.isEmpty(data.cornerMark)
                    && !isShowingCountDown;
            // The corner mark shows only when its text is non-empty and no countdown is visible,
            // so the two never appear together.
            cornerMarkText.setVisibility(isShowingCornerMark ? View.VISIBLE : View.GONE);
            if (isShowingCornerMark) {
                cornerMarkText.setText(data.cornerMark);
            }

            String priceStr = PriceTextUtils.formatPriceAble(new ChargeItemParam(data));
            priceText.setText(priceStr);
            boolean isCouponEmpty = StringUtils.isBlank(data.extStr);
            // A sumCoin of zero or less counts as blank.
            boolean isSumCoinBlank = !(data.sumCoin > 0);
            boolean isFreeBlank = StringUtils.isBlank(data.freeCardStr);

            // The main line and a promoted line share this style, with digits scaled by
            // relativeSize 1.5.
            TextSpanHelper.SpanStyle spanStyle = new TextSpanHelper.SpanStyle();
            spanStyle.styleType = 1;
            spanStyle.relativeSize = 1.5f;

            //默认全部sumCoinText
            boolean isFreeCardIcon = false;
            // The main line hides only when both the coin count and the free-card text are blank.
            // A coin count takes priority over the free-card text.
            boolean sumCoinEmpty = isSumCoinBlank && isFreeBlank;
            viewExt.setVisible(sumCoinText, !sumCoinEmpty);
            viewExt.setVisible(iconView, !sumCoinEmpty);
            if (!isSumCoinBlank) {
                // For example, sumCoin 500 builds "500 " followed by the localized coin name.
                String coinString = data.sumCoin + " " + ResourceUtil.getString(R.string.coin_name);
                CharSequence coinPrice = TextSpanHelper.applyNumberSpans(coinString, spanStyle);
                sumCoinText.setText(coinPrice);
                iconView.setImageResource(R.drawable.icon_coin_recharge_new);
            } else if (!isFreeBlank) {
                CharSequence freeCardString = TextSpanHelper.applyNumberSpans(data.freeCardStr, spanStyle);
                sumCoinText.setText(freeCardString);
                iconView.setImageResource(R.drawable.icon_gift_recharge_new);
                // Records that the free-card text already fills the main line, so it is not
                // repeated in the coupon line.
                isFreeCardIcon = true;
            }

            extGroup.setVisibility(isCouponEmpty ? View.GONE : View.VISIBLE);
            if (!isCouponEmpty) {
                extIcon.setImageResource(R.drawable.icon_ticket_recharge_red);
                extText.setText(data.extStr);
            }

            boolean isCardEmpty = TextUtils.isEmpty(data.couponRemark);
            boolean isShowingCouponView = false;
            // The coupon line shows the free-card text when coins fill the main line, and
            // otherwise the coupon remark. For example, sumCoin 500 with both strings set shows
            // the free-card text and drops the remark.
            if (!isFreeBlank && !isFreeCardIcon) {
                isShowingCouponView = true;
                couponText.setText(data.freeCardStr);
                couponIcon.setImageResource(R.drawable.icon_gift_recharge_new);
            } else if (!isCardEmpty) {
                isShowingCouponView = true;
                couponIcon.setImageResource(R.drawable.icon_ticket_recharge_red);
                couponText.setText(data.couponRemark);
            }
            couponGroup.setVisibility(isShowingCouponView ? View.VISIBLE : View.GONE);

            TextView extTextView = null;
            ImageView extBitIcon = null;
            // With the main line empty, the ext line is promoted if it shows, and otherwise the
            // coupon line. When sumCoinEmpty is true the free-card text is blank, so the coupon
            // line here can only hold the remark.
            if (sumCoinEmpty) {
                if (!isCouponEmpty) {
                    extTextView = extText;
                    extBitIcon = extIcon;
                } else if (isShowingCouponView) {
                    extTextView = couponText;
                    extBitIcon = couponIcon;
                }
            }
            // extTextView is always set together with extBitIcon, so checking the icon is enough.
            if (extBitIcon != null) {
                final int promotedTextColor = Color.parseColor("#333333");
                int promotedIconSize = AndroidUtils.dipToPx(16);
                extTextView.setTextColor(promotedTextColor);
                CharSequence extTextCon = extTextView.getText();
                // Spans are applied to the text already set above, giving the promoted line the
                // same enlarged digits as a main line.
                extTextView.setText(TextSpanHelper.applyNumberSpans(extTextCon, spanStyle));
                viewExt.setSize(extBitIcon, promotedIconSize, promotedIconSize);
            }

            // The 5dp margin applies only when the main, ext and coupon lines all show; every
            // other combination gets 0.
            int freeViewMargin = sumCoinEmpty ? 0 : (isCouponEmpty || !isShowingCouponView) ? 0 : AndroidUtils.dipToPx(5);
            viewExt.setMargin(sumCoinText, freeViewMargin);

            //tip
            String tip = data.tipStr;
            boolean isTipEmpty = TextUtils.isEmpty(tip);
            tipText.setVisibility(isTipEmpty ? View.GONE : View.VISIBLE);
            // Hidden first so that a recycled holder drops the new-style icon when this item has
            // no tip.
            tipNewIcon.setVisibility(View.GONE);
            if (!isTipEmpty) {
                boolean newStyle = data.tipNewStyle;
                //特定样式，才显示
                tipText.setBackground(newStyle ? tipNewStyleDrawable : tipDrawable);
                tipNewIcon.setVisibility(newStyle ? View.VISIBLE : View.GONE);
                tipText.setText(tip);
                // New-style tips get 9dp more on the left, giving 14dp instead of 5dp, with 5dp on
                // the right in both cases.
                int leftPadding = AndroidUtils.dipToPx(newStyle ? 9 : 0) + AndroidUtils.dipToPx(5);
                int rightPadding = AndroidUtils.dipToPx(5);
                tipText.setPadding(leftPadding, 0, rightPadding, 0);
            }
        }

        @Override
        public void onComplete2() {
            // Without a bound item nothing is reported. Otherwise the countdown's remaining time
            // is narrowed to int for the exposure report.
            ChargeItem_3707 item = this.getData();
            if (item == null) return;
            //触发上报事件
            ActiveCountDownHelper.trackCountDown(item, countDownView);
            //曝光事件
            ReadElementAnalytics.reportRechargeExposureChecked(itemView, null, (int) countDownView.getLeftTime(), item.rechargeSensorsData,
                    AnalyticsConstants.RECHARGE_LIST.positionId, true);
        }
    }
}
