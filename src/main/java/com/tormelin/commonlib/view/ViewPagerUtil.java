/*
 * Static entry points that pass a View on to RecyclerViewUtils. They fall into three groups: those
 * calling notifyComplete, those calling refreshItems, and those calling resetScroll. Methods
 * within a group differ only in name. disableOverScroll is the only method with logic of its own.
 */
package com.tormelin.commonlib.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.common.view.RecyclerViewUtils;

/**
 * 分页与列表视图的条目刷新、曝光和滚动复位
 */
public class ViewPagerUtil {

    /** 让当前显示的条目上报曝光 */
    public static void checkVisibleItems(View view) {
        RecyclerViewUtils.notifyComplete(view);
    }

    public static void notifyComplete(View view) {
        RecyclerViewUtils.notifyComplete(view);
    }

    public static void reportExposure(View view) {
        RecyclerViewUtils.notifyComplete(view);
    }

    public static void refreshExposure(View view) {
        RecyclerViewUtils.notifyComplete(view);
    }

    public static void refresh(View view) {
        RecyclerViewUtils.refreshItems(view);
    }

    public static void notifyRefresh(View view) {
        RecyclerViewUtils.refreshItems(view);
    }

    public static void notifyThemeChanged(View view) {
        RecyclerViewUtils.refreshItems(view);
    }

    public static void updatePageState(View view) {
        RecyclerViewUtils.refreshItems(view);
    }

    public static void resetScroll(View view) {
        RecyclerViewUtils.resetScroll(view);
    }

    public static void resetPagerScroll(View view) {
        RecyclerViewUtils.resetScroll(view);
    }

    /** 去掉滑到边缘时的拉伸效果 */
    public static void disableOverScroll(View view) {
        // Over-scroll is switched off both on the RecyclerView that findRecyclerView returns, if
        // any, and on view itself when it is a pager or a list. A ViewPager2 draws its edge effect
        // through the RecyclerView it holds inside, so setting the pager alone would not cover
        // that list.
        RecyclerView recyclerView = RecyclerViewUtils.findRecyclerView(view);
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        if (view instanceof ViewPager2 || view instanceof RecyclerView) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
