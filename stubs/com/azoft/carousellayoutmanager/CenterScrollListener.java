// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager:carousel, not served by Maven
// Central): when a carousel stops scrolling, it scrolls on until the item nearest the centre sits
// at the centre.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(lm instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager carousel = (CarouselLayoutManager) lm;
        int offset = carousel.getOffsetToCenter();
        if (offset != 0) {
            if (carousel.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(offset, 0);
            } else {
                recyclerView.smoothScrollBy(0, offset);
            }
        }
    }
}
