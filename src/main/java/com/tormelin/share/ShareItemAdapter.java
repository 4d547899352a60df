/*
 * Turns ShareItem entries into TextView buttons, with the icon drawn above the title. The grid
 * view uses it as a normal adapter, and the scroll view calls getView directly to build each
 * button.
 */
package com.tormelin.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class ShareItemAdapter extends BaseAdapter {
    List<ShareItem> items;
    private Context context;

    public ShareItemAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ShareItem getItem(int position) {
        return this.items.get(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. The layout root is assumed to be a TextView, because of
        // the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_share_item, null);
        }
        TextView iv = (TextView) convertView;
        ShareItem shareItem = this.getItem(position);

        // The title is always reset, so a recycled view never shows an old label. Background and
        // color change only when set, so a recycled view keeps its earlier values for those.
        if (shareItem.titleResId > 0) {
            iv.setText(shareItem.titleResId);
        } else {
            iv.setText("");
        }
        // An icon id of 0 leaves the button without a top drawable.
        iv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, shareItem.iconResId, 0, 0);

        if (shareItem.backgroundResId > 0) {
            iv.setBackgroundResource(shareItem.backgroundResId);
        }
        if (shareItem.textColorResId > 0) {
            iv.setTextColor(context.getResources().getColor(shareItem.textColorResId));
        }
        return convertView;
    }

}
