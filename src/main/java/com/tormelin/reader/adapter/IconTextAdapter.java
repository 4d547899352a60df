/*
 * Shows a list of rows that each pair an icon with a line of styled text, one IconTextItem per
 * row. The base ViewHolderAdapter calls createViewHolder to inflate a row and build its holder,
 * and then onBind to fill that holder for each item.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.vip.IconTextItem;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;

import reader.changdu.com.reader.R;

public class IconTextAdapter extends ViewHolderAdapter<IconTextItem, IconTextAdapter.IconTextViewHolder> {
    public IconTextAdapter(Context context) {
        super(context);
    }

    @Override
    protected IconTextViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(R.layout.list_item_icon_text);
        IconTextViewHolder viewHolder = new IconTextViewHolder(itemView);
        return viewHolder;
    }

    public static class IconTextViewHolder extends ViewHolderAdapter.ItemViewHolder<IconTextItem> {
        ImageView iconImage;
        TextView titleText;
        public IconTextViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.info);
            iconImage = itemView.findViewById(R.id.img);
        }

        /**
         * Hands the icon URL to the shared image loader for the row's image view, and renders the
         * item text as HTML so that tags in it show as styling rather than raw markup.
         */
        @Override
        protected void onBind(IconTextItem item) {
            app.imageload.ImageLoader.getInstance().pullForImageView(item.iconUrl, iconImage);
            titleText.setText(Html.fromHtml(item.text));
        }
    }
}
