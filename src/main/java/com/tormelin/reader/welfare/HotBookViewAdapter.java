/*
 * Drives a looping ViewPager of book covers with a carousel effect. Each page view keeps a
 * HotBookViewHolder in its tag. Binding loads the first book of the page's list into the cover and
 * keeps the book in the cover's tag, and clicks go through onClick to the item click listener.
 * transformPage shrinks, fades and stacks the side pages.
 */
package com.tormelin.reader.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.beandata.newwelfare.BookInfo;
import com.tormelin.reader.adapter.AbsPagerAdapter;

import java.util.List;

import app.imageload.ImageLoader;

import reader.changdu.com.reader.R;

public class HotBookViewAdapter extends AbsPagerAdapter<BookInfo> implements View.OnClickListener, ViewPager.PageTransformer {

    public HotBookViewAdapter() {
        loop = true;
    }

    public static class HotBookViewHolder {

        ImageView cover;

        public HotBookViewHolder(View rootView) {
            cover = rootView.findViewById(R.id.cover);
        }

        public void bind(List<BookInfo> data, int pageIndex, View.OnClickListener onClickListener) {
            BookInfo bookInfo = data.get(0);
            ImageLoader.getInstance().pullForImageView(bookInfo.imgLocalSrc, cover);
            cover.setTag(bookInfo);
            cover.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void bindPageView(View view, List<BookInfo> dataList, int pageIndex) {
        ((HotBookViewHolder) view.getTag()).bind(dataList, pageIndex, this);
    }

    @Override
    protected View createPageView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_welfare_hotbook, null);
        view.setTag(new HotBookViewHolder(view));
        return view;
    }

    @Override
    public void onClick(View v) {
        BookInfo data = (BookInfo) v.getTag();

        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, data);
        }
    }

    @Override
    public void transformPage(@NonNull View view, float position) {

        HotBookViewHolder viewHolder = (HotBookViewHolder) view.getTag();

        View parent = (View) view.getParent();
        // Falls back to the screen width when the pager has no width yet. The page width is a
        // third of that: 1080 px gives 360, and the shift ratio becomes 810 px per position.
        int pageWidth = parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        pageWidth = pageWidth * 120 / 360;

        View cover = viewHolder.cover;
        cover.setPivotY(cover.getHeight());

        float scale = Math.min(1, 1 - Math.abs(position) * 0.15F);
        viewHolder.cover.setScaleY(scale);
        // The X pivot is the right edge for pages left of centre and the left edge for pages on
        // the right, and the Y pivot is the bottom. Side covers therefore shrink toward the middle
        // while their bottoms stay aligned. At position 1 the scale is 0.85.
        viewHolder.cover.setPivotX(position == 0 ? viewHolder.cover.getWidth() / 2 : position < 0 ? viewHolder.cover.getWidth() : 0);
        viewHolder.cover.setScaleX(scale);

        float ratio = pageWidth * 2.25F;
        view.setTranslationX(-position * ratio);

        view.setAlpha(Math.min(1, 1 - Math.abs(position) * 0.1F));

        // The Z offset grows more negative with distance, so the centred page draws over its
        // neighbours.
        view.setTranslationZ(-Math.abs(position));
    }

}
