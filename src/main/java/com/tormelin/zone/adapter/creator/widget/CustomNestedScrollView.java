/*
 * NestedScrollView that reports a simple two-state scroll status to a single listener. Each scroll
 * change reports SCROLL_DRAGGING and restarts a 100 ms delayed task. When that task fires while no
 * touch is in progress, SCROLL_IDLE is reported. The touch flag is updated in dispatchTouchEvent,
 * and the pending task is removed when the view is detached.
 */
package com.tormelin.zone.adapter.creator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.tormelin.ActivityUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.frame.activity.ScheduledTask;

public class CustomNestedScrollView extends NestedScrollView {
    private static final String TAG = "CustomNestedScrollView";
    private boolean isTouching; // 是否正在触摸
    private ScrollStateListener scrollStateListener; // 滚动状态监听器
    private ScheduledTask scrollListener; // 用于延迟检测滚动是否停止

    // 检查滚动是否停止的延迟时间（毫秒）
    private static final int SCROLL_IDLE_DELAY = 100;

    // 定义滚动状态接口
    public interface ScrollStateListener {
        /**
         * These values are the only states passed to onScrollStateChanged.
         */
        int SCROLL_IDLE = 0; // 滚动停止
        int SCROLL_DRAGGING = 1; // 正在滚动
        void onScrollStateChanged(int state); // 状态回调
    }

    public CustomNestedScrollView(Context context) {
        super(context);
        initScrollListener();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    // 延迟检测到期时调用
    static void onIdleTimeout(CustomNestedScrollView scrollView) {
        scrollView.notifyScrollIdle();
    }

    /**
     * If the finger is still down when the timer fires, nothing is reported and nothing is
     * re-posted. SCROLL_IDLE then waits for a later scroll change to restart the timer.
     */
    private void notifyScrollIdle() {
        // 延迟后仍无滚动且未触摸，判定为滚动停止
        if (!isTouching && scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(ScrollStateListener.SCROLL_IDLE);
        }
    }

    private void postIdleCheck() {
        // The pending check is first removed, then re-posted, so each scroll restarts the 100 ms
        // countdown.
        HandlerHelper helper = HandlerHelper.getHelper(ActivityUtils.getActivity(this));
        // When no helper is found, the earlier pending check is not removed before the new one is
        // posted.
        if (helper != null) {
            helper.removePendingTask(scrollListener);
        }
        UiTasks.postDelayedForView(this, scrollListener, SCROLL_IDLE_DELAY);
    }

    private void initScrollListener() {
        // 创建检测滚动是否停止的任务
        scrollListener = new ScheduledTask() {
            @Override
            public void doRun() {
                CustomNestedScrollView.onIdleTimeout(CustomNestedScrollView.this);
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null == ev) {
            return super.dispatchTouchEvent(ev);
        }

        // 监听触摸事件
        switch (ev.getAction()) {
            // Only DOWN, UP and CANCEL change the flag; moves and secondary-pointer actions leave
            // it as it is.
            case MotionEvent.ACTION_DOWN:
                // 按下时标记为触摸中
                isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 抬起或取消时标记为非触摸
                isTouching = false;
                break;
        }
		
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除延迟任务
        HandlerHelper helper = HandlerHelper.getHelper(ActivityUtils.getActivity(this));
        if (helper != null) {
            helper.removePendingTask(scrollListener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 滚动时重置计时器
        postIdleCheck();
        if (scrollStateListener != null) {
            // DRAGGING is sent on every scroll change, including flings and programmatic scrolls,
            // not only when the state changes.
            scrollStateListener.onScrollStateChanged(ScrollStateListener.SCROLL_DRAGGING);
        }
    }

    // 对外提供设置滚动状态监听器的方法
    public void setOnScrollStateChangedListener(ScrollStateListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and passing null stops
        // all reports.
        this.scrollStateListener = listener;
    }
}
