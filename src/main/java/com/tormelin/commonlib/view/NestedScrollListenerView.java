/*
 * Extends NestedScrollView so one listener hears the vertical scroll offset. It hears it on every
 * scroll change the framework reports, and also on demand through notifyScrollIdle. The listener
 * set through setOnScrollListener is the only shared state. Both paths forward to it, and both do
 * nothing while it is null.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 报告滚动位置的 NestedScrollView
 */
public class NestedScrollListenerView extends NestedScrollView {

    private OnScrollListener scrollListener;

    public NestedScrollListenerView(Context context) {
        super(context);
    }

    public NestedScrollListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 以当前位置回调一次，用于滚动停止后刷新依赖位置的界面
     */
    public void notifyScrollIdle() {
        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical offset. The horizontal values and the old offsets are dropped, so
        // a listener only ever sees scrollY.
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }
}
