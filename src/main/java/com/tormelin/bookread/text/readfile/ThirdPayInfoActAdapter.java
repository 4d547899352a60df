/*
 * Variant of ThirdPayInfoAdapter whose only change is to inflate rows from list_item_pay_tab_act;
 * binding and colors come from the base class.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.bookread.R;

public class ThirdPayInfoActAdapter extends ThirdPayInfoAdapter {

    public ThirdPayInfoActAdapter(Context context) {
        super(context);
    }

    @Override
    protected int resolveTextColor(boolean isSelected, boolean dayMode) {
        // Passes straight through, so colors match the base mapping exactly.
        return super.resolveTextColor(isSelected, dayMode);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_act));
    }
}
