package com.tormelin.reader.chapterreward;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.chapterreward.Response_40010;
import com.tormelin.commonlib.adapter.BaseListAdapter;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.GridItemRewardLayoutBinding;

/**
 * Grid of reward amounts to choose from; one is selected at a time. Each cell carries its item in
 * the tags R.id.id_tag, R.id.tag and R.id.action_object, which the click listeners read.
 */
public class RewardGridAdapter extends BaseListAdapter<Response_40010.RewardItem> {
    private final boolean dayMode;
    private View.OnClickListener itemClickListener;

    /**
     * @param inActivity true on the reward page, false in the reader's reward popup
     * @param dayMode    day or night colours
     */
    public RewardGridAdapter(Context context, boolean inActivity, boolean dayMode) {
        super(context);
        this.dayMode = dayMode;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectItem(Response_40010.RewardItem item) {
        selectItem(item);
    }

    public void setSelectPosition(int position) {
        selectPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemRewardLayoutBinding binding;
        if (convertView == null) {
            binding = GridItemRewardLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (GridItemRewardLayoutBinding) convertView.getTag();
        }
        Response_40010.RewardItem item = getItem(position);
        binding.content.setText(String.valueOf(item.reward));
        binding.content.setTextColor(dayMode ? Color.parseColor("#333333") : Color.parseColor("#99ffffff"));
        boolean selected = isSelected(item);
        binding.mainRoot.setSelected(selected);
        binding.content.setSelected(selected);
        binding.mainRoot.setTag(R.id.id_tag, item);
        binding.mainRoot.setTag(R.id.tag, item);
        binding.mainRoot.setTag(R.id.action_object, item);
        binding.mainRoot.setOnClickListener(itemClickListener);
        return convertView;
    }
}
