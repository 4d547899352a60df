/*
 * Binds the list of gifts a user can choose from. Each row shows the gift icon and title, a badge
 * for the default gift and an optional tip line. A row's border switches to the highlighted style
 * whenever the adapter reports that gift as selected.
 */
package com.tormelin.reader.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.imageload.ImageLoader;

import com.tormelin.beandata.gift.ResponseGift400101;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.GiftChoiceItemLayoutBinding;

public class GiftContentAdapter extends AbsRecycleViewAdapter<ResponseGift400101, GiftContentAdapter.GiftViewHolder> {

    public GiftContentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cellForView = inflateView(R.layout.gift_choice_item_layout, parent);
        GiftViewHolder giftViewHolder = new GiftViewHolder(cellForView, this);
        return giftViewHolder;
    }

    public static class GiftViewHolder extends AbsRecycleViewHolder<ResponseGift400101> {

        GiftContentAdapter adapter;

        GiftChoiceItemLayoutBinding binding;

        public GiftViewHolder(View rootView, GiftContentAdapter adapter) {
            super(rootView);
            this.adapter = adapter;
            binding = GiftChoiceItemLayoutBinding.bind(rootView);
            // The title is laid out left to right whatever the locale's text direction.
            binding.text.setTextDirection(View.TEXT_DIRECTION_LTR);
            // Puts two 8dp rounded rectangles into one selected-state drawable: the plain one has
            // a 1dp stroke, and the selected one has a tinted fill with a thicker 1.5dp stroke. It
            // is built once per holder and reused on every bind.
            Drawable selectedDrawable = DrawableUtils.createSelectedStateDrawable(DrawableUtils.createRoundRectWithStroke(rootView.getContext(), Color.parseColor("#ffffff"), Color.parseColor("#e5e5e5"), DimenUtils.dipToPx(1), DimenUtils.dipToPx(8)), DrawableUtils.createRoundRectWithStroke(rootView.getContext(), Color.parseColor("#fff7f7"),
                    Color.parseColor("#ff2122"), DimenUtils.dipToPx(1.5f), DimenUtils.dipToPx(8)));
            ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.mainRoot, selectedDrawable);
        }

        @Override
        public void bindData(ResponseGift400101 data, int index) {
            // Stores the bound gift on the root under gift_item_list, so code that holds only the
            // view can reach the item.
            binding.getRoot().setTag(R.id.gift_item_list, data);
            // The adapter is asked about selection on every bind, so a recycled row never keeps a
            // previous gift's highlight.
            binding.mainRoot.setSelected(adapter.isSelected(data));
            // The badge shows only for the gift marked as default; on other rows it takes no
            // space.
            binding.zanIcon.setVisibility(data.isDefault ? View.VISIBLE : View.GONE);
            ImageLoader.getLoader().pullForImageView(data.giftIcon, binding.giftIcon);
            binding.fansTv.setText(data.tipStr);
            // The tip line takes no space when the tip is null or empty.
            binding.fansTv.setVisibility(TextUtils.isEmpty(data.tipStr) ? View.GONE : View.VISIBLE);
            binding.text.setText(data.title);
        }
    }
}
