/*
 * Lists VIP rights as label-and-icon rows that are inflated through view binding. The label color
 * depends on a day-mode flag held by the adapter and is set after the base bind. A mode change
 * must therefore rebind every row to recolor the ones already on screen. A null list is swapped
 * for an empty one before it reaches the base adapter.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.imageload.ImageLoader;

import com.tormelin.beandata.book.VipRights;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ItemPayMemberBenefitBinding;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

import java.util.Collections;
import java.util.List;

public class PayMemberBenefitsAdapter extends AbsRecycleViewAdapter<VipRights, PayMemberBenefitsAdapter.MemberBenefitViewHolder> {

    /**
     * Starts in day mode: labels use uniform_text_21 by day and uniform_text_6 at night.
     */
    private boolean dayMode = true;

    public PayMemberBenefitsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberBenefitViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The color is set on every bind, so a recycled row never keeps the other mode's color.
        holder.binding
                .memberBenefitLabel
                .setTextColor(ContextCompat.getColor(holder.itemView.getContext(), dayMode ? R.color.uniform_text_21 : R.color.uniform_text_6));
    }

    @NonNull
    @Override
    public MemberBenefitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row itself.
        ItemPayMemberBenefitBinding binding = ItemPayMemberBenefitBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new MemberBenefitViewHolder(binding);
    }

    public void setDayMode(boolean dayMode) {
        // An unchanged mode returns early, skipping a full notifyDataSetChanged.
        if (this.dayMode == dayMode) {
            return;
        }
        this.dayMode = dayMode;
        notifyDataSetChanged();
    }

    public void setBenefits(List<VipRights> vipRights) {
        super.setDataList(vipRights == null ? Collections.emptyList() : vipRights);
    }

    static class MemberBenefitViewHolder extends AbsRecycleViewHolder<VipRights> {

        final ItemPayMemberBenefitBinding binding;

        MemberBenefitViewHolder(ItemPayMemberBenefitBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        @Override
        public void bindData(VipRights data, int position) {
            // A null entry clears both label and icon, so a recycled row never shows the previous
            // right.
            if (data == null) {
                binding.memberBenefitLabel.setText("");
                binding.memberBenefitIcon.setImageDrawable(null);
            } else {
                binding.memberBenefitLabel.setText(data.title);
                // An empty image URL clears the icon instead of leaving the previous row's picture
                // in place.
                if (TextUtils.isEmpty(data.imgSrc)) {
                    binding.memberBenefitIcon.setImageDrawable(null);
                } else {
                    ImageLoader.getInstance().pullForImageView(data.imgSrc, binding.memberBenefitIcon);
                }
            }
        }
    }
}
