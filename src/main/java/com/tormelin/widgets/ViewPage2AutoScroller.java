/*
 * Advances a ViewPager2 one page at a time on a timer, posting a Runnable on the pager while
 * auto-play is on. The pager's attach and detach callbacks add and remove this object as an
 * observer of a LifecycleOwner, taken from the fragment's view lifecycle or else the pager's
 * context. ON_RESUME reposts the timer, ON_PAUSE cancels it and ON_DESTROY drops the owner. The
 * Runnable and the attach listener reach this object only through a WeakReference, so neither
 * keeps it alive. setAutoPlay starts or stops scrolling at any time.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

/**
 * viewpager2页面滚动工具
 */
public class ViewPage2AutoScroller implements LifecycleEventObserver {

    /**
     * Delay between page turns in milliseconds, used as the starting value of interval.
     */
    public static final int DEFAULT_INTERVAL = 3000;

    private ViewPager2 pager;
    private LifecycleOwner owner; // 依赖的 LifecycleOwner
    /**
     * Preferred source of the owner in findLifecycleOwner; cleared when the lifecycle is released.
     */
    private Fragment fragment;
    /**
     * Created once per non-null pager; the same instance is posted and removed, so removeCallbacks
     * can cancel it.
     */
    Runnable scrollRunnable;
    boolean autoPlay = false;
    /**
     * Delay in milliseconds read by getScrollInterval; a change applies from the next
     * scheduleScroll.
     */
    public int interval = DEFAULT_INTERVAL;

    public ViewPage2AutoScroller(ViewPager2 pager) {
        this(pager, null);
    }

    public ViewPage2AutoScroller(ViewPager2 pager, Fragment fragment) {
        this.pager = pager;
        this.fragment = fragment;

        // With a null pager no Runnable or listener is created, and the methods that check pager
        // return early.
        if (pager == null)
            return;

        WeakReference<ViewPage2AutoScroller> ref = new WeakReference<>(this);

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                ViewPage2AutoScroller self = ref.get();

                if (self == null)
                    return;

                self.scrollToNextPage();
            }
        };

        pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                ViewPage2AutoScroller self = ref.get();

                if (self == null)
                    return;

                self.onViewAttached();
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                ViewPage2AutoScroller self = ref.get();

                if (self == null)
                    return;

                self.detachLifecycle();
            }
        });
    }

    private void attachLifecycle() {
        // An existing owner or a missing pager leaves the binding as it is, so the observer is
        // added once per owner here.
        if (pager == null || owner != null)
            return;


        // A null result, such as a context that is not a LifecycleOwner, leaves the scroller
        // without lifecycle events, so only setAutoPlay and scheduleScroll drive the timer.
        if ((owner = findLifecycleOwner()) != null) {
            owner.getLifecycle().addObserver(this); // 自动管理生命周期
        }
    }

    private void scrollToNextPage() {
        if (pager == null) {
            return;
        }

        RecyclerView.Adapter adapter = pager.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;

        // Zero or one page ends the loop without posting again; scrolling resumes only when
        // scheduleScroll is called later.
        if (itemCount <= 1)
            return;

        int currentItem = pager.getCurrentItem();
        // Wraps to the first page after the last: with 5 pages, current 4 gives (4 + 1) % 5 = 0.
        int nextItem = (currentItem + 1) % itemCount;
        pager.setCurrentItem(nextItem, true);
        // 继续发送延时消息
        scheduleScroll();
    }

    private void onViewAttached() {
        // detachLifecycle keeps owner, so the observer is added back; the lifecycle then replays
        // events up to its current state, which fires ON_RESUME and restarts the timer when it is
        // resumed and autoPlay is on.
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
            return;
        }
        attachLifecycle();
    }

    /**
     * Only removes the observer; owner is kept, so a later attach adds the observer back to the
     * same owner.
     */
    private void detachLifecycle() {
        if (pager == null || owner == null)
            return;

        owner.getLifecycle().removeObserver(this);
    }

    private void removeScrollCallbacks(ViewPager2 pager) {
        pager.removeCallbacks(scrollRunnable);
    }

    /**
     * Full teardown: owner becomes null, so the next attach looks the owner up again, and with
     * fragment cleared that lookup falls back to the pager's context.
     */
    private void releaseLifecycle() {
        if (owner == null)
            return;

        owner.getLifecycle().removeObserver(this);
        removeScrollCallbacks(this.pager);
        owner = null;
        fragment = null;
    }

    public void scheduleScroll() {
        if (pager == null)
            return;

        // Any pending post is removed first, so repeated calls keep at most one scroll queued and
        // turning autoPlay off cancels the queued one.
        removeScrollCallbacks(pager);

        if (!autoPlay)
            return;

        // The delay comes from getScrollInterval for the current page, so subclasses can vary it
        // per position.
        pager.postDelayed(scrollRunnable, getScrollInterval(pager.getCurrentItem()));
    }

    /**
     * 获取滚动间隔
     */
    protected int getScrollInterval(int position) {
        return interval;
    }

    public LifecycleOwner findLifecycleOwner() {
        // A set fragment takes precedence; the pager's context is used only when none is set.
        if (fragment != null) {
            // 推荐使用Fragment的viewLifecycleOwner
            return fragment.getViewLifecycleOwner();
        }

        Context ctx = pager.getContext();

        if (ctx instanceof LifecycleOwner) {
            // 尝试直接获取Activity的LifecycleOwner
            return (LifecycleOwner) ctx;
        }
        return null;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        scheduleScroll();
    }

    public void setFragment(Fragment fragment) {
        // A null fragment is ignored. With an owner already bound, the old observer and pending
        // scroll are released and the scroller binds to the new fragment's view lifecycle at once;
        // otherwise the fragment is stored for the next attach.
        if (fragment == null)
            return;
        if (owner != null) {
            // 释放旧的observer
            releaseLifecycle();
            this.fragment = fragment;
            attachLifecycle(); // 自动绑定到新的 Fragment 生命周期
        } else {
            this.fragment = fragment;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        if (this.pager == null)
            return;

        // ON_PAUSE only cancels the queued post and leaves autoPlay as it is, so the next
        // ON_RESUME restarts scrolling.
        if (event == Lifecycle.Event.ON_RESUME) {
            if (autoPlay) {
                scheduleScroll(); // 页面可见时开始滚动
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            removeScrollCallbacks(pager); // 暂停滚动
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            releaseLifecycle(); // 自动释放 Observer
        }
    }
}
