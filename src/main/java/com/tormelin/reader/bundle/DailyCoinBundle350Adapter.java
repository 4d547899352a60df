/*
 * Renders daily coin bundle cards in a list, taking each card's contents from a CardInfo and its
 * look from one of four color styles. onCreateViewHolder wires the adapter's click listener and
 * countdown listener into each new holder, so both must be set before holders are created. Each
 * holder looks up its views and builds the card-independent drawables once, in its constructor.
 * bindData then applies the style colors, binds the countdown, corner mark, bonus sections and
 * purchase state, and finishes with the charge description. onComplete2 reports an exposure event
 * using the bound card and the countdown's remaining time.
 */
package com.tormelin.reader.bundle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.FirstRechargeInfoVo;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.local.price.card.CardBasePrice;
import com.tormelin.local.price.card.CardInfoPrice;
import com.tormelin.local.price.card.CardPeriodTitlePrice;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.reader.R;

public class DailyCoinBundle350Adapter extends AbsRecycleViewAdapter<CardInfo, DailyCoinBundle350Adapter.CoinBundleViewHolder> {

    /**
     * Attached to each holder's action view when the holder is created. Setting it later affects
     * only holders created after that point.
     */
    private View.OnClickListener clickListener;
    /**
     * Passed, with a tick interval of 1000, to the countdown view of each newly created holder.
     */
    private CountdownView.CountdownListener<CustomCountDowView> countdownListener;

    public DailyCoinBundle350Adapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CoinBundleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CoinBundleViewHolder coinBundleViewHolder = new CoinBundleViewHolder(this.inflateView(R.layout.item_daily_coin_bundle_350, parent));
        // Listeners are attached once here rather than in bindData, because recycled holders keep
        // them. bindData later tags the action view with the current CardInfo under
        // style_click_wrapper, and that tag is where one shared listener can find the tapped row's
        // data.
        CoinBundleViewHolder.getActionView(coinBundleViewHolder).setOnClickListener(this.clickListener);
        CoinBundleViewHolder.getCountdownView(coinBundleViewHolder).setTickListener(1000, this.countdownListener);
        return coinBundleViewHolder;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCountdownListener(CountdownView.CountdownListener<CustomCountDowView> countdownListener) {
        this.countdownListener = countdownListener;
    }

    /**
     * Implements CompleteCallback so that onComplete2 can report the exposure of the card it
     * currently holds.
     */
    static class CoinBundleViewHolder extends AbsRecycleViewHolder<CardInfo> implements CompleteCallback {


        /**
         * Read once from resources. Used as the disabled-state text colors of the buy button and
         * the average price text in bindColors.
         */
        private final int hintColor;
        private final int disabledTextColor;

        // ---------- 资源识别 ----------
        private int[] cardBackgroundColors = {
                Color.parseColor("#66ffffff"),
                Color.parseColor("#66ffffff"),
                Color.parseColor("#66ffffff"),
                Color.parseColor("#665f5c78")
        };

        private int[] placeholderColors = {};

        /**
         * Each style table below is indexed by colorStyle minus one. The getters send any id
         * outside a table to entry 0. For example, colorStyle 7 gives id 6, which is out of range,
         * so the card is drawn with the first style.
         */
        private int[] bgResIds = {
                R.drawable.coin_bundle_350_bg_1,
                R.drawable.coin_bundle_350_bg_2,
                R.drawable.coin_bundle_350_bg_3,
                R.drawable.coin_bundle_350_bg_4
        };


        /**
         * Start and end colors of the card's enabled background gradient, drawn left to right in
         * bindColors.
         */
        private int[][] gradientColors = new int[][]{
                { Color.parseColor("#ec8a65"), Color.parseColor("#d85e4c") },
                { Color.parseColor("#df6052"), Color.parseColor("#c84473") },
                { Color.parseColor("#a56345"), Color.parseColor("#903935") },
                { Color.parseColor("#feddaa"), Color.parseColor("#f8c58b") }
        };

        /**
         * Enabled text color of the buy button. The average price text uses the same color at 70%
         * alpha.
         */
        private int[] titleColors = {
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#5A2848")
        };

        /**
         * Passed as the color of the round-rect backgrounds behind the sign-days text and badge.
         */
        private int[] strokeColors = {
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#5f5d72")
        };

