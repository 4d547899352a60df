/*
 * Shows book rewards as ViewPager pages that move vertically. createPageView inflates a page,
 * makes the adapter its click listener and stores a RewardPageHolder as its tag. bindPageView then
 * lets that holder fill the page from the first reward in its data. transformPage cancels the
 * pager's horizontal slide and moves pages up and down instead. A tap on any page reports to the
 * inherited item listener with no reward attached.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.beandata.book.BookReward;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;

public class BookDetailRewardAdapter extends AbsPagerAdapter<BookReward.RewardBookInfo>
        implements View.OnClickListener, ViewPager.PageTransformer {
    @Override
    protected void bindPageView(View view, List<BookReward.RewardBookInfo> pageData, int position) {
        RewardPageHolder holder = (RewardPageHolder) view.getTag();
        holder.bind(pageData, position, this);
    }

    @Override
    protected View createPageView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_rewardlist, null);

        RewardPageHolder holder = new RewardPageHolder(view);
        view.setOnClickListener(this);
        view.setTag(holder);
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<BookReward.RewardBookInfo> pageListener) {
        super.setOnItemClickListener(pageListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (itemClickListener != null) {
            // No reward is passed, so the listener only learns that the view was tapped.
            itemClickListener.onItemClick(view, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches its key only when instantiateItem returned the page view itself as that
        // key.
        return view == o;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Moving by -position*width undoes the pager's horizontal scroll, and position*height
        // moves the page vertically. At position 1 the next page sits exactly one page height
        // below, and at 0 it is in place.
        float valueY = position * page.getHeight();
        page.setTranslationY(valueY);

        float valueX = -position * page.getWidth();
        page.setTranslationX(valueX);
    }

    public static class RewardPageHolder {

        RoundedImageView avatar;
        TextView nameView;
        TextView messageView;
        Context context;

        public RewardPageHolder(View itemView) {
            avatar = itemView.findViewById(R.id.user_head_view);
            nameView = itemView.findViewById(R.id.nickname);
            messageView = itemView.findViewById(R.id.message);
            context = itemView.getContext();
        }

        public void bind(List<BookReward.RewardBookInfo> pageData, int pageIndex,
                         View.OnClickListener listener) {
            // Only the first reward of the page is shown, so the list must not be empty.
            BookReward.RewardBookInfo rewardBookInfo = pageData.get(0);

            // With no custom message, the name is shown and the message reads as the user label,
            // the amount and the money unit; for an amount of 100, the digits "100" are drawn in
            // the homepager_red color. With a custom message, the name is hidden and only that
            // message is shown.
            if (TextUtils.isEmpty(rewardBookInfo.anMessage)) {
                nameView.setVisibility(View.VISIBLE);

                StringBuilder rewardText = new StringBuilder().append(ResourceUtil.getString(R.string.user)).append(" ")
                        .append(rewardBookInfo.rewardAmount).append(" ")
                        .append(ResourceUtil.getString(R.string.money_unit));

                CharSequence coloredRewardText = HtmlLinkHelper.colorNumbers(context, rewardText, ResourceUtil.getColor(R.color.homepager_red));
                messageView.setText(coloredRewardText);
                nameView.setText(rewardBookInfo.nick);
            } else {
                nameView.setVisibility(View.GONE);
                messageView.setText(rewardBookInfo.anMessage);
            }
            // The avatar loads in both branches, with the default avatar as the placeholder.
            ImageLoader.getInstance().pullForImageView(rewardBookInfo.headImg,
                    R.drawable.avatar_default, avatar);
        }
    }
}
