/*
 * Static helpers that reach into ViewPager2 through its first child, the RecyclerView it holds, to
 * set clipping, share a RecycledViewPool, look up a ViewHolder by adapter position and swap in
 * adapter data. Each helper returns quietly on null input. The child access is wrapped in a catch
 * of Throwable, so a pager without that child simply gets no effect. The pool comes from the
 * hosting Activity when it implements RecycledViewPoolProvider.
 */
package com.tormelin.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.ActivityUtils;
import com.tormelin.AdapterUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.frame.UiTasks;

import java.util.List;

public class ViewPager2Utils {

    public static void setClipping(ViewPager2 parent, boolean supportPreload, boolean needPadding) {
        if (parent == null) {
            return;
        }

        // needPadding drives clipToPadding and supportPreload drives clipChildren; false for
        // clipChildren lets children draw beyond their parent's bounds, and the same pair is
        // applied to the inner child so both levels agree.
        parent.setClipToPadding(needPadding);
        parent.setClipChildren(supportPreload);

        try {
            View child = parent.getChildAt(0);
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                group.setClipToPadding(needPadding);
                group.setClipChildren(supportPreload);
            }
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    public static void bindRecycledViewPool(RecyclerView recycledView, Class<? extends RecyclerView.Adapter<?>> cls) {
        if (recycledView == null) {
            return;
        }

        try {
            // ActivityUtils finds the Activity from the view; only an Activity implementing
            // RecycledViewPoolProvider supplies a pool, otherwise the RecyclerView keeps its own.
            Activity activity = ActivityUtils.getActivity(recycledView);

            RecycledViewPoolProvider provider = null;

            if (activity instanceof RecycledViewPoolProvider) {
                provider = (RecycledViewPoolProvider) activity;
            }

            if (provider != null) {
                RecyclerView.RecycledViewPool pool = provider.getRecycledViewPool(cls);
                // A null pool from the provider also leaves the existing pool in place.
                if (pool != null) {
                    recycledView.setRecycledViewPool(pool);
                }
            }
        } catch (Throwable full_recycled_pool) {
            full_recycled_pool.printStackTrace();
        }
    }

    public static void bindPagerRecycledViewPool(ViewPager2 pager, Class<? extends RecyclerView.Adapter<?>> cls) {
        if (pager == null) {
            return;
        }

        try {
            // ViewPager2's child at index 0 must be a RecyclerView before the pool is bound to it.
            View view = pager.getChildAt(0);
            if (view instanceof RecyclerView) {
                bindRecycledViewPool((RecyclerView) view, cls);
            }
        } catch (Throwable full_recycled_pool) {
            full_recycled_pool.printStackTrace();
        }
    }

    public static RecyclerView.ViewHolder findViewHolderAt(ViewPager2 viewPager2, int position) {
        // Returns null when the pager has no RecyclerView child or no holder is bound at that
        // position; a Throwable, including one from a null viewPager2, also ends in null.
        try {
            View view = viewPager2.getChildAt(0);
            if (!(view instanceof RecyclerView)) {
                return null;
            }
            return ((RecyclerView) view).findViewHolderForAdapterPosition(position);
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * 为ViewPager2设置适配器和数据
     * 具有页面变换功能的适配器会先被重置为null，设置数据后再恢复适配器或请求变换
     *
     * @param viewPager ViewPager2实例，用于设置适配器和触发变换请求
     * @param adapter   适配器实例，用于绑定数据到ViewPager2中
     * @param data      数据列表，用于填充适配器中的视图
     * @param <D>       数据列表的元素类型
     * @param <VH>      ViewHolder类型，用于缓存和重用视图实例
     */
    public static <D, VH extends AbsRecycleViewHolder<D>> void setAdapterWithData(ViewPager2 viewPager, AbsRecycleViewAdapter<D, VH> adapter, List<D> data) {
        // Any null argument makes the call do nothing.
        if (viewPager == null || adapter == null || data == null) {
            return;
        }

        // 标记是否是适应器具有页面变换功能
        boolean isPageTransformer = adapter instanceof ViewPager2.PageTransformer;
        boolean isLegacyVersion = AdapterUtils.isLegacyVersion();
        // The two flags pick one of three paths. A plain adapter only gets setDataList. A
        // PageTransformer adapter in the non-legacy case is detached first and set back after the
        // data, so the pager binds its pages from the new list. In the legacy case it stays
        // attached and a transform request is posted.
        if (!isLegacyVersion && isPageTransformer) {
            // 当支持页面变换功能时，先设置适配器为null，后面再重新设置适配器
            viewPager.setAdapter(null);
        }

        // 设置适配器数据
        adapter.setDataList(data);

        if (isPageTransformer) {
            // requestTransform is posted through UiTasks.postForView rather than called here, so
            // it runs after the new data is in the adapter.
            if (isLegacyVersion) {
                // 如果支持页面变换功能，并且在旧版本上
                // 请求页面变换以应用变换效果
                UiTasks.postForView(viewPager, new Runnable() {
                    @Override
                    public void run() {
                        viewPager.requestTransform();
                    }
                });
            } else {
                // 如果支持页面变换功能，并且在新版本上
                // 重新设置适配器
                viewPager.setAdapter(adapter);
            }
        }
    }
}
