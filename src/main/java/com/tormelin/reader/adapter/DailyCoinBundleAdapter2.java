/*
 * Binds top-up coin bundle items into recycler cards and picks one of two colour and drawable
 * palettes for each item. The adapter creates a holder for each inflated card and attaches its
 * single click listener to the card's action button on every bind. bindData stores the item on
 * that button under R.id.book_cover. Each bind resets the card's texts, colours and visibilities,
 * but a few views are only refilled when they are shown. Which of the total-coins block, the
 * expiry block and the action button appear depends on whether the button name and the expiry time
 * are blank.
 */
package com.tormelin.reader.adapter;

import image.BitmapLoadListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.response.ChargeBonus_3708;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.UrlDensityUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.reader.utils.HtmlUtils;

import reader.changdu.com.reader.R;

public class DailyCoinBundleAdapter2 extends AbsRecycleViewAdapter<ChargeBonus_3708, DailyCoinBundleAdapter2.DailyCoinBundleViewHolder> {
    /**
     * One listener is shared by every row's action button. It is read at bind time, so
     * setClickListener only reaches rows bound after the call.
     */
    private View.OnClickListener clickListener;

    public DailyCoinBundleAdapter2(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(DailyCoinBundleViewHolder vh, ChargeBonus_3708 data, int sourcePos, int position) {
        super.onBindItem(vh, data, sourcePos, position);
        // The listener is attached on every bind rather than once at creation, so a rebound row
        // picks up a listener set after the row was created.
        vh.actionButton.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public DailyCoinBundleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DailyCoinBundleViewHolder(inflateView(R.layout.topup_coin_bundle_layout, parent));
    }

    static class DailyCoinBundleViewHolder extends AbsRecycleViewHolder<ChargeBonus_3708> {
        ImageView coverImage;
        View cardView;

        TextView titleText;
        TextView actionButton;

        TextView allGetCoinsText;
        TextView allGetCoinsRemarkView;

        TextView expireLabel;
        TextView expireTimeText;

        View atOnceAwardContainer;
        TextView atOnceAwardText;

        TextView atOnceCoinsText;
        TextView extraCoinsText;

        TextView dailyLabel;
        TextView dailyCoinsText;
        TextView dailyRemarkText;

        ImageView atOnceCoinsIcon;
        ImageView atOnceAwardIcon;
        ImageView dailyCoinsIcon;

        TextView tagLabel;

        public DailyCoinBundleViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_cover);
            tagLabel = itemView.findViewById(R.id.tag);
            actionButton = itemView.findViewById(R.id.btn_action);
            cardView = itemView.findViewById(R.id.card_view);
            allGetCoinsText = itemView.findViewById(R.id.all_get_coins);
            allGetCoinsRemarkView = itemView.findViewById(R.id.all_get_coins_label);
            expireLabel = itemView.findViewById(R.id.expire_time_label);
            expireTimeText = itemView.findViewById(R.id.expire_time);

            atOnceCoinsText = itemView.findViewById(R.id.first_get_coins);
            extraCoinsText = itemView.findViewById(R.id.first_get_extra_coins);
            atOnceAwardText = itemView.findViewById(R.id.first_get_award);

            dailyLabel = itemView.findViewById(R.id.daily_get_coins_label);
            dailyCoinsText = itemView.findViewById(R.id.daily_get_coins);
            dailyRemarkText = itemView.findViewById(R.id.daily_get_coins_remark);

            titleText = itemView.findViewById(R.id.title);

            atOnceAwardContainer = itemView.findViewById(R.id.first_get_award_layout);
            atOnceAwardIcon = itemView.findViewById(R.id.first_get_award_icon);
            atOnceCoinsIcon = itemView.findViewById(R.id.first_get_coins_icon);
            dailyCoinsIcon = itemView.findViewById(R.id.daily_get_coins_icon);

            // Gives the card a white rounded rectangle with zero stroke colour and width and 12dp
            // corners. This is done once per holder because it does not depend on the item.
            ViewCompat.setBackground(cardView, DrawableUtils.createRoundRectWithStroke(itemView.getContext(), Color.WHITE, 0, 0, MiscUtils.dpToPixelInt(12)));
        }

