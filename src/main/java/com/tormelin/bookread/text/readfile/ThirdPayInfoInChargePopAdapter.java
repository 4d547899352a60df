/*
 * Charge-popup variant of ThirdPayInfoAdapter that inflates list_item_pay_tab_charge_pop and
 * changes only the mode-based row color.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.bookread.R;

public class ThirdPayInfoInChargePopAdapter extends ThirdPayInfoAdapter {

    public ThirdPayInfoInChargePopAdapter(Context context) {
        super(context);
    }

    @Override
    protected int resolveTextColor(boolean isSelected, boolean dayMode) {
        // Selection is ignored. The result is used only if a caller turns dayNightMode on, since
        // this class never sets it.
        return Color.parseColor(dayMode ? "#e8e8e8" : "#333333");
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_charge_pop));
    }
}
