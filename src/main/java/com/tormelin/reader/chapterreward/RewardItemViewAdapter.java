package com.tormelin.reader.chapterreward;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tormelin.beandata.readend.TodayBookUserReward;
import com.tormelin.reader.adapter.ReadEndRewardAdapter;

import java.util.List;

import reader.changdu.com.reader.R;

/**
 * Vertical ticker of other readers' rewards on the reward page and in the reader's reward popup:
 * the read-end ticker, its text in day or night colours.
 */
public class RewardItemViewAdapter extends ReadEndRewardAdapter {
    private boolean dayMode = true;

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }

    public void setDataList(List<TodayBookUserReward> data) {
        setData(data);
    }

    @Override
    protected void bindPageView(View rootView, List<TodayBookUserReward> pageData, int position) {
        super.bindPageView(rootView, pageData, position);
        TextView rewardText = rootView.findViewById(R.id.reward_text);
        rewardText.setTextColor(dayMode ? Color.parseColor("#333333") : Color.parseColor("#99ffffff"));
    }
}