        @Override
        public void bindData(ChargeBonus_3708 data, int position) {
            Context context = itemView.getContext();

            // Type 3 selects the #bc712a text colour and the _2 drawables, and every other type
            // gets the red and white palette. Every colour is set on each bind because holders are
            // reused across both kinds of item.
            boolean isMonthlyBundle = data.type == 3;
            actionButton.setBackgroundResource(isMonthlyBundle ? R.drawable.btn_topup_card_action_2 : R.drawable.btn_topup_card_action_1);
            itemView.setBackgroundResource(isMonthlyBundle ? R.drawable.topup_card_card_2 : R.drawable.topup_cart_card_1);
            allGetCoinsText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#f24c60"));
            allGetCoinsRemarkView.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#f24c60"));
            expireLabel.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#f24c60"));
            expireTimeText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#f24c60"));
            atOnceCoinsText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#ffffff"));
            extraCoinsText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#ffffff"));
            atOnceAwardText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#ffffff"));
            dailyLabel.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#ffffff"));
            dailyCoinsText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#ffffff"));
            dailyRemarkText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#ffffff"));

            titleText.setTextColor(Color.parseColor(isMonthlyBundle ? "#bc712a" : "#ffffff"));
            // Eight-digit colours are ARGB, so the button text has e6 alpha over the same base hue
            // that the styled numbers use below.
            actionButton.setTextColor(Color.parseColor(isMonthlyBundle ? "#e67b3f19" : "#e6ffffff"));

            titleText.setText(data.title);

            // This is captured per bind so that the callback can compare the delivered url against
            // the one requested here.
            final String imageUrl = UrlDensityUtils.addDefaultDensity(data.imgUrl);
            app.imageload.ImageLoader.getInstance().getBitmap(context, imageUrl, new BitmapLoadListener() {
                @Override
                public void onLoadFailed() {
                    // Clears the cover on failure so the view does not keep a bitmap from an
                    // earlier bind.
                    coverImage.setImageBitmap(null);
                }

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // Drops any delivery whose url differs, compared case-insensitively, from the
                    // url this bind requested.
                    if (!url.equalsIgnoreCase(imageUrl))
                        return;

                    // A positive density read back from the url is set on the bitmap, so it is
                    // scaled for that density when drawn. Zero or a negative value leaves the
                    // decoded density alone.
                    int density = UrlDensityUtils.getDensity(url);
                    if (density > 0) {
                        bitmap.setDensity(density);
                    }

                    coverImage.setImageBitmap(bitmap);
                }
            });

            // A blank button name hides the button; the expiry check below keeps it hidden.
            boolean isNoPrice = StringUtils.isBlank(data.btnName);
            actionButton.setVisibility(isNoPrice ? View.GONE : View.VISIBLE);

            if (!isNoPrice) {
                // Numbers in the button name get the 1.7f factor, bold style and the palette
                // colour through styleNumbers. The text colour set above still applies to the rest
                // of the name.
                actionButton.setText(TextSpanHelper.styleNumbers(context, data.btnName, 1.7f, Color.parseColor(isMonthlyBundle ? "#7b3f19" : "#ffffff"), Typeface.BOLD));
            }

            // The bound item rides on the button under R.id.book_cover. This tag is the only
            // per-row data on a button whose listener all rows share.
            actionButton.setTag(R.id.book_cover, data);

            // With blank totals the text is cleared so a recycled holder shows nothing from
            // another item.
            if (!StringUtils.isBlank(data.allGetCoins)) {
                // The total is HTML. Newlines become <br> before parsing, and the parsed text goes
                // to sizeIntegers with a 1.3f factor.
                allGetCoinsText.setText(TextSpanHelper.sizeIntegers(context, Html.fromHtml(HtmlUtils.replaceNewlinesWithBr(data.allGetCoins)), 1.3f));
                allGetCoinsRemarkView.setText(data.allGetCoinsRemark);
            } else {
                allGetCoinsText.setText("");
                allGetCoinsRemarkView.setText("");
            }

            // With expireTime blank and btnName non-blank, the totals and the button are VISIBLE
            // and the expiry views are GONE. Any non-blank expireTime hides the totals and the
            // button and shows the expiry label and time.
            boolean noExpireTime = StringUtils.isBlank(data.expireTime);
            allGetCoinsText.setVisibility(noExpireTime ? View.VISIBLE : View.GONE);
            allGetCoinsRemarkView.setVisibility(noExpireTime ? View.VISIBLE : View.GONE);
            actionButton.setVisibility(noExpireTime && !isNoPrice ? View.VISIBLE : View.GONE);
            expireTimeText.setVisibility(noExpireTime ? View.GONE : View.VISIBLE);
            expireLabel.setVisibility(noExpireTime ? View.GONE : View.VISIBLE);
            if (!noExpireTime) {
                // The raw expiry string goes through DateFormatter.convertTimeZone. It is only set
                // when shown, so a hidden expiry view may still hold an older value.
                expireTimeText.setText(DateFormatter.convertTimeZone(data.expireTime));
            }

            // A blank award hides the whole award row. While the row is hidden, its text and icon
            // keep whatever the last visible bind set.
            boolean noAtOnceAward = StringUtils.isBlank(data.atOnceGetAwartCoin);
            atOnceAwardContainer.setVisibility(noAtOnceAward ? View.GONE : View.VISIBLE);
            if (!noAtOnceAward) {
                atOnceAwardText.setText(String.valueOf(data.atOnceGetAwartCoin));
                app.imageload.ImageLoader.getInstance().pullForImageView(UrlDensityUtils.addDefaultDensity(data.atOnceGetAwartCoinImgUrl), atOnceAwardIcon);
            }

            // Unlike the award row, the instant and daily coin rows have no blank check. They are
            // refilled on every bind, and their icon urls go through addDefaultDensity first.
            atOnceCoinsText.setText(String.valueOf(data.atOnceGetCoins));
            app.imageload.ImageLoader.getInstance().pullForImageView(UrlDensityUtils.addDefaultDensity(data.atOnceGetCoinsImgUrl), atOnceCoinsIcon);

            dailyCoinsText.setText(String.valueOf(data.dailyGetCoins));
            app.imageload.ImageLoader.getInstance().pullForImageView(UrlDensityUtils.addDefaultDensity(data.dailyGetCoinsImgUrl), dailyCoinsIcon);
        }
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
