/*
 * Binds reward entries to grid items whose covers are drawn as ovals. Each holder finds a title
 * and a RoundedImageView and sets the cover oval once. On bind it fills the title and loads
 * imgUrl.
 */
package com.tormelin.reader.welfare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.beandata.newwelfare.WelfareInfoList;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import app.imageload.ImageLoader;

import reader.changdu.com.reader.R;

/**
 * 封面显示为圆形的福利适配器
 */
public class WelfareOvalAdapter extends ViewHolderAdapter<WelfareInfoList, WelfareOvalAdapter.WelfareOvalViewHolder> {

    public WelfareOvalAdapter(Context context) {
        super(context);
    }

    @Override
    protected WelfareOvalViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        return new WelfareOvalViewHolder(inflateView(R.layout.item_book_welfare_oval));
    }

    public static class WelfareOvalViewHolder extends ViewHolderAdapter.ItemViewHolder<WelfareInfoList> {

        public RoundedImageView cover;
        public TextView title;

        private View rootView;

        public WelfareOvalViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            // This is set once per holder, so every recycled item keeps the oval shape.
            cover.setOval(true);
            title = itemView.findViewById(R.id.title);

            rootView = itemView;
        }

        @Override
        public void onBind(WelfareInfoList data) {
            // Null data hides the item but keeps its space, and the method returns before loading
            // any image.
            rootView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }

            title.setText(data.title);
            // default_icon_45 is passed to the loader as the default drawable for this cover.
            ImageLoader.getInstance().pullForImageView(data.imgUrl, R.drawable.default_icon_45, cover);
        }
    }
}