        private int[][] boxGradients = new int[][]{
                { Color.parseColor("#FFF9F3"), Color.parseColor("#FFE1D3") },
                { Color.parseColor("#FFFFFF"), Color.parseColor("#FFE1D3") },
                { Color.parseColor("#FFF9F3"), Color.parseColor("#FFE1D3") },
                { Color.parseColor("#FFEDCF"), Color.parseColor("#FFEEC4") }
        };




        /**
         * Applied to every view in allTextViews and, through getPriceColor, to the two total
         * texts.
         */
        private int[] textColors = {
                Color.parseColor("#af4438"),
                Color.parseColor("#bf4465"),
                Color.parseColor("#b25349"),
                Color.parseColor("#ffeed0")
        };

        /**
         * Example: id 2 returns the third entry, while id 4 or -1 falls back to the first entry.
         */
        public int getTextColor(int id) {
            return id >= 0 && id < textColors.length ? textColors[id] : textColors[0];
        }

        public int getStrokeColor(int id) {
            return id >= 0 && id < strokeColors.length ? strokeColors[id] : strokeColors[0];
        }

        /**
         * Delegates to getTextColor, so the totals and the body texts share one color per style.
         */
        public int getPriceColor(int id) {
            return getTextColor(id);
        }

        /**
         * Returns a new drawable on each call. This gives every view its own instance, because a
         * Drawable holds a single set of bounds. Unlike the other getters, an out-of-range id
         * yields white instead of entry 0.
         */
        public Drawable getCardBackground(int id) {
            int color = (id >= 0 && id < cardBackgroundColors.length)
                    ? cardBackgroundColors[id]
                    : Color.WHITE;
            return DrawableUtils.createRoundRect(
                    itemView.getContext(),
                    color,
                    DimenUtils.dipToPx(7.0f)
            );
        }
        /**
         * Same out-of-range fallback as the other getters: ids outside the table give the first
         * background resource.
         */
        public int getBgResId(int id) {
            return id >= 0 && id < bgResIds.length ? bgResIds[id] : bgResIds[0];
        }
        private int[] getBoxGradient(int id) {
            if (id >= 0 && id < boxGradients.length) return boxGradients[id];
            return boxGradients[0];
        }
        public int getPlaceholderColor(int id) {
            return id >= 0 && id < placeholderColors.length ? placeholderColors[id] : placeholderColors[0];
        }

        /**
         * Returns the shared array itself rather than a copy, so callers must not modify it.
         */
        public int[] getGradientColors(int id) {
            return (id >= 0 && id < gradientColors.length) ? gradientColors[id] : gradientColors[0];
        }

        public int getTitleColor(int id) {
            return (id >= 0 && id < titleColors.length) ? titleColors[id] : titleColors[0];
        }
        // ---------- 基础区 ----------
        private ConstraintLayout cardLayout;
        private TextView percentBadge;
        private TextView totalText;
        private TextView totalSubText;
        private TextView avgPriceText;
        private TextView buyButton;
        private TextView descriptionText;
        private TextView originalPriceText;
        private CustomCountDowView countdownView;
        private ImageView giftIcon;
        public TextView cornerMarkView;

        // ---------- 分段 A：月卡区 ----------
        private View leftBgView;
        private TextView finalMonthGiftText;
        private TextView dailyAverageText;
        private TextView finalMonthOriginText;

        // ---------- 分段 B：即得区 ----------
        private View midBgView;
        private TextView atOnceMoneyText;
        private TextView atOnceGiftText;
        private TextView atOnceOriginText;

        // ---------- 分段 C：签到区 ----------
        private TextView signDaysText;
        private TextView signDaysBadge;

        private TextView bonusTextM;
        private TextView bonusTextN;
        private TextView bonusTextO;

        /**
         * Click target. Carries the bound CardInfo as a tag and receives a per-style background.
         */
        private View actionView;
        /**
         * Visible only when extCardRewards is non-null and non-empty.
         */
        private View tlaView;
        /**
         * Container for the at-once section, hidden when atOnceGetMoney is zero or less.
         */
        private View atOnceView;

        /**
         * Container for the monthly section, hidden when finalMonthGetGift is zero or less.
         */
        private View monthView;

        /**
         * Collected once so bindColors can recolor these views in one loop. A text view that
         * should follow the style color has to be added here.
         */
        private TextView[] allTextViews;

