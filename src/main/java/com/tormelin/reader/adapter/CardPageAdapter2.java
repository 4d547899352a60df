/*
 * Feeds cards into a ViewPager2 and also serves as its page transformer, so one object both binds
 * and animates the pages. Holders receive the click listener and card height when they are
 * created. Each bind fills in the user details and picks the card background from the item's
 * viewType.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.beandata.vip.ChangxiangCard;
import com.tormelin.beandata.vip.UserInfo1;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public class CardPageAdapter2 extends AbsRecycleViewAdapter<ChangxiangCard, CardPageAdapter2.ViewHolder> implements ViewPager2.PageTransformer {
    private View.OnClickListener itemClickListener;
    private int cardHeight;

    public CardPageAdapter2(Context context) {
        super(context);
    }

    public int getCardHeight() {
        return cardHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_vip, parent, false);
        // The listener and height are copied into each holder here, so setItemClickListener and
        // setCardHeight only reach holders created after they are called.
        return new ViewHolder(this, view, cardHeight, itemClickListener);
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Alpha falls by 0.6 per page of distance but is clamped to the range 0.6 to 1. For
        // example, position 0.5 gives 0.7, and position 1 or beyond gives 0.6.
        page.setAlpha(Math.min(1f, Math.max(0.6f, 1f - Math.abs(position) * 0.6f)));
        // The pivot is the bottom centre, so a shrinking page keeps its bottom edge in place.
        page.setPivotY(page.getHeight());
        page.setPivotX(page.getWidth() / 2);
        // Only pages left of centre shrink: position -0.5 gives 0.935 and -1 gives 0.87, while any
        // position of 0 or more is clamped to 1.
        float fscale = Math.min(1f, Math.max(0f, position + 1) * 0.13f + 0.87f);
        page.setScaleY(fscale);
        page.setScaleX(fscale);
        float fTranslationY = 0f;
        if (position > -2f && position < 2f) {
            // A page to the left moves down by 0.8 of its height per page, so -1 moves it 0.8
            // heights down. Pages to the right, and pages two or more away, get no offset.
            fTranslationY = Math.max(-position * 0.8f, 0);
        }
        page.setTranslationY(fTranslationY * page.getHeight());
        // Pages to the right get negative Z, one unit per page, so the current page draws over the
        // upcoming ones.
        page.setTranslationZ(-Math.max(0, position));
    }

    public static class ViewHolder extends AbsRecycleViewHolder<ChangxiangCard> {
        private View.OnClickListener clickListener;
        private AbsRecycleViewAdapter<ChangxiangCard, ViewHolder> adapter;
        UserHeadView headView;
        TextView nickText;
        TextView subTitleText;
        TextView vipButton;
        TextView expireText;
        ImageView levelIcon;
        View cardBgView;

        public ViewHolder(AbsRecycleViewAdapter<ChangxiangCard, ViewHolder> adapter, View view, int height, View.OnClickListener onClickListener) {
            super(view);
            this.adapter = adapter;
            headView = view.findViewById(R.id.user_info_view);
            nickText = view.findViewById(R.id.nick);
            subTitleText = view.findViewById(R.id.sub_title);
            vipButton = view.findViewById(R.id.vip_button);
            expireText = view.findViewById(R.id.expire_text);
            levelIcon = view.findViewById(R.id.level_image);
            cardBgView = view.findViewById(R.id.card_bg_view);
            cardBgView.setClickable(true);
            this.clickListener = onClickListener;
        }

        @Override
        public void bind(ChangxiangCard data, int position) {
            cardBgView.setVisibility(data == null ? View.GONE : View.VISIBLE);
            if (data == null) {
                return;
            }
            UserInfo1 userInfo1 = data.userInfo1;
            if (userInfo1 != null) {
                // The nickname is only written when it is non-empty, so an empty one leaves the
                // text from the previous bind.
                if (!TextUtils.isEmpty(userInfo1.nick)) {
                    nickText.setText(Smileyhelper.getInstance().toSpannable(userInfo1.nick));
                }
                headView.setHeadUrl(userInfo1.headImg);
                boolean isShowingExpire = !TextUtils.isEmpty(userInfo1.expireTimeStr);
                headView.setHeadFrame(isShowingExpire, userInfo1.headFrameUrl);
                if (isShowingExpire) {
                    expireText.setText(userInfo1.expireTimeStr);
                }
                // The user object is stored on the button's tag so that the one shared click
                // listener can tell which card was tapped.
                vipButton.setTag(R.id.tag, userInfo1);
                vipButton.setVisibility(userInfo1.isShowVipBtn ? View.VISIBLE : View.GONE);
                vipButton.setText(userInfo1.btnTitle);
                vipButton.setText(userInfo1.btnTitle);
                expireText.setVisibility(isShowingExpire ? View.VISIBLE : View.GONE);
                subTitleText.setText(userInfo1.subTitle);
            }
            vipButton.setOnClickListener(clickListener);
            // viewType sets the level icon's drawable level and also picks the background: 0 picks
            // bg_tier_vip_new, and any other value picks bg_tier_svip_new.
            levelIcon.setImageLevel(data.viewType);
            cardBgView.setBackgroundResource(data.viewType == 0 ? R.drawable.bg_tier_vip_new : R.drawable.bg_tier_svip_new);
        }
    }
}
