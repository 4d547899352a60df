/*
 * Binds VIP book items, each a cover and a name, into holders created from the item layout.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.beandata.vip.VipBookData;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.utils.Logger;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

/** @noinspection ALL*/
public class VipBookAdapter extends ViewHolderAdapter<VipBookData, VipBookAdapter.VipBookViewHolder> {
    public VipBookAdapter(Context context) {
        super(context);
    }

    @Override
    protected VipBookViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new VipBookViewHolder(inflateView(R.layout.vip_book_item_layout));
    }

    public static class VipBookViewHolder extends ViewHolderAdapter.ItemViewHolder<VipBookData> {
        RoundedImageView cover;
        TextView name;
        TextView badge;

        public VipBookViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_view);
            name = itemView.findViewById(R.id.name);
            badge = itemView.findViewById(R.id.badge);
            // The badge is hidden once at creation and onBind never changes it, so it stays hidden
            // for every item.
            badge.setVisibility(View.GONE);
        }

        @Override
        protected void onBind(VipBookData vipBookData) {
            try {
                // The default book drawable is passed to the loader with the cover url. An
                // exception while binding is logged rather than thrown, so a failed bind may leave
                // an earlier item's name in place.
                app.imageload.ImageLoader.getInstance().pullForImageView(vipBookData.cover, R.drawable.a_book_default, cover);
                name.setText(vipBookData.name);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
