/*
 * A popup that shows a card's total coin worth and its remark rendered as HTML. When the card has
 * extra rewards, it adds a paged carousel of reward images, and the name of the selected reward
 * appears in a title view. The constructor uses `getViewHolder()` right after `super(context)`, so
 * the holder's views must already be bound by then. Colours follow the reader's day/night setting
 * only when the popup sits in the reader activity; elsewhere day colours are used. The adapter
 * doubles as the pager's page transformer, scaling, shifting and fading the side pages.
 */
package com.tormelin.bookread.bundle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.math.MathUtils;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.Response_3708;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.utils.HtmlUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.RtlUtils;

import app.imageload.ImageLoader;

public class ChargeRewardPopupWindow extends EnterAnimPopup<ChargeRewardPopupWindow.PopupViews> {

    public ChargeRewardPopupWindow(Context context, CardInfo cardInfo) {
        super(context);
        PopupViews holder = getViewHolder();
        // The title is the total followed by a label, for example "500 " plus the label. It is
        // passed to `sizeAndColorIntegers` with a 1.3 scale and a red colour.
        holder.title.setText(TextSpanHelper.sizeAndColorIntegers(context, cardInfo.total + " " + ResourceUtil.getString(R.string.package_coinworth_title), 1.3f, Color.parseColor("#ff2122")));
        boolean hasReward = cardInfo.extCardRewards != null && cardInfo.extCardRewards.size() > 0;
        if (hasReward) {
            holder.adapter.setDataList(cardInfo.extCardRewards);
            // Run after the data is set so the transformer's scaling and fading reach the newly
            // bound pages.
            holder.rewardPager.requestTransform();
        }
        // The whole reward group is hidden when the reward list is null or empty.
        holder.rewardPart.setVisibility(hasReward ? View.VISIBLE : View.GONE);
        holder.closeIcon.setOnClickListener(v -> dismiss());
        // Newlines are turned into `<br>` first because `Html.fromHtml` collapses plain newlines.
        holder.subTitle.setText(Html.fromHtml(HtmlUtils.replaceNewlinesWithBr(cardInfo.remark)));
        // The bottom padding is larger (42dp instead of 25dp) when the reward section is hidden.
        holder.background.setPadding(0, 0, 0, DimenUtils.dpToPx(hasReward ? 25f : 42f));
        // Keeps the reward title in step with the selected page. A null item leaves the old title
        // showing.
        holder.rewardPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Response_3708.ExtCardReward reward = holder.adapter.getItem(position);
                if (reward == null) {
                    return;
                }
                // Posting queues the text change on the view's message queue instead of setting it
                // inside the page-change callback.
                holder.rewardTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.rewardTitle.setText(reward.name);
                    }
                });
            }
        });
    }

    /**
     * Clears the left and right margins of the background view. It does nothing when no holder
     * exists or when the layout params do not support margins.
     */
    public void resetMargins() {
        if (getViewHolder() != null) {
            ViewGroup.LayoutParams params = getViewHolder().background.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) params).rightMargin = 0;
            }
        }
    }

    @Override
    protected PopupViews createViewHolder() {
        return new PopupViews();
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated without a parent; the popup base class is responsible for attaching it.
        return View.inflate(context, R.layout.layout_charge_reward, null);
    }

    /**
     * Holds the popup's views. `bindViews` looks them up and applies day or night colours to the
     * icon, dividers, close button and background.
     */
    public static class PopupViews implements BottomPopup.BottomPopupHolder {

        public TextView rewardTitle;
        View root;
        View background;
        ImageView closeIcon;
        ImageView rewardIcon;
        View dividerLeft;
        View dividerRight;
        TextView title;
        TextView subTitle;
        Group rewardPart;

        ViewPager2 rewardPager;
        ExtendRewardAdapter adapter;

        @Override
        public void bindViews(View root) {
            this.root = root;
            Context context = root.getContext();

            rewardTitle = root.findViewById(R.id.reward_title);
            subTitle = root.findViewById(R.id.sub_title);
            rewardPager = root.findViewById(R.id.rewards);
            rewardPart = root.findViewById(R.id.reward_part);

            // Outside the reader activity this is always true; inside it, it follows the reader's
            // day mode.
            boolean isDay = !(root.getContext() instanceof TextViewerActivity) || ReadSettings.getInstance().isDayMode();

            rewardIcon = root.findViewById(R.id.icon_reward);
            // In night mode the gift box is tinted with a mostly transparent black instead of
            // being shown as is.
            rewardIcon.setImageDrawable(isDay ? ResourceUtil.getDrawable(R.drawable.small_bundle_gift_box) : ResourceUtil.getTintedDrawable(Color.parseColor("#1A000000"), R.drawable.small_bundle_gift_box));

            dividerLeft = root.findViewById(R.id.divider_left);
            dividerRight = root.findViewById(R.id.divider_right);

            // Both dividers share one two-stop gradient. Their opposite orientations make them
            // mirror each other around the centre.
            int[] dividerColors;
            if (isDay) {
                dividerColors = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#f0d7e3")};
            } else {
                dividerColors = new int[]{Color.parseColor("#252525"), Color.parseColor("#787878")};
            }
            dividerLeft.setBackground(DrawableUtils.createGradient(context, dividerColors, GradientDrawable.Orientation.LEFT_RIGHT));
            dividerRight.setBackground(DrawableUtils.createGradient(context, dividerColors, GradientDrawable.Orientation.RIGHT_LEFT));

            closeIcon = root.findViewById(R.id.close);
            int color = Color.parseColor(isDay ? "#FFD28FA7" : "#FF5A5A5A");
            Drawable closeIconDrawable = ResourceUtil.getTintedDrawable(color, R.drawable.close_icon_square);
            closeIcon.setImageDrawable(closeIconDrawable);

            title = root.findViewById(R.id.title);

            background = root.findViewById(R.id.bg);
            GradientDrawable drawable = DrawableUtils.createRoundRect(context, isDay ? Color.WHITE : Color.parseColor("#FF252525"), 0);
            // The corner radius is set to 24dp here, replacing the 0 passed when the shape was
            // created.
            drawable.setCornerRadius(DimenUtils.dpToPx(24f));
            background.setBackground(drawable);

            adapter = new ExtendRewardAdapter(context);
            rewardPager.setAdapter(adapter);
            // A limit of 3 keeps neighbouring pages created, so side pages stay visible and can be
            // transformed.
            rewardPager.setOffscreenPageLimit(3);
            rewardPager.setPageTransformer(adapter);
            rewardPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    Response_3708.ExtCardReward reward = adapter.getItem(position);
                }
            });

            // Night-theme tags are applied only inside the reader activity, matching how `isDay`
            // is decided.
            if (root.getContext() instanceof TextViewerActivity)
                ThemeTagApplier.applyNightMode(root, true ^ isDay);
        }
    }

    /**
     * Binds reward images into pager pages. As the page transformer, it scales, shifts and fades
     * each page by its offset from the centre.
     */
    public static class ExtendRewardAdapter extends AbsRecycleViewAdapter<Response_3708.ExtCardReward, ExtendRewardAdapter.ViewHolder> implements ViewPager2.PageTransformer {

        public ExtendRewardAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflateView(R.layout.layout_charge_reward_item, parent);
            return new ViewHolder(view);
        }

        // Side pages shrink vertically, move toward the center and fade out
        @Override
        public void transformPage(@NonNull View page, float position) {
            // Pages with no holder stored under this tag are left untransformed.
            ViewHolder holder = (ViewHolder) page.getTag(R.id.style_view_holder);
            if (holder == null) {
                return;
            }
            int height = holder.cover.getHeight();
            int width = holder.cover.getWidth();
            holder.cover.setPivotY(height / 2);
            // Within one page of the centre, the scale is 1 minus 0.2 times the distance; beyond
            // that it is fixed at 0.8. For example, a position of 0.5 gives 0.9.
            float scale = Math.abs(position) > 1 ? 0.8f : 1 - Math.abs(position) * 0.19999999f;
            holder.cover.setScaleY(Math.min(1, scale));
            // Pulls each side page toward the centre by the page width minus 1.2 times the cover
            // width, per unit of position. With a 300px page and a 200px cover, position 1 moves
            // left by 60 and position -1 moves right by 60.
            float summaryPosition = -(page.getWidth() - holder.cover.getWidth() * 1.2f) * position;
            RtlUtils.setTranslationX(page, summaryPosition);
            Drawable drawable = holder.cover.getDrawable();
            if (drawable != null) {
                // Alpha is 1 minus the distance, clamped to between 0.7 and 1, then scaled to 0 to
                // 255. Position 0 gives 255, 0.2 gives 204, and 0.3 or beyond gives 178.
                drawable.setAlpha((int) (MathUtils.clamp(1 - Math.abs(position), 0.7, 1.0) * 255));
            }
        }

        /**
         * Reads the reader setting directly, so the 10% black rounded overlay (11dp corners)
         * appears in night mode even outside the reader activity.
         */
        public static class ViewHolder extends AbsRecycleViewHolder<Response_3708.ExtCardReward> {
            ImageView cover;

            public ViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.cover);
                if (!ReadSettings.getInstance().isDayMode()) {
                    cover.setForeground(DrawableUtils.createRoundRect(cover.getContext(), ColorUtils.withAlpha(Color.BLACK, .1f), DimenUtils.dpToPx(11f)));
                }
            }

            @Override
            public void bindData(Response_3708.ExtCardReward data, int position) {
                ImageLoader.getInstance().pullForImageView(data.imgUrl, 0, cover);
            }
        }
    }
}
