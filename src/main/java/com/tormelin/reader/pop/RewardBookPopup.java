/*
 * Shows a bottom sheet for rewarding a book, with a grid of reward items, a looping strip of
 * remarks and the user's coin balance. The constructor settles the theme flag and builds both
 * adapters. bindRewardData fills them from a server response and keeps the previous selection by
 * matching reward value. The reward button hands the selected item to the listener.
 */
package com.tormelin.reader.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.tormelin.beandata.chapterreward.Response_40010;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.read.ReadSettingPanel;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.chapterreward.RewardGridAdapter;
import com.tormelin.reader.chapterreward.RewardItemViewAdapter;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.PopRewardBookLayoutBinding;

public class RewardBookPopup extends BottomPopup<RewardBookPopup.RewardBookHolder> {

    RewardGridAdapter rewardListAdapter;
    RewardItemViewAdapter remarkAdapter;
    /**
     * Stays true unless the two-argument constructor gets isNight true while the reader settings
     * are not in day mode.
     */
    private boolean dayMode = true;

    private RewardClickListener rewardClickListener;

    /**
     * This constructor never calls setDayMode on the holder, so the title keeps its layout color.
     */
    public RewardBookPopup(Context context) {
        super(context);
        setupViews(context);
    }

    public RewardBookPopup(Activity context, boolean isNight) {
        super(context);
        // With isNight false the flag stays true. With isNight true it copies the day-mode state
        // from ReadSettings.
        if (isNight) {
            if (ReadSettings.getInstance().isDayMode()) {
                dayMode = true;
            } else {
                dayMode = false;
            }
        }
        // Set before setupViews, which passes the same flag to both adapters.
        getViewHolder().setDayMode(dayMode);
        setupViews(context);
    }

    private void setupViews(Context context) {
        rewardListAdapter = new RewardGridAdapter(context, false, dayMode);
        rewardListAdapter.setItemClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only item views tagged with a reward item change the selection.
                        Object tag = v.getTag(R.id.tag);

                        if (tag instanceof Response_40010.RewardItem) {
                            rewardListAdapter.setSelectItem((Response_40010.RewardItem) tag);
                        }
                    }
                });
        getViewHolder().binding.rewardList.setAdapter(rewardListAdapter);

        remarkAdapter = new RewardItemViewAdapter();
        remarkAdapter.setLoop(true);
        remarkAdapter.setDayMode(dayMode);
        getViewHolder().binding.rewardRemark.setAdapter(remarkAdapter);
        getViewHolder().binding.rewardRemark.setPageTransformer(false, remarkAdapter);
        getViewHolder().binding.doReward.setOnClickListener(view -> {
            // Taps within 1500 ms are dropped. With no selection, get(0) throws; the exception is
            // logged and the listener is not called.
            if (ClickUtils.isValidClick(view.getId(), 1500)) {
                if (rewardClickListener != null && rewardListAdapter != null) {
                    try {
                        Response_40010.RewardItem rewardItem = rewardListAdapter.getSelectedItems().get(0);
                        rewardClickListener.onRewardClick(rewardItem);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        });
    }

    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.pop_reward_book_layout, null);
    }

    @Override
    protected RewardBookHolder createViewHolder() {
        return new RewardBookHolder();
    }

    public void setRewardClickListener(RewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }

    /**
     * Expects a non-null response. The selection index is worked out against the new rewards list
     * before that list replaces the adapter's items.
     */
    public void bindRewardData(Response_40010 data) {
        // Both missing and empty remark lists hide the strip. A later call with remarks shows it
        // again.
        if (data.bookUserRewards == null || data.bookUserRewards.isEmpty()) {
            getViewHolder().binding.rewardRemark.setVisibility(View.GONE);
        }

        //获取是否有选中，需要保持原来的选中的item
        int seletedIndex = 0;
        // Example: a previously selected reward of 50 and new rewards of 10, 50, 100 give index 1.
        // If 50 is absent, or nothing was selected, the index stays 0.
        if (!rewardListAdapter.getSelectedItems().isEmpty() && data.rewards != null) {
            int selectedReward = rewardListAdapter.getSelectedItems().get(0).reward;
            for (int i = 0; i < data.rewards.size(); i++) {
                if (data.rewards.get(i).reward == selectedReward) {
                    seletedIndex = i;
                    break;
                }
            }
        }

        if (data.bookUserRewards != null && !data.bookUserRewards.isEmpty()) {
            remarkAdapter.setData(data.bookUserRewards);
            getViewHolder().binding.rewardRemark.setVisibility(View.VISIBLE);
        } else {
            getViewHolder().binding.rewardRemark.setVisibility(View.GONE);
        }

        // A null rewards list leaves the adapter's old items and selection untouched.
        if (data.rewards != null) {
            rewardListAdapter.setItems(data.rewards);
            rewardListAdapter.setSelectPosition(seletedIndex);
        }
        // The balance reads as the label, the coin count and the unit, and the numbers inside it
        // are colored.
        String balanceStr = ResourceUtil.getString(R.string.reward_stardust) + ": " + data.coin + ResourceUtil.getString(R.string.coin_unit) ;
        getViewHolder().binding.banlance.setText(HtmlLinkHelper.colorNumbers(getViewHolder().binding.banlance.getContext(), balanceStr,Color.parseColor("#ff5959")));
    }

    public static class RewardBookHolder extends ReadSettingPanel {

        PopRewardBookLayoutBinding binding;
        boolean isDayMode;
        private void updateTitleColor(View contentView) {
            // Black in day mode, black_70 otherwise.
            binding.title.setTextColor(ResourceUtil.getColor(isDayMode ? R.color.black : R.color.black_70));
        }


        @Override
        public void bind(View contentView) {
            super.bind(contentView);
            binding = PopRewardBookLayoutBinding.bind(contentView);
            // Lays the reward items out in three columns.
            binding.rewardList.setNumColumns(3);
            binding.rewardRemark.setScrollInterval(5000);
            binding.rewardRemark.setScrollVelocity(100);
        }

        /**
         * Must be called after bind, because updateTitleColor writes through binding.
         */
        public void setDayMode(boolean isDayMode) {
            this.isDayMode = isDayMode;
            updateTitleColor(binding.mainRoot);
        }
    }

    public interface RewardClickListener {
        void onRewardClick(Response_40010.RewardItem rewardInfo);
    }
}
