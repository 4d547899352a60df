/*
 * Pager adapter for a ticker of reward messages that is also its own click listener and page
 * transformer. createPageView inflates a page, attaches the adapter as its click listener and
 * stores a RewardPageHolder as its tag. bindPageView reads that tag to fill the text, and
 * instantiateItem starts the marquee on each page as it is added. transformPage turns the pager's
 * horizontal paging into vertical movement, and clicks reach the item listener with no item.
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

import com.tormelin.beandata.readend.TodayBookUserReward;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ReadEndRewardAdapter extends AbsPagerAdapter<TodayBookUserReward> implements View.OnClickListener, ViewPager.PageTransformer {
    @Override
    protected void bindPageView(View rootView, List<TodayBookUserReward> pageData, int position) {
        RewardPageHolder rewardPageHolder = (RewardPageHolder) rootView.getTag();
        rewardPageHolder.bind(pageData, position, this);
    }

    @Override
    protected View createPageView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_reward_view, null);
        RewardPageHolder rewardPageHolder = new RewardPageHolder(rootView);
        rootView.setOnClickListener(this);
        rootView.setTag(rewardPageHolder);
        return rootView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only a View result carrying a holder tag gets its marquee started; any other object is
        // returned unchanged.
        Object object = super.instantiateItem(container, position);
        if (object instanceof View) {
            RewardPageHolder tag = (RewardPageHolder) ((View) object).getTag();
            if (tag != null) {
                tag.startMarquee();
            }
        }
        return object;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TodayBookUserReward> pageListener) {
        super.setOnItemClickListener(pageListener);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if(itemClickListener != null) {
            // The item is always null, so the listener learns only that the ticker was clicked,
            // not which reward.
            itemClickListener.onItemClick(v, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by identity, which holds because the page object is the view itself.
        return view == object;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The negative X translation cancels the pager's horizontal offset, and the Y translation
        // moves the page one height per unit of position. At position 1 the page sits directly
        // below the current one.
        page.setTranslationY(page.getHeight() * position);
        page.setTranslationX(-position * page.getWidth());
    }

    public static class RewardPageHolder {
        TextView rewardText;

        public RewardPageHolder(View rootView) {
            this.rewardText = (TextView) rootView.findViewById(R.id.reward_text);
        }

        /**
         * 绑定数据
         */
        public void bind(List<TodayBookUserReward> pageData, int position, View.OnClickListener listener) {
            // A null nick or null page data is logged instead of crashing; the text is then
            // cleared.
            try {
                TodayBookUserReward todayBookUserReward = pageData.get(0);
                // The text reads nick, a space, the reward string, the amount and the beans
                // string, in that order.
                StringBuilder builder = new StringBuilder(todayBookUserReward.nick).append(" ")
                        .append(ResourceUtil.getString(R.string.reward))
                        .append(todayBookUserReward.rewardAmount)
                        .append(ResourceUtil.getString(R.string.beans));
                rewardText.setText(builder.toString());
            } catch (NullPointerException ignore) {
                rewardText.setText("");
                Logger.logException(ignore);
            }
        }

        public void startMarquee() {
            // A TextView marquee scrolls only while the view is selected, so the selected state
            // together with the MARQUEE ellipsize starts it.
            rewardText.setSelected(true);
            rewardText.setFocusable(true);
            rewardText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }
}
