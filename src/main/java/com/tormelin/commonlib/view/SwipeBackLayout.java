/*
 * Frame layout that lets its first child be dragged downward with ViewDragHelper. It finishes the
 * host Activity once that child has slid a full height below its laid-out top. Touch events go
 * through the helper. DragCallback limits capture to the content view and its top to the range
 * [contentTop, contentTop + height]. After release, computeScroll drives the settle animation.
 * contentTop is refreshed on each layout and is the zero point for the progress sent to the
 * listener.
 */
package com.tormelin.commonlib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.tormelin.ActivityUtils;

/**
 * 可下拉关闭的容器：内容向下拖动超过一半高度（或快速下滑）时关闭所在页面，拖动过程中回调进度
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View content;
    /**
     * Top of the content as laid out. It is the resting position of the drag and the origin for
     * progress.
     */
    private int contentTop;
    private OnSwipeBackListener listener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 1f keeps the helper's normal touch slop before a drag is recognized.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    /** A page wrapped in code has no inflate step: its first child is the content. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first added child is kept; children added later never replace it.
        if (content == null) {
            content = child;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content != null) {
            // Reading the top after every layout keeps the clamp and the progress origin correct
            // when padding or gravity moves the child.
            contentTop = content.getTop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consuming the event lets the helper receive the rest of the gesture once it has
        // started dragging.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the settle animation runs, each frame moves the child one step and asks for
        // another frame.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == content;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Example with contentTop 0 and height 800: a drag to -50 stays at 0, and a drag to
            // 900 stops at 800. So the content only moves down, by at most one full height.
            return Math.max(contentTop, Math.min(top, contentTop + child.getHeight()));
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return child.getHeight();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (listener != null && changedView.getHeight() > 0) {
                // percent is offset / height. Example: top 200 with contentTop 0 and height 800
                // gives 0.25. The clamp keeps top at or below contentTop never, only at or above
                // it, so percent is never negative here and both arguments carry the same value.
                float percent = (top - contentTop) / (float) changedView.getHeight();
                listener.onSwipeProgress(percent, Math.abs(percent));
            }
            // This position is reached either by the settle to contentTop + height or by dragging
            // all the way down. The isFinishing check keeps later frames at the same position from
            // calling finish again.
            if (top >= contentTop + changedView.getHeight()) {
                Activity activity = ActivityUtils.getActivity(SwipeBackLayout.this);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // The drag closes on a fast downward fling, faster than eight times the helper's
            // minimum fling speed, or when released past half the height. Example with height 800:
            // a release at top 401 closes, while a release at 400 springs back.
            boolean close = yvel > dragHelper.getMinVelocity() * 8
                    || releasedChild.getTop() - contentTop > releasedChild.getHeight() / 2;
            int finalTop = close ? contentTop + releasedChild.getHeight() : contentTop;
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
            // Invalidating leads to computeScroll, which runs the settle frames.
            invalidate();
        }
    }

    public interface OnSwipeBackListener {
        /**
         * @param percent         向下为正的拖动比例
         * @param absolutePercent 拖动比例的绝对值
         */
        void onSwipeProgress(float percent, float absolutePercent);
    }
}
