/*
 * Adapter for the reward grid inside each daily task page. It inflates one item per
 * WelfareInfoList entry and binds a title and a cover image fetched through ImageLoader. The
 * holder gives each item a rounded background once, in its constructor.
 */
package com.tormelin.reader.welfare;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.newwelfare.WelfareInfoList;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import app.imageload.ImageLoader;

import reader.changdu.com.reader.R;

public class WelfareInfoAdapter extends ViewHolderAdapter<WelfareInfoList, WelfareInfoAdapter.WelfareInfoViewHolder> {

    public WelfareInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected WelfareInfoViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        return new WelfareInfoViewHolder(inflateView(R.layout.item_book_welfare));
    }

    public static class WelfareInfoViewHolder extends ViewHolderAdapter.ItemViewHolder<WelfareInfoList> {

        public RoundedImageView cover;
        public TextView title;

        private View rootView;

        public WelfareInfoViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);

            rootView = itemView;

            ViewCompat.setBackground(rootView, DrawableUtils.createRoundRect(rootView.getContext(), Color.parseColor("#feefe4"),
                    DimenUtils.dipToPx(11)));
        }

        @Override
        public void onBind(WelfareInfoList data) {
            // A null entry makes the item INVISIBLE so it still fills its grid cell. The early
            // return leaves the old title and image in place.
            rootView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }

            title.setText(data.title);
            // Loads imgUrl into the rounded cover view. Unlike WelfareOvalAdapter, no default
            // drawable is passed here.
            ImageLoader.getInstance().pullForImageView(data.imgUrl, cover);
        }
    }

}
