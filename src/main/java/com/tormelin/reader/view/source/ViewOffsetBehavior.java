/*
 * onLayoutChild first lets layoutChild place the view, records that top as layoutTop, and then
 * reapplies offsetTop. This keeps an offset set through setTopAndBottomOffset across the parent's
 * next layout. Subclasses change the placement by overriding layoutChild.
 */
package com.tormelin.reader.view.source;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior that lays its view out in the usual way and then moves it by a top/bottom offset that
 * survives later layouts.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * The top where the last layout put the view, before any offset.
     */
    private int layoutTop;
    private int offsetTop;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // Must be read before applyOffset moves the view, or the offset would be counted into the
        // base.
        layoutTop = child.getTop();
        applyOffset(child);
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(V child, int offset) {
        // Returns false without moving anything when the offset is unchanged, so callers can tell
        // whether the view moved.
        if (offsetTop == offset) {
            return false;
        }
        offsetTop = offset;
        applyOffset(child);
        return true;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    private void applyOffset(V child) {
        // Moves by the gap between the wanted offset and the current one, so repeated calls do not
        // add up; for example, layoutTop 100, top 130 and offset 50 move the view by 20.
        child.offsetTopAndBottom(offsetTop - (child.getTop() - layoutTop));
    }
}
