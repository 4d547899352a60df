/*
 * ScrollView that forwards each vertical offset to one listener and tells a second listener
 * whether scrolling has stopped. It uses a debounce: every scroll change reports false and
 * reschedules a delayed check that reports true. The two listeners are independent, and either may
 * be null. The posted stopCheck runnable is the shared timer, and it is dropped when the view
 * leaves the window.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动位置与滚动停止的 ScrollView
 */
public class ScrollListenerView extends ScrollView {

    /**
     * Milliseconds without a scroll change before onScrollStopped(true) fires.
     */
    private static final long STOP_DELAY = 100;

    private OnScrollListener scrollListener;
    private OnScrollStopListener stopListener;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (stopListener != null) {
                stopListener.onScrollStopped(true);
            }
        }
    };

    public ScrollListenerView(Context context) {
        super(context);
    }

    public ScrollListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnChangeStatusListener(OnScrollStopListener listener) {
        this.stopListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
        if (stopListener != null) {
            // false is sent on every step, not only the first, so a stop listener receives
            // repeated false values while the view moves.
            stopListener.onScrollStopped(false);
        }
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a check still queued could call the stop listener after the view has been
        // detached.
        removeCallbacks(stopCheck);
    }

    public interface OnScrollListener {
        /**
         * onScrolled is what the view calls, and by default it forwards to onScroll. An
         * implementer may override either one, but overriding onScrolled means onScroll is no
         * longer reached.
         */
        default void onScrolled(int scrollY) {
            onScroll(scrollY);
        }

        default void onScroll(int scrollY) {
        }
    }

    public interface OnScrollStopListener {
        void onScrollStopped(boolean scrollStopped);
    }
}
