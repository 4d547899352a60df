/*
 * VIP-dialog variant of ThirdPayInfoAdapter built like the coin-dialog one: its own layout, a 12dp
 * icon and selection-aware colors. Day/night handling is on only for a TextViewerActivity context,
 * and the row view itself carries the selected state.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.utils.DimenUtils;

public class ThirdPayInfoInVipDialogAdapter extends ThirdPayInfoAdapter {

    @Override
    protected int resolveTextColor(boolean isSelected, boolean dayMode) {
        if (isSelected) {
            // Used when dayNightMode is on, keyed first by selection and then by mode.
            return Color.parseColor(dayMode ? "#998a75" : "#d22a2a");
        }

        return Color.parseColor(dayMode ? "#413731" : "#61ffffff");
    }

    @Override
    public void onBindData(PayTabViewHolder holder, ThirdPayInfo item, int position) {
        super.onBindData(holder, item, position);

        boolean selected = isSelected(item);

        // Runs after the base binding has set the check view.
        holder.itemView.setSelected(selected);
    }

    @Override
    protected int resolveBgColor(boolean isSelected) {
        // Used only when dayNightMode is off and itemBgColor is zero; in that case the selected
        // and unselected colors match the day-mode colors above.
        return Color.parseColor(isSelected ? "#998a75" : "#413731");
    }

    @Override
    public int getImageHeight() {
        // Smaller than the base 21dp, and the width follows through the URL size ratio.
        return DimenUtils.dp2px(12);
    }

    /**
     * Day/night handling is decided from the context type at construction.
     */
    public ThirdPayInfoInVipDialogAdapter(Context context) {
        super(context);

        setDayNightMode(context instanceof TextViewerActivity);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_vip_dialog));
    }
}
