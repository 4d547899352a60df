/*
 * Wraps one scrollable child so that, inside a ViewPager2, drags the child can still scroll go to
 * the child instead of turning the page. On each intercept pass, handleIntercept finds the nearest
 * ViewPager2 ancestor and asks the first child whether it can scroll along the pager's axis. It
 * then sets requestDisallowInterceptTouchEvent on the parent and the pager's isUserInputEnabled to
 * match. dispatchTouchEvent turns pager input back on at ACTION_UP or ACTION_CANCEL, so the pager
 * is unblocked when each gesture ends.
 */
package com.tormelin.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Lets a scrollable child inside a [ViewPager2] keep the gestures it can handle itself.
 */
class NestedScrollableHost : FrameLayout {
    /**
     * Read from ViewConfiguration in each constructor; weighted movement must exceed it before a
     * MOVE changes anything.
     */
    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f
    /**
     * Returned directly by getParentViewPager when non-null; while null, the ancestor chain is
     * walked on every call.
     */
    private var viewPager: ViewPager2? = null;

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop;
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is negated, so delta -1 asks about direction 1 (right or down), and a positive
        // dx (finger moving right) asks whether the child can scroll back toward its start.
        // Orientation 0 is horizontal and 1 is vertical; other values throw, and with no child the
        // answer is false.
        val direction = -delta.sign.toInt()
        when (orientation) {
            0 -> return getChild()?.canScrollHorizontally(direction) ?: false
            1 -> return getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun getChild(): View? {
        return if (childCount > 0) this.getChildAt(0) else null
    }

    /* 获取ViewPager容器 */
    private fun getParentViewPager(): ViewPager2? {
        if (viewPager != null) {
            return viewPager
        }

        var anchor: View? = parent as? View;
        // Climbs View parents until a ViewPager2 is found; a parent that is not a View ends the
        // walk with null.
        while (anchor != null && anchor !is ViewPager2) {
            anchor = anchor.parent as? View;
        }
        return anchor as? ViewPager2;
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            getParentViewPager()?.apply {
                isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleIntercept(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleIntercept(ev: MotionEvent) {
        val parentViewPager = getParentViewPager()?:return
        val orientation = parentViewPager.orientation
        // Unit deltas probe both directions; if the child can scroll neither way, the pager keeps
        // input and no start point is recorded.
        var backwardBack = canChildScroll(orientation, -1f)
        var backwardForward = canChildScroll(orientation, 1f)
        if (backwardBack || backwardForward) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                startX = ev.x;
                startY = ev.y;
                parent.requestDisallowInterceptTouchEvent(true)
                parentViewPager.isUserInputEnabled = false
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                val dx = ev.x - startX;
                val dy = ev.y - startY;
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                // The pager's own axis is weighted by half, so a drag must be clearly along it to
                // count as parallel. Example: horizontal pager, dx 30 and dy 20 give 15 and 20;
                // with a slop of 8 both pass, scaledDy is larger, and the gesture is treated as
                // perpendicular.
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f;
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f;
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                        parentViewPager.isUserInputEnabled = true
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                            parentViewPager.isUserInputEnabled = false
                        } else{
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                            parentViewPager.isUserInputEnabled = true
                        }
                    }
                }
            }
        } else {
            parentViewPager.isUserInputEnabled = true;
        }
    }
}
