/*
 * Chapter-end variant of ThirdPayInfoAdapter that inflates list_item_pay_tab_3. It colors rows by
 * both selection and mode, and also marks the whole row view as selected.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.R;

public class ThirdPayInfoInChapterEndAdapter extends ThirdPayInfoAdapter {

    @Override
    protected int resolveTextColor(boolean isSelected, boolean dayMode) {
        // These colors reach the row only when dayNightMode is on and itemBgColor is zero, as
        // onBindData checks.
        if (isSelected) {
            return Color.parseColor(dayMode ? "#f95354" : "#621017");
        }

        return Color.parseColor(dayMode ? "#e7e7e7" : "#333333");
    }

    @Override
    public void onBindData(PayTabViewHolder holder, ThirdPayInfo item, int position) {
        super.onBindData(holder, item, position);

        boolean selected = isSelected(item);

        // Runs after the base binding, so the whole row, and not only the check view, carries the
        // selected state.
        holder.itemView.setSelected(selected);
    }

    public ThirdPayInfoInChapterEndAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_3));
    }

    @Override
    public void onBindViewHolder(PayTabViewHolder holder, int position) {
        // Only delegates, so binding behaves as in the base adapter.
        super.onBindViewHolder(holder, position);
    }
}
