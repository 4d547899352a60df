/*
 * Binds the list of gift-sending records. Each row shows the gift icon, the sender's nickname and
 * the gift title over a rounded backdrop created once per holder.
 */
package com.tormelin.reader.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.imageload.ImageLoader;

import com.tormelin.beandata.gift.ResponseRecord400101;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.GiftMessageItemLayoutBinding;

public class GiftMessageAdapter extends AbsRecycleViewAdapter<ResponseRecord400101, GiftMessageAdapter.GiftViewHolder> {

    private LinearLayoutManager layoutManager;

    public GiftMessageAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflateView(R.layout.gift_message_item_layout, parent);
        return new GiftViewHolder(inflate, this);
    }

    /**
     * Keeps the layout manager the message list uses, handed in from outside.
     */
    public void setMessageLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    public static class GiftViewHolder extends AbsRecycleViewHolder<ResponseRecord400101> {

        private GiftMessageAdapter adapter;
        private GiftMessageItemLayoutBinding binding;

        public GiftViewHolder(View itemView, GiftMessageAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            binding = GiftMessageItemLayoutBinding.bind(itemView);
            // A rounded background with a 15dp radius and a translucent fill, set once when the
            // holder is built rather than on each bind.
            GradientDrawable roundRect = DrawableUtils.createRoundRect(itemView.getContext(), Color.parseColor("#80000000"), DimenUtils.dipToPx(15));
            ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.bg, roundRect);
        }

        @Override
        public void bindData(ResponseRecord400101 data, int index) {
            // Every shown field is set again on each bind, so recycled rows show only the current
            // record.
            ImageLoader.getLoader().pullForImageView(data.giftIcon, binding.img);
            binding.userName.setText(data.nick);
            binding.giftName.setText(data.giftTitle);
        }
    }
}
