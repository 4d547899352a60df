// Stand-in for the carousel library's zoom listener (com.azoft.carousellayoutmanager:carousel, not
// served by Maven Central): shrinks each child by its distance from the centre, so the centred
// item is full size and its neighbours get smaller.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = 1f - 0.2f * Math.min(1f, Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
