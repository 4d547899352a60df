/*
 * Binds category banners, each showing up to two cover images plus an HTML-formatted title and
 * subtitle. The holder caches its views from view binding once. onBind loads images through the
 * shared image loader.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageload.ImageLoader;

import com.tormelin.beandata.vip.VipCate;
import com.tormelin.beandata.vip.VipCateImg;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;

import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.GridItemBannerLayoutBinding;

public class VipCateBannerAdapter extends ViewHolderAdapter<VipCate, VipCateBannerAdapter.BannerViewHolder> {
    public VipCateBannerAdapter(Context context) {
        super(context);
    }

    @Override
    protected BannerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(inflateView(R.layout.grid_item_banner_layout));
    }

    public static class BannerViewHolder extends ViewHolderAdapter.ItemViewHolder<VipCate> {
        View bgView;

        ImageView bookBigView;
        ImageView bookSmallView;
        TextView titleView;
        TextView subTitleView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            GridItemBannerLayoutBinding binding = GridItemBannerLayoutBinding.bind(itemView);
            bgView = binding.bg;
            bookBigView = binding.bookBig;
            bookSmallView = binding.bookSmall;
            titleView = binding.title;
            subTitleView = binding.subTitle;
        }

        @Override
        protected void onBind(VipCate data) {
            // cateImg must not be null, because its size is read directly.
            ArrayList<VipCateImg> imgList = data.cateImg;
            // With no images neither view is loaded, and with one image only the big view is
            // loaded. A view that is not loaded keeps whatever it showed before.
            if (imgList.size() > 0) {
                VipCateImg img = imgList.get(0);
                ImageLoader.getInstance().pullForImageView(img.img, bookBigView);
            }

            if (imgList.size() > 1) {
                VipCateImg img = imgList.get(1);
                ImageLoader.getInstance().pullForImageView(img.img, bookSmallView);
            }

            // Html.fromHtml turns markup in the title and subtitle into styled text, so tags show
            // as formatting rather than as literal characters.
            titleView.setText(Html.fromHtml(data.title));
            subTitleView.setText(Html.fromHtml(data.subTitle));
        }
    }
}
