/*
 * Tracks ViewPager2 selection and scroll state so subclasses hear about a page only once it has
 * come to rest, and only when it differs from the last page reported. onPageSelected records the
 * newest position, and onPageScrollStateChanged reports that position when scrolling reaches idle.
 * The static helpers separately measure the item view bound at a given adapter position and grow
 * the pager's height to fit it, optionally telling a listener the new height.
 */
package com.tormelin.welfare.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2 页面切换回调：页面稳定后回调当前页；
 * 并提供按当前页内容高度撑高 ViewPager2 的方法。
 */

public abstract class OnPageChangeCallBack2 extends ViewPager2.OnPageChangeCallback {

    int lastSettledPage = -1;
    int currentPage = -1;

    public interface OnHeightChangedListener {
        void onHeightChanged(float height);
    }

    public static void fitPageHeight(ViewPager2 viewPager2, int currentPos) {
        fitPageHeightWithListener(viewPager2, currentPos, null);
    }

    public static void fitPageHeightWithListener(ViewPager2 viewPager2, int currentPos, OnHeightChangedListener listener) {
        // Each guard returns without change: the pager must already have a width, and its first
        // child must be the internal RecyclerView holding the page bound at currentPos.
        if (viewPager2 == null || viewPager2.getWidth() <= 0 || viewPager2.getChildCount() <= 0) {
            return;
        }
        View child = viewPager2.getChildAt(0);
        if (!(child instanceof RecyclerView)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = viewPager2.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) child;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPos);
        if (viewHolder == null || viewHolder.itemView == null) {
            return;
        }
        //可以获取到的 viewHolder.itemView 的高度，大于ViewPage.height,调整ViewPage的高度，适应其内容
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewPager2.getWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.itemView.measure(widthMeasureSpec, heightMeasureSpec);
        int height = viewHolder.itemView.getMeasuredHeight();
        // This method only grows the height: an 800 px page in a 600 px pager sets the height to
        // 800, while a later 500 px page leaves it at 800.
        if (height > viewPager2.getHeight()) {
            layoutParams.height = height;
            viewPager2.requestLayout();
            if (listener != null) {
                listener.onHeightChanged(height);
            }
        }
    }


    /**
     * 页面稳定时回调，并且只在页面稳定时回调
     */
    public abstract void onPageSettled(int position);

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);

        //滑动结束
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            //界面滚动稳定后回调，两次的position 相同时不回调
            if (lastSettledPage == -1 || (lastSettledPage != currentPage)) {
                onPageSettled(currentPage);
            }
            lastSettledPage = currentPage;
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentPage = position;
    }
}
