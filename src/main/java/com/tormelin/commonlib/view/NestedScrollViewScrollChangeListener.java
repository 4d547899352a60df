/*
 * Turns the stream of scroll steps from a NestedScrollView into a two-state SCROLLING/IDLE signal
 * by debouncing. Every step marks the view as scrolling and reschedules a delayed task that marks
 * it idle. attach is the way to build one, because it both creates the listener and installs it on
 * the view. The delayed task runs through the scroll view's message queue, and state is the only
 * mutable field, changed only through setState.
 */
package com.tormelin.commonlib.view;

import androidx.core.widget.NestedScrollView;

/**
 * 把 NestedScrollView 的滚动变化转成滚动中/停止两种状态
 */
public class NestedScrollViewScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    /**
     * Quiet time in milliseconds after the last scroll step before IDLE is reported. A fling that
     * keeps sending steps less than 150 ms apart stays SCROLLING.
     */
    private static final long IDLE_DELAY = 150;

    public enum ScrollState {
        SCROLLING, IDLE
    }

    private final NestedScrollView scrollView;
    private final OnScrollStateListener listener;
    private ScrollState state = ScrollState.IDLE;

    private final Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            setState(ScrollState.IDLE);
        }
    };

    private NestedScrollViewScrollChangeListener(NestedScrollView scrollView, OnScrollStateListener listener) {
        this.scrollView = scrollView;
        this.listener = listener;
    }

    public static NestedScrollViewScrollChangeListener attach(NestedScrollView scrollView, OnScrollStateListener listener) {
        NestedScrollViewScrollChangeListener changeListener = new NestedScrollViewScrollChangeListener(scrollView, listener);
        // setOnScrollChangeListener replaces whatever listener the view had, so only the most
        // recently attached instance receives steps.
        scrollView.setOnScrollChangeListener(changeListener);
        return changeListener;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (listener != null) {
            listener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        }
        setState(ScrollState.SCROLLING);
        // Removing the pending task before posting again keeps a single idle check queued. So IDLE
        // arrives 150 ms after the last step, not after the first.
        scrollView.removeCallbacks(idleTask);
        scrollView.postDelayed(idleTask, IDLE_DELAY);
    }

    /**
     * Listeners hear only real transitions. The many SCROLLING calls during one gesture produce a
     * single notification.
     */
    private void setState(ScrollState newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onScrollStateChanged(newState);
            }
        }
    }

    public interface OnScrollStateListener {
        void onScrollStateChanged(ScrollState state);

        /** The raw offsets of each scroll step. */
        default void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }
    }
}
