/*
 * Fixed-layout list of hot books that sizes each cover from the screen width and tags the root
 * view with its BookData under StoreIndexAdapter.cardTagKey. This lets the store page's click
 * handling recognize the cell as a book.
 */
package com.tormelin.reader.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.basedata.BookData;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;

import reader.changdu.com.reader.R;

public class StoreIndexHotBookAdapter extends BaseAdapter<BookData> {

    public StoreIndexHotBookAdapter() {
        super(null, R.layout.store_cell_hot_book);
    }

    @Override
    public void onCreateView(View rootView) {
        super.onCreateView(rootView);

        View viewFree = rootView.findViewById(R.id.iv_cover);

        ViewGroup.LayoutParams layoutParams = viewFree.getLayoutParams();

        int screenWidth = rootView.getResources().getDisplayMetrics().widthPixels;

        // Multiplying before dividing keeps integer precision. On a 1080px screen the width is
        // 1080 × 146 / 360 = 438, and the height is 438 × 195 / 146 = 585.
        int layoutWidth = screenWidth * 146 / 360;
        int layoutHeight = layoutWidth * 195 / 146;

        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;

        viewFree.setLayoutParams(layoutParams);

        // The cover container gets the same size so it matches the image exactly.
        View viewCover = rootView.findViewById(R.id.cover_group);
        viewCover.getLayoutParams().height = layoutHeight;
        viewCover.getLayoutParams().width = layoutWidth;
    }

    @Override
    protected void bindData(BaseHolder holder, final BookData bookData, int position) {

        holder.getRootView().setTag(StoreIndexAdapter.cardTagKey, bookData);

        holder.loadImage(R.id.iv_cover, bookData.Cover);

    }
}
