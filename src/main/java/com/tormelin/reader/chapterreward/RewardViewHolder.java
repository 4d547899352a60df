/*
 * Holds one barrage line's views, bound once from the item view, and fills them from a
 * ChapterRewardItem each time the barrage shows a line.
 */
package com.tormelin.reader.chapterreward;

import android.view.View;

import com.orient.tea.barragephoto.adapter.BarrageAdapter;

import reader.changdu.com.reader.databinding.ChapterRewardDanmuItemLayoutBinding;

/**
 * A barrage line: the giver's head and nick and the message.
 */
public class RewardViewHolder extends BarrageAdapter.BarrageViewHolder<ChapterRewardItem> {
    private final ChapterRewardDanmuItemLayoutBinding binding;

    public RewardViewHolder(View itemView) {
        super(itemView);
        binding = ChapterRewardDanmuItemLayoutBinding.bind(itemView);
    }

    @Override
    protected void onBind(ChapterRewardItem data) {
        // A line without reward data leaves the views as they are, since the head and nick come
        // from the reward.
        if (data == null || data.reward == null) {
            return;
        }
        binding.header.setHeadUrl(data.reward.headImg);
        binding.nickName.setText(data.reward.nick);
        binding.content.setText(data.message);
    }
}
