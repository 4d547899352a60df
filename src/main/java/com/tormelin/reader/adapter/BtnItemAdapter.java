/*
 * Shows a list of buttons, each with a label, a remote icon and an optional unread-count badge.
 * The adapter inflates one layout per item and passes it to the holder. The holder styles the
 * badge background once when it is created and fills the text, image and badge on every bind.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.imageload.ImageLoader;

import com.tormelin.beandata.user.Action_1201;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.LayoutBtnItemBinding;

public class BtnItemAdapter extends AbsRecycleViewAdapter<Action_1201.BtnItem, BtnItemAdapter.BtnItemViewHolder> {
    public BtnItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BtnItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.layout_btn_item, parent);
        return new BtnItemViewHolder(view);
    }

    public static class BtnItemViewHolder extends AbsRecycleViewHolder<Action_1201.BtnItem> {
        LayoutBtnItemBinding binding;

        public BtnItemViewHolder(View v) {
            super(v);
            binding = LayoutBtnItemBinding.bind(v);
            // Built once per holder rather than on every bind. The KeepPadding helper keeps the
            // badge's padding when this rounded 8dp background is applied.
            ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.contactCount,
                    DrawableUtils.createRoundRect(v.getContext(), Color.parseColor("#ff5959"), DimenUtils.dipToPx(8))
            );
        }

        @Override
        public void bind(Action_1201.BtnItem data, int position) {
            binding.text.setText(data.text);
            ImageLoader.getInstance().pullForImageView(data.imgUrl, binding.image);
            //1：联系人的条件下才显示，0：也就是隐藏。
            boolean showCount = data.btnType == 1 && data.unRead > 0;
            // Visibility is reset on every bind, so a recycled holder never keeps a badge from an
            // earlier item.
            binding.contactCount.setVisibility(showCount ? View.VISIBLE : View.GONE);
            if (showCount) {
                // The count is capped for display: unRead 150 shows "99", while 7 shows "7".
                binding.contactCount.setText(String.valueOf(Math.min(data.unRead, 99)));

            }
        }
    }
}
