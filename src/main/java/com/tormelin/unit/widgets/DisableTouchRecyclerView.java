/*
 * A RecyclerView that takes no touch input itself, so a finger cannot scroll it and gestures fall
 * through to its parent.
 */
package com.tormelin.unit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不响应触摸的 RecyclerView，触摸交给父视图（如整个条目的点击）
 */
public class DisableTouchRecyclerView extends RecyclerView {

    public DisableTouchRecyclerView(Context context) {
        super(context);
    }

    public DisableTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableTouchRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepts, so child views still get events through normal dispatch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Not consuming the down event returns it to the parent, which then receives the rest of
        // the gesture.
        return false;
    }
}