        /**
         * Looks up every view once and builds the drawables that do not depend on the card: the
         * percent badge gradient, the countdown background and the corner mark gradient. The
         * per-style backgrounds are rebuilt by bindColors on every bind instead.
         */
        public CoinBundleViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            this.hintColor = ResourceUtil.getColor(R.color.promote_text);
            this.disabledTextColor = ResourceUtil.getColor(R.color.cant_click);

            cardLayout       = itemView.findViewById(R.id.card);
            buyButton        = itemView.findViewById(R.id.buy_button);
            percentBadge     = itemView.findViewById(R.id.percentage);

            GradientDrawable gradientDrawable = DrawableUtils.createGradient(context,
                    new int[]{Color.parseColor("#fd7165"), Color.parseColor("#ff739c")},
                    GradientDrawable.Orientation.TL_BR);

            DrawableUtils.setCornerRadii(gradientDrawable, new float[]{DimenUtils.dipToPx(12.0f), DimenUtils.dipToPx(12.0f),DimenUtils.dipToPx(9.0f), DimenUtils.dipToPx(9.0f),DimenUtils.dipToPx(9.0f), DimenUtils.dipToPx(9.0f), 0.0f, 0.0f});
            percentBadge.setBackground(gradientDrawable);

            totalText        = itemView.findViewById(R.id.total);
            totalSubText     = itemView.findViewById(R.id.total_s);
            avgPriceText     = itemView.findViewById(R.id.day_gold_number);
            descriptionText  = itemView.findViewById(R.id.desc);

            originalPriceText= itemView.findViewById(R.id.original_gold_number);
            countdownView    = itemView.findViewById(R.id.coin_countdown);
            countdownView.setTimeBgWidth(DimenUtils.dipToPx(15.0f));


            int dp_6 = DimenUtils.dipToPx(6.0f);
            int dp_1 = DimenUtils.dipToPx(1.0f);
            countdownView.setBackground(DrawableUtils.createRadiiRectWithStroke(context, Color.parseColor("#fcdaaa"),
                    0, 0, new float[]{
                            dp_6, dp_6, dp_1, dp_1,
                            dp_6, dp_6, dp_1, dp_1}));

            // 月卡区
            finalMonthGiftText       = itemView.findViewById(R.id.monthly_number);
            finalMonthOriginText     = itemView.findViewById(R.id.original_monthly_number);
            // Secondary texts are drawn at 60% opacity. The alpha is set on the view, so it
            // multiplies with the color's own alpha and survives the setTextColor calls in
            // bindColors.
            finalMonthOriginText.setAlpha(0.6f);

            dailyAverageText         = itemView.findViewById(R.id.day_average_number);
            dailyAverageText.setAlpha(0.6f);

            bonusTextM               = itemView.findViewById(R.id.bonus_text_m);
            bonusTextM.setAlpha(0.6f);

            bonusTextN               = itemView.findViewById(R.id.bonus_text_n);
            bonusTextN.setAlpha(0.6f);

            bonusTextO               = itemView.findViewById(R.id.bonus_text_o);
            bonusTextO.setAlpha(0.6f);


            // 即得区
            atOnceMoneyText            = itemView.findViewById(R.id.first_gold);
            atOnceGiftText         = itemView.findViewById(R.id.first_gift);
            atOnceOriginText         = itemView.findViewById(R.id.original_first_gift);

            giftIcon                 = itemView.findViewById(R.id.gift_icon);

            midBgView                = itemView.findViewById(R.id.mid_bg_view);
            leftBgView               = itemView.findViewById(R.id.left_bg_view);
            // 签到区
            rightBgView              = itemView.findViewById(R.id.left_bg_right);
            signDaysText             = itemView.findViewById(R.id.sign_days_textView);
            signDaysBadge            = itemView.findViewById(R.id.badge_day_number);

            actionView              = itemView.findViewById(R.id.action);
            tlaView = itemView.findViewById(R.id.tla);
            atOnceView = itemView.findViewById(R.id.first_layout);
            monthView = itemView.findViewById(R.id.month_layout);

