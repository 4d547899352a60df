/*
 * Static helpers that take a plain View, resolve it to a RecyclerView (the view itself, or a
 * ViewPager2's first child) and act on it. They can call refresh or exposure callbacks on the
 * holders currently attached, notify a full data change, clear the recycled pool, stop scrolling
 * or add spacing. Each resolving helper does nothing when the view is neither kind. clearViews and
 * restoreViews work as a pair: the first parks a list's adapter in a static weak map and detaches
 * it, and the second takes it out and sets it back.
 */
package com.tormelin.common.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.commonlib.utils.DimenUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表与分页视图的通用操作：通知条目刷新或曝光、复位滚动、停止滚动
 */
public class RecyclerViewUtils {

    /**
     * Keys are held weakly, so a list that is dropped while its adapter is parked can still be
     * collected together with its entry.
     */
    private static final Map<RecyclerView, RecyclerView.Adapter<?>> detachedAdapters = new WeakHashMap<>();

    /**
     * ViewPager2 内部的 RecyclerView；其它 RecyclerView 返回自身
     */
    public static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewPager2) {
            // A ViewPager2 keeps its RecyclerView as child 0; any other child yields null, which
            // callers treat as nothing to do.
            View child = ((ViewPager2) view).getChildAt(0);
            return child instanceof RecyclerView ? (RecyclerView) child : null;
        }
        return null;
    }

    /**
     * 对当前已绑定的每个条目调用 Refreshable.refresh
     */
    public static void refreshItems(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView == null) {
            return;
        }
        // Only attached children are visited, so holders in the recycled pool are skipped.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // Holders that do not implement Refreshable are left untouched.
            if (holder instanceof Refreshable) {
                ((Refreshable) holder).refresh();
            }
        }
    }

    /**
     * 对当前显示的每个条目调用 CompleteCallback.onComplete2（曝光上报）
     */
    public static void notifyComplete(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof CompleteCallback) {
                ((CompleteCallback) holder).onComplete2();
            }
        }
    }

    /** Binds the list's rows again (the rating dialog's tags show their selection), as notifyDataChanged. */
    public static void refresh(View view) {
        notifyDataChanged(view);
    }

    /**
     * Each of the refreshTheme and refreshPager variants below only forwards to refreshItems.
     */
    public static void refreshItemTheme(View view) {
        refreshItems(view);
    }

    public static void refreshPager(View view) {
        refreshItems(view);
    }

    public static void refreshThemePager(View view) {
        refreshItems(view);
    }

    public static void refreshThemeRecycler(View view) {
        refreshItems(view);
    }

    public static void refreshThemeTabs(View view) {
        refreshItems(view);
    }

    public static void refreshThemeVip(View view) {
        refreshItems(view);
    }

    public static void notifyDataChanged(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        // Does nothing when no adapter is set, for example between clearViews and restoreViews.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 滚动位置回到开头
     */
    public static void resetScroll(View view) {
        // Checks the view's own type instead of unwrapping a ViewPager2. A pager jumps to page 0
        // without animation, a RecyclerView goes to position 0, and any other non-null view is
        // scrolled to its origin.
        if (view instanceof ViewPager2) {
            ((ViewPager2) view).setCurrentItem(0, false);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view instanceof NestedScrollView || view instanceof ScrollView) {
            view.scrollTo(0, 0);
        } else if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    public static void resetRecycler(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView != null) {
            // Empties the pool before scrolling, so the rows shown next are created anew instead
            // of reused.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.scrollToPosition(0);
        }
    }

    public static void clearState(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView != null) {
            recyclerView.getRecycledViewPool().clear();
        }
    }

    public static void stopScroll(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView != null) {
            // Ends any fling or smooth scroll in progress; for a ViewPager2 this acts on its inner
            // list.
            recyclerView.stopScroll();
        }
    }

    public static void stopPageScroll(View view) {
        stopScroll(view);
    }

    /**
     * 没有 LayoutManager 时设为纵向线性布局
     */
    public static void setupLayout(RecyclerView recyclerView) {
        // An existing LayoutManager is kept; the default added here is vertical.
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    /**
     * 条目间距：第一项前留 edgeDp，其余每项前留 gapDp
     */
    public static void configure(RecyclerView recyclerView, final int edgeDp, final int gapDp) {
        if (recyclerView == null) {
            return;
        }
        // Each call adds another decoration, so configuring the same list twice adds both offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // For a row being removed this can be NO_POSITION (-1), which then gets gapDp.
                int position = parent.getChildAdapterPosition(view);
                // Example: with edgeDp 16 and gapDp 8, row 0 gets 16dp before it and each later
                // row gets 8dp, converted to pixels.
                int space = DimenUtils.dipToPx(position == 0 ? edgeDp : gapDp);
                RecyclerView.LayoutManager manager = parent.getLayoutManager();
                // A horizontal GridLayoutManager counts too, since it extends LinearLayoutManager;
                // every other manager gets the space on top.
                boolean horizontal = manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
                if (horizontal) {
                    outRect.set(space, 0, 0, 0);
                } else {
                    outRect.set(0, space, 0, 0);
                }
            }
        });
    }

    public static void configureScroll(RecyclerView recyclerView, int edgeDp, int gapDp) {
        configure(recyclerView, edgeDp, gapDp);
    }

    /**
     * 暂时卸下列表的适配器以释放条目视图，restoreViews 装回
     */
    public static void clearViews(RecyclerView listView) {
        if (listView != null && listView.getAdapter() != null) {
            // A second call with no adapter left is skipped, so the adapter already parked is not
            // overwritten.
            detachedAdapters.put(listView, listView.getAdapter());
            listView.setAdapter(null);
        }
    }

    public static void restoreViews(RecyclerView listView) {
        // remove takes the entry out, so a repeated restore finds nothing.
        RecyclerView.Adapter<?> adapter = listView == null ? null : detachedAdapters.remove(listView);
        // If an adapter was set on the list in the meantime, it stays and the parked one is
        // dropped.
        if (adapter != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
    }
}
