/*
 * Lists image-and-title items in a classic adapter view. getView creates an ImageTextHolder only
 * when no recycled view is given, stores it as the view's tag, and then binds the item at the
 * position, whose title is written to the text view and whose imageUrl is loaded through
 * ImageLoader.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;

public class ImageTextAdapter extends ListDataAdapter<ImageTextAdapter.ImageTextItem> {

    public ImageTextAdapter(Context context) {
        super(context);
    }

    private View inflateItemView() {
        return inflateView(R.layout.item_dialog_image_text);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder = null;

        // A recycled convertView already carries its holder from the time it was created, so the
        // item views are looked up only once per view.
        if (convertView == null) {
            convertView = inflateItemView();
            holder = new ImageTextHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }

        final ImageTextAdapter.ImageTextItem user = getItem(position);
        holder.bind(user);

        return convertView;
    }

    static class ImageTextHolder {
        private View rootView;

        private TextView titleView;

        private ImageView coverView;

        public ImageTextHolder(View itemView) {
            this.rootView = itemView;

            titleView = itemView.findViewById(R.id.title);
            coverView = itemView.findViewById(R.id.image);
        }

        public void bind(ImageTextAdapter.ImageTextItem item) {
            titleView.setText(item.title);
            ImageLoader.getInstance().pullForImageView(item.imageUrl, coverView);
        }
    }

    public static class ImageTextItem {
        public CharSequence title;
        public String subtitle;
        public String imageUrl;
        public String detail;
    }
}
