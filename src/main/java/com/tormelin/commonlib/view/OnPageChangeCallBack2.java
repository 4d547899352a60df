/*
 * Adapts ViewPager2 page callbacks into two hooks for subclasses. onPageChanged fires on each
 * selection, and onPageSettled fires with the last selected page whenever scrolling comes to rest.
 */
package com.tormelin.commonlib.view;

import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2 翻页回调：选中页变化时回调 onPageChanged，滑动停止后回调 onPageSettled
 */
public abstract class OnPageChangeCallBack2 extends ViewPager2.OnPageChangeCallback {

    /**
     * -1 means no page has been selected yet, so an idle state that arrives before any selection
     * reports nothing.
     */
    private int currentPosition = -1;

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_IDLE && currentPosition >= 0) {
            onPageSettled(currentPosition);
        }
    }

    public void onPageChanged(int position) {
    }

    public void onPageSettled(int position) {
    }
}
