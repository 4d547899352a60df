/*
 * Lists the reader's bottom menu items, each shown in a plain TextView built in code rather than
 * inflated from a layout. onCreateViewHolder makes the centred TextView, and the ViewHolder's
 * bindData fills it from one MenuItemData.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.bookread.text.menu.MenuItemData;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

/**
 * The reader's bottom menu: each item its icon above its title, greyed out while disabled.
 */
public class MenuAdapter extends AbsRecycleViewAdapter<MenuItemData, MenuAdapter.ViewHolder> {

    public MenuAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends AbsRecycleViewHolder<MenuItemData> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(MenuItemData data, int position) {
            // The cast holds only because onCreateViewHolder makes the item view itself a
            // TextView.
            TextView view = (TextView) itemView;
            view.setText(data.title);
            // Only the top slot gets a drawable, so the icon sits above the title; an iconRes of 0
            // shows no icon.
            view.setCompoundDrawablesWithIntrinsicBounds(0, data.iconRes, 0, 0);
            // Set on every bind, so a recycled view does not keep the enabled state of the item it
            // showed before.
            view.setEnabled(data.enabled);
        }
    }
}
