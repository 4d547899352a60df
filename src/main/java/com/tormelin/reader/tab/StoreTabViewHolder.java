/*
 * Builds a store channel tab from store_main_tab_item_layout and switches it between a selected
 * look (18sp fake-bold title in selectedColor, sel_flag visible) and an unselected look (14sp
 * normal title in unselectedColor, sel_flag invisible). The view binding is created only in
 * bindTitle, so bindTitle has to run before bindParam or either style method.
 */
package com.tormelin.reader.tab;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.tormelin.bookread.util.ReaderUtils;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreMainTabItemLayoutBinding;

public class StoreTabViewHolder extends BaseTabViewHolder{
    /**
     * Null until bindTitle binds it to itemView.
     */
    private StoreMainTabItemLayoutBinding binding;

    private int selectedTextSize = 18;
    private int unselectedTextSize = 14;
    private int selectedColor = Color.parseColor("#333333");
    private int unselectedColor = Color.parseColor("#999999");
    public StoreTabViewHolder(TabPagerLayout pagerLayout) {
        // Inflated against the pager's view group without attaching, so the parent's layout params
        // apply while adding the view is left to the caller.
        super(LayoutInflater.from(pagerLayout.getContext()).inflate(R.layout.store_main_tab_item_layout, pagerLayout.getViewGroup(),false));
    }

    @Override
    public void bindParam(FragmentParam fragmentParam) {
        super.bindParam(fragmentParam);
        // Tags the title with the channel's trackPosition for analytics only when bindParam found
        // a channel.
        if (channel != null) {
            binding.titleTv.setTag(R.id.sensors_track_id,channel.trackPosition);
        }
    }

    @Override
    protected void bindTitle(String title) {
        binding = StoreMainTabItemLayoutBinding.bind(itemView);
        binding.titleTv.setText(title);
    }

    @Override
    protected void applySelectedStyle() {
        // Sizes are converted from sp and set in pixel units; for example, 18 becomes
        // ReaderUtils.spToPx(18) pixels.
        binding.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ReaderUtils.spToPx(selectedTextSize));
        binding.titleTv.setTextColor(selectedColor);
        binding.selFlag.setVisibility(View.VISIBLE);
        binding.titleTv.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void applyUnselectedStyle() {
        binding.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ReaderUtils.spToPx(unselectedTextSize));
        binding.titleTv.setTextColor(unselectedColor);
        binding.selFlag.setVisibility(View.INVISIBLE);
        binding.titleTv.getPaint().setFakeBoldText(false);
    }
}