            // OR-ing in the flag keeps the paint's existing flags. The two original-amount texts
            // are struck through next to the current amounts.
            atOnceOriginText.setPaintFlags(atOnceOriginText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            atOnceOriginText.setAlpha(0.6f);

            finalMonthOriginText.setPaintFlags(finalMonthOriginText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            finalMonthOriginText.setAlpha(0.6f);


            allTextViews = new TextView[]{
                    atOnceMoneyText, atOnceGiftText, atOnceOriginText,
                    finalMonthGiftText,  finalMonthOriginText, dailyAverageText,
                    originalPriceText,
                    signDaysBadge, signDaysText,
                    bonusTextM, bonusTextN, bonusTextO
            };

            cornerMarkView = itemView.findViewById(R.id.corner_mark);

            int dp_5 = DimenUtils.dipToPx(5.0f);
            GradientDrawable gd = DrawableUtils.createRoundGradient(
                    context,
                    new int[]{Color.parseColor("#fddba1"), Color.parseColor("#fdd694")},
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    0,0,0
            );
            // In GradientDrawable's order (top-left, top-right, bottom-right, bottom-left, as x/y
            // pairs), this array rounds the top-left and bottom-right corners by 5dp and leaves
            // the other two square.
            gd.setCornerRadii(DrawableUtils.normalizeRadii(new float[] {dp_5, dp_5, 0f, 0f, dp_5, dp_5, 0f, 0f}));

            ViewCompat.setBackground(cornerMarkView, gd);
        }


        /**
         * Shows the description only when firstRechargeInfo is non-null, chargeType is 2 and the
         * description text is non-null; otherwise it hides the view. Every {0} becomes the period
         * title price and every {1} the base price. For example, "Pay {0}, then {1}" with
         * formatted prices A and B becomes "Pay A, then B". A description without placeholders is
         * shown unchanged.
         */
        private void bindChargeDescription(CardInfo data) {
            FirstRechargeInfoVo info = data.firstRechargeInfo;
            if (info == null || data.chargeType != 2) {
                descriptionText.setVisibility(View.GONE);
                return;
            }

            String desc = info.description;
            if (desc == null) {
                descriptionText.setVisibility(View.GONE);
                return;
            }

            // 替换描述中的 {0} {1} 占位符
            String periodTitlePrice = PriceTextUtils.formatPriceAble(new CardPeriodTitlePrice(data, true));
            String basePrice = PriceTextUtils.formatPriceAble(new CardBasePrice(data, true));

            String text = desc.replace("{0}", periodTitlePrice)
                    .replace("{1}", basePrice);

            descriptionText.setText(text);
            descriptionText.setVisibility(View.VISIBLE);
        }

        /**
         * Returns null at the first empty step: missing data, an empty avgPriceForDayStr, an empty
         * price formatted from CardInfoPrice, or an empty result from CardTextHelper.
         * avgPriceForDayStr is only tested for emptiness here; the displayed price is formatted
         * from CardInfoPrice. bindData hides the average price view when this returns null.
         */
        private CharSequence formatAvgPrice(CardInfo data) {

            if (data == null || TextUtils.isEmpty(data.avgPriceForDayStr))
                return null;

            String avgPrice = PriceTextUtils.formatPriceText(new CardInfoPrice(data), 0);
            if (TextUtils.isEmpty(avgPrice))
                return null;

            String formatAvgPrice = CardTextHelper.formatAvgPrice(avgPrice, data.avgPricePeriodType);
            if (TextUtils.isEmpty(formatAvgPrice))
                return null;

            return formatAvgPrice;
        }

        /**
         * Scales only the alpha channel and keeps red, green and blue. For example, alpha 200 with
         * ratio 0.7 gives Math.round(140.0) = 140.
         */
        private int withAlpha(int color, float ratio) {
            int alpha = Color.alpha(color);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            return Color.argb(Math.round(alpha * ratio), r, g, b);
        }

        /**
         * Runs on every bind, recycled holders included, so each visibility is set on both
         * branches. A null card returns early and leaves the previous contents in place.
         * bindCountDown must run before the corner mark check, because that check reads the
         * countdown view's visibility.
         */
        @Override
        public void bindData(CardInfo dataWrapper, int position) {
            if (dataWrapper == null) {
                return;
            }

            bindColors(dataWrapper);

            ActiveCountDownHelper.bindCountDown(dataWrapper, countdownView);

            boolean hasCountdown = countdownView.getVisibility() == View.VISIBLE;
            // The corner mark is shown only when its text is non-empty and the countdown view is
            // not visible. A card with both values therefore shows only the countdown.
            boolean hasCornerMark = !TextUtils.isEmpty(dataWrapper.cornerMark) && !hasCountdown;
            cornerMarkView.setVisibility(hasCornerMark ? View.VISIBLE : View.GONE);
            if (hasCornerMark) {
                cornerMarkView.setText(dataWrapper.cornerMark);
            }

            // The shared click listener can read the current card from this tag. Rebinding
            // replaces the tag, so a recycled view never points at its old card.
            actionView.setTag(R.id.style_click_wrapper, dataWrapper);
            // 基础
            totalText.setText(String.valueOf(dataWrapper.totalStr));
            // 签到区
            String signDaysRaw = ResourceUtil.getString(R.string.user_bundle_can_sign_days);
            // Fills the sign-days string resource with canSignDays through StringFormatter.
            String signDaysLabel = StringFormatter.format(signDaysRaw, dataWrapper.canSignDays);
            signDaysText.setText(signDaysLabel);
            // 顶部角标（如有）
            boolean hasPercent = !TextUtils.isEmpty(dataWrapper.extPercent);
            percentBadge.setVisibility(hasPercent ? View.VISIBLE : View.GONE);
            if (hasPercent) {
                percentBadge.setText(dataWrapper.extPercent);
            }
            // 即送币
            boolean hasFirst = dataWrapper.atOnceGetMoney > 0;
            // While the section is hidden, its inner views keep whatever an earlier bind set. They
            // are all rewritten the next time atOnceGetMoney is positive.
            atOnceView.setVisibility(hasFirst ? View.VISIBLE : View.GONE);
            if (hasFirst) {
                atOnceMoneyText.setText(String.valueOf(dataWrapper.atOnceGetMoneyStr));

                // 赠送
                boolean hasGift = dataWrapper.atOnceGetGift > 0;
                // The gift text and the gift icon are shown or hidden together.
                atOnceGiftText.setVisibility(hasGift ? View.VISIBLE : View.GONE);
                giftIcon.setVisibility(hasGift ? View.VISIBLE : View.GONE);
                if (hasGift) {
                    atOnceGiftText.setText(String.valueOf(dataWrapper.atOnceGetGiftStr));
                }

                // 赠送原币（仅当原币>0且不同才显示）
                boolean hasGiftOrigin = hasGift
                        && dataWrapper.atOnceGetGiftOrgin > 0
                        && dataWrapper.atOnceGetGift != dataWrapper.atOnceGetGiftOrgin;
                // Example: gift 50 with origin 80 shows a struck-through 80. Origin 0, or origin
                // 50, hides the original-amount text.
                atOnceOriginText.setVisibility(hasGiftOrigin ? View.VISIBLE : View.GONE);
                if (hasGiftOrigin) {
                    atOnceOriginText.setText(String.valueOf(dataWrapper.atOnceGetGiftOrgin));
                }
            }
            // 月卡
            boolean hasMonth = dataWrapper.finalMonthGetGift > 0;
            monthView.setVisibility(hasMonth ? View.VISIBLE : View.GONE);
            if (hasMonth) {
                finalMonthGiftText.setText(String.valueOf(dataWrapper.finalMonthGetGiftStr));

                // 月卡原价（仅当与原币不同才显示）
                boolean hasMonthOrigin = dataWrapper.finalMonthGetGift != dataWrapper.finalMonthGetGiftOrgin;
                // Unlike the at-once origin, only inequality is checked here. For example, a gift
                // of 300 with an origin of 0 shows a struck-through 0.
                finalMonthOriginText.setVisibility(hasMonthOrigin ? View.VISIBLE : View.GONE);
                if (hasMonthOrigin) {
                    finalMonthOriginText.setText(String.valueOf(dataWrapper.finalMonthGetGiftOrgin));
                }

                // 日均
                int days = dataWrapper.canSignDays;
                // Integer division that guards against zero days; for example 300 over 30 days
                // shows 10. With zero days the text is cleared.
                if (days != 0) {
                    dailyAverageText.setText(String.valueOf(dataWrapper.finalMonthGetGift / days));
                } else {
                    dailyAverageText.setText(null);
                }
            }

            // Called on every bind, so a recycled holder never keeps a text size chosen for a
            // different isTla value.
            setTextSizes(dataWrapper.isTla);

            // 额外卡奖励区
            boolean showTla = dataWrapper.extCardRewards != null
                    && !dataWrapper.extCardRewards.isEmpty();
            tlaView.setVisibility(showTla ? View.VISIBLE : View.GONE);

            // Disabling both views for bought cards switches them to the disabled entries of the
            // state drawable and color lists that bindColors just set.
            cardLayout.setEnabled(!dataWrapper.hasBuy);
            buyButton.setEnabled(!dataWrapper.hasBuy);

            if (dataWrapper.hasBuy) {
                // A bought card shows the hasbuy string on the button, and its average price is
                // hidden and cleared.
                buyButton.setText(R.string.hasbuy);
                avgPriceText.setVisibility(View.GONE);
                avgPriceText.setText(null);
            } else {
                // The buy button shows the period title price from formatFallbackPrice, passed
                // through applyNumberSpans with relativeSize 1.5 and styleType 1.
                TextSpanHelper.SpanStyle spanStyle = new TextSpanHelper.SpanStyle();
                spanStyle.relativeSize = 1.5f;
                spanStyle.styleType = 1;
                String title = PriceTextUtils.formatFallbackPrice(new CardPeriodTitlePrice(dataWrapper));

                CharSequence highlighted = TextSpanHelper.applyNumberSpans(title, spanStyle);
                buyButton.setText(highlighted);

                CharSequence formattedPrice = formatAvgPrice(dataWrapper);

                // The average price view is shown only when formatAvgPrice returns a non-empty
                // text. Otherwise the text is cleared as well as hidden, so a recycled row cannot
                // bring back an old price.
                boolean hasFormattedPrice = !TextUtils.isEmpty(formattedPrice);
                avgPriceText.setVisibility(hasFormattedPrice ? View.VISIBLE : View.GONE);
                if (hasFormattedPrice) {
                    avgPriceText.setText(formattedPrice);
                } else {
                    avgPriceText.setText(null);
                }
            }
            // Called last. It only controls descriptionText and reads the same card, so its
            // position relative to the other steps does not affect their output.
            bindChargeDescription(dataWrapper);
        }

        /**
         * The style id is colorStyle minus one, clamped at 0. colorStyle 1 gives 0, colorStyle 0
         * or a negative value also gives 0, and colorStyle 3 gives 2. Values above 4 fall through
         * to the getters' fallbacks.
         */
        private void bindColors(CardInfo cardInfo) {
            int id = Math.max(0, cardInfo.colorStyle - 1);

            int bgResId = getBgResId(id);
            rightBgView.setBackgroundResource(bgResId);

            Drawable cardBg = getCardBackground(id);
            midBgView.setBackground(cardBg);

            Drawable leftCardBg = getCardBackground(id);
            leftBgView.setBackground(leftCardBg);

            Drawable actionCardBg = getCardBackground(id);
            actionView.setBackground(actionCardBg);


            // Every collected text view gets the same style color, so the views in allTextViews
            // need no separate color step.
            for (TextView view : allTextViews) {
                view.setTextColor(getTextColor(id));
            }

            totalText.setTextColor(getPriceColor(id));
            totalSubText.setTextColor(getPriceColor(id));


            // The sign-days text and badge each get their own drawable, built from the same
            // stroke-table color.
            int signDaysStrokeColor = getStrokeColor(id);
            GradientDrawable signDaysTextBg = DrawableUtils.createRoundRect(itemView.getContext(), signDaysStrokeColor, 0);
            // In GradientDrawable's corner order, this array rounds the top-left corner by 8dp and
            // the bottom-right corner by 10dp and leaves the other two square.
            signDaysTextBg.setCornerRadii(DrawableUtils.normalizeRadii(new float[] {DimenUtils.dipToPx(8.0f), DimenUtils.dipToPx(8.0f), 0f, 0f, DimenUtils.dipToPx(10.0f), DimenUtils.dipToPx(10.0f), 0f, 0f}));
            signDaysText.setBackground(signDaysTextBg);


            int badgeStrokeColor = getStrokeColor(id);
            GradientDrawable signDaysBadgeBg = DrawableUtils.createRoundRect(itemView.getContext(), badgeStrokeColor, 0);
            signDaysBadgeBg.setCornerRadii(DrawableUtils.normalizeRadii(new float[] {DimenUtils.dipToPx(8.0f), DimenUtils.dipToPx(8.0f), 0f, 0f, DimenUtils.dipToPx(10.0f), DimenUtils.dipToPx(10.0f), 0f, 0f}));
            signDaysBadge.setBackground(signDaysBadgeBg);



            // Enabled gradient from the style table. Its array rounds only the bottom-right corner
            // (7dp by 10dp) and the bottom-left corner (10dp), leaving the top corners square.
            int[] gradientColors = getGradientColors(id);
            GradientDrawable rightDrawable = DrawableUtils.createGradient(itemView.getContext(), gradientColors, GradientDrawable.Orientation.LEFT_RIGHT);
            rightDrawable.setCornerRadii(DrawableUtils.normalizeRadii(new float[] {0, 0, 0, 0, DimenUtils.dipToPx(7.0f), DimenUtils.dipToPx(10.0f), DimenUtils.dipToPx(10.0f), DimenUtils.dipToPx(10.0f)}));

            // Gray gradient used for the card background once cardLayout is disabled, which
            // bindData does for bought cards.
            GradientDrawable disabledDrawable = DrawableUtils.createGradient(itemView.getContext(), new int[]{Color.parseColor("#E8E8E8"), Color.parseColor("#DDDDDD")}, GradientDrawable.Orientation.LEFT_RIGHT);
            disabledDrawable.setCornerRadii(DrawableUtils.normalizeRadii(new float[] {0, 0, 0, 0, DimenUtils.dipToPx(10.0f), DimenUtils.dipToPx(10.0f), DimenUtils.dipToPx(10.0f), DimenUtils.dipToPx(10.0f)}));

            // Both gradients are combined into one drawable, so flipping cardLayout's enabled flag
            // in bindData switches between them without rebuilding anything.
            Drawable stateDrawable = DrawableUtils.createEnabledStateDrawable(disabledDrawable, rightDrawable);
            cardLayout.setBackground(stateDrawable);


            int titleColor = getTitleColor(id);
            // ColorStateList uses the first matching state set. An enabled button gets the title
            // color, and the wild card catches every other state with hintColor. If the wild card
            // came first, it would match every state.
            ColorStateList textColorState = new ColorStateList(
                    new int[][]{
                            { android.R.attr.state_enabled },
                            StateSet.WILD_CARD
                    },
                    new int[]{
                            titleColor,
                            hintColor
                    }
            );

            buyButton.setTextColor(textColorState);


            // 标题色透明度降到 70%
            int titleAlphaColor = withAlpha(titleColor, 0.7f);
            // Same pattern as the button colors: the title color at 70% alpha when enabled,
            // otherwise disabledTextColor.
            ColorStateList avgPriceTextColors = new ColorStateList(
                    new int[][]{
                            { android.R.attr.state_enabled },
                            StateSet.WILD_CARD
                    },
                    new int[]{
                            titleAlphaColor,
                            disabledTextColor
                    }
            );
            avgPriceText.setTextColor(avgPriceTextColors);

        }


        /**
         * Each of the three texts uses the activity size when isTla is true and the normal size
         * otherwise. The values from ResourceUtil.getDimension are applied as raw pixels through
         * COMPLEX_UNIT_PX.
         */
        public void setTextSizes(boolean isTla) {
            float activityTextSize = ResourceUtil.getDimension(R.dimen.limit_bundle_250_activity);
            float normalTextSize = ResourceUtil.getDimension(R.dimen.limit_bundle_250_normal);

            float atOnceSize = isTla ? activityTextSize : normalTextSize;
            float monthSize = isTla ? activityTextSize : normalTextSize;
            float giftSize = isTla ? activityTextSize : normalTextSize;
            atOnceMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,atOnceSize);
            atOnceGiftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,giftSize);
            finalMonthGiftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,monthSize);
        }

        /**
         * Does nothing when no card is bound. Otherwise it tracks the countdown and reports
         * exposure with the countdown's remaining time, cast to int, the card's
         * rechargeSensorsData and the COIN_WELFARE position id.
         */
        @Override
        public void onComplete2() {
            CardInfo data = getData();
            if (data == null) {
                return;
            }
            ActiveCountDownHelper.trackCountDown(data, countdownView);
            ReadElementAnalytics.reportRechargeExposureChecked(this.itemView, null, (int) countdownView.getLeftTime(), data.rechargeSensorsData, AnalyticsConstants.COIN_WELFARE.positionId, true);
        }

        /**
         * Used by the adapter's onCreateViewHolder to attach the countdown listener.
         */
        static CustomCountDowView getCountdownView(CoinBundleViewHolder holder) {
            return holder.countdownView;
        }

        /**
         * Used by the adapter's onCreateViewHolder to attach the click listener.
         */
        static View getActionView(CoinBundleViewHolder holder) {
            return holder.actionView;
        }

        /**
         * Assigned in the constructor and given the per-style background resource by bindColors.
         */
        private View rightBgView;

    }
}
