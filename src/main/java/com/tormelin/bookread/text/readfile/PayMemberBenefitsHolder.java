/*
 * Shows a list of membership benefits in a three-column grid on the chapter purchase page once its
 * asynchronous stub inflates. A null or empty list counts as no data. Theme colors and icons are
 * reapplied after inflation, on every bind and on rebind, and updateTheme returns early while the
 * binding does not exist yet.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tormelin.beandata.book.VipRights;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.LayoutPayMemberBenefitsBinding;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;

import java.util.List;

/**
 * 购买章节页的会员权益
 */
public class PayMemberBenefitsHolder extends InflateHolder<List<VipRights>> {
    /**
     * Both are set in onInflated and are null before then, which updateTheme and onBind check for.
     */
    private LayoutPayMemberBenefitsBinding binding;

    private PayMemberBenefitsAdapter adapter;

    public PayMemberBenefitsHolder(AsyncViewStub viewStub) {
        super(viewStub);
    }

    @Override
    protected void onInflated(@NonNull View view) {
        this.binding = LayoutPayMemberBenefitsBinding.bind(view);
        this.adapter = new PayMemberBenefitsAdapter(view.getContext());
        this.binding.memberBenefitsList.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        this.binding.memberBenefitsList.setAdapter(adapter);
        updateTheme();
    }

    private void updateTheme() {
        if (binding == null)
            return;
        // The title color, both hint images and the adapter all follow this one day-mode flag.
        boolean isDayMode = isDayMode();
        binding.memberBenefitsTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), isDayMode ? R.color.uniform_text_21 : R.color.uniform_text_6));
        binding.memberBenefitsRuleStart.setImageResource(isDayMode ? R.drawable.unlock_hint_left : R.drawable.unlock_hint_left_night);
        binding.memberBenefitsRuleEnd.setImageResource(isDayMode ? R.drawable.unlock_hint_right : R.drawable.unlock_hint_right_night);
        if (adapter != null) {
            adapter.setDayMode(isDayMode);
        }
    }

    @Override
    protected void rebind() {
        // The theme is reapplied after the base rebind so that mode changes reach the views.
        super.rebind();
        updateTheme();
    }

    @Override
    protected void onBind(View view, List<VipRights> data) {
        // Data that arrives before inflation is not passed to the adapter here.
        if (adapter != null) {
            adapter.setBenefits(data);
        }
        updateTheme();
    }

    @Override
    protected boolean hasData(List<VipRights> data) {
        return data != null && !data.isEmpty();
    }
}
