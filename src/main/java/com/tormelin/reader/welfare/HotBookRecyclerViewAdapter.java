/*
 * Shows book covers in a RecyclerView. Each cover is sized from the screen width when its item
 * view is set up, and its image is loaded on bind.
 */
package com.tormelin.reader.welfare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormelin.beandata.newwelfare.BookInfo;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;

import reader.changdu.com.reader.R;

public class HotBookRecyclerViewAdapter extends BaseAdapter<BookInfo> {

    public HotBookRecyclerViewAdapter() {
        super(null, R.layout.item_welfare_hotbook);
    }

    @Override
    public void initItemView(View itemView) {
        super.initItemView(itemView);

        ImageView imageView = itemView.findViewById(R.id.cover);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width = itemView.getResources().getDisplayMetrics().widthPixels;
        // The cover takes 119/360 of the screen width at a 119:158 aspect ratio, so a 1080 px wide
        // screen gives a 357 by 474 px cover.
        width = 119 * width / 360;
        int height = 158 * width / 119;

        lp.width = width;
        lp.height = height;

        imageView.setLayoutParams(lp);

    }

    @Override
    protected void bindItem(BaseHolder holder, BookInfo bookInfo, int i) {
        holder.loadImage(R.id.cover, bookInfo.imgLocalSrc);
    }

}
