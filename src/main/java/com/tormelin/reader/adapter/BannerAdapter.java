/*
 * Shows a list of Banner items. createViewHolder inflates the banner row layout and wraps it in a
 * BannerHolder, and the base ViewHolderAdapter then calls onBind with each Banner, which loads its
 * imgUrl into the rounded cover image through the shared ImageLoader.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.credit.Banner;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;

public class BannerAdapter extends ViewHolderAdapter<Banner, BannerAdapter.BannerHolder> {

    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    protected BannerHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, null);
        return new BannerHolder(itemView);
    }

    public static class BannerHolder extends ViewHolderAdapter.ItemViewHolder<Banner> {
        RoundedImageView coverImage;

        public BannerHolder(View itemView) {
            super(itemView);
            // The cover view is looked up once per holder and reused on every later bind, so
            // binding does no view lookups.
            coverImage = itemView.findViewById(R.id.cover);
        }

        @Override
        protected void onBind(Banner data) {
            ImageLoader.getInstance().pullForImageView(data.imgUrl, coverImage);
        }
    }
}
