/*
 * A ViewPager that moves forward one page at a time on a timer, wrapping from the last page back
 * to the first. scrollTask is posted on the view's own handler. restartAutoScroll removes any
 * pending task before posting a new one, so at most one is queued. Attaching to the window, touch
 * up or cancel, and the interval and auto-scroll setters reschedule it, while detaching and touch
 * down remove it. Page changes go through ViewPager's private setCurrentItemInternal, found by
 * reflection, so that a velocity can be passed. If the lookup or the call fails, the code falls
 * back to the public setCurrentItem.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AutoScrollViewPager extends ViewPager {
    public static final int DEFAULT_INTERVAL = 3000; // 默认轮播时间，3秒
    public static final int DEFAULT_VELOCITY = 200; // 默认滚动速度
    public int scrollInterval = DEFAULT_INTERVAL; // 轮播时间
    private boolean autoScroll = true; // 是否自动滚动
    private int scrollVelocity = DEFAULT_VELOCITY; // 滚动速度

    /**
     * While false, onInterceptTouchEvent never claims touches, so child views receive them.
     */
    boolean touchDraggable = false;

    /**
     * Null when the reflective lookup fails. setCurrentItemWithVelocity then skips clearing it.
     */
    Field mPopulatePendingField ;
    Method setCurrentItemInternalMethod;

    public AutoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    /**
     * With autoScroll false this only cancels the pending tick.
     */
    public void restartAutoScroll() {
        removeCallbacks(scrollTask);
        if (autoScroll) {
            postDelayed(scrollTask, scrollInterval);
        }
    }

    public void setCurrentItemWithVelocity(int item, boolean smoothScroll, int velocity){
        if (null != mPopulatePendingField){
            try {
                mPopulatePendingField.setBoolean(this, false);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            }
        }

        Method setCurrentItemInternal = setCurrentItemInternalMethod;
        if (null != setCurrentItemInternal){
            try {
                // Success returns early, so the fallback below runs only when the method was not
                // found or the call threw.
                setCurrentItemInternal.invoke(this, item, smoothScroll, false, velocity);
                return;
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            } catch (InvocationTargetException e) {
                Logger.logException(e);
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }

        // The fallback ignores both smoothScroll and velocity and always animates.
        super.setCurrentItem(item, true);
    }

    // 定时任务，轮播图片
    public Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // (index + 1) % count wraps around. With 4 pages, index 3 goes to 0. The task
            // reschedules itself even without an adapter, so ticks continue until the task is
            // removed or autoScroll is off.
            if (null != getAdapter()&&getAdapter().getCount()>0) {
                int index = getCurrentItem();
                setCurrentItemWithVelocity((index + 1) % getAdapter().getCount(), true, scrollVelocity);
            }

            restartAutoScroll();
        }
    };

    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        try {
            // Looks up the exact private member names on the androidx ViewPager. When a name is
            // absent, the exception is logged and the reference stays null.
            mPopulatePendingField = ViewPager.class.getDeclaredField("mPopulatePending");
            mPopulatePendingField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Logger.logException(e);
        }

        try {
            setCurrentItemInternalMethod = ViewPager.class.getDeclaredMethod("setCurrentItemInternal", int.class, boolean.class, boolean.class, int.class);
            setCurrentItemInternalMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            restartAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the superclass's interception are swallowed and treated as not
        // intercepted.
        if (touchDraggable) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Throwable eIgnore) {
            }
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A press cancels the pending tick so the page does not move under the finger. Lifting or
        // cancelling starts a fresh full interval.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restartAutoScroll();
                break;
            default:
                break;
        }

        // Exceptions from the superclass are swallowed and the event is reported as not handled.
        try {
            return super.onTouchEvent(ev);
        } catch (Throwable eIgnore) {
        }
        return false;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        restartAutoScroll();
    }

    /**
     * The pending tick is replaced, so the new interval counts from this call.
     */
    public void setScrollInterval(int interval) {
        scrollInterval = interval;
        restartAutoScroll();
    }

    /**
     * Only stored. It takes effect at the next tick without rescheduling.
     */
    public void setScrollVelocity(int interval) {
        scrollVelocity = interval;
    }

    public void setTouchDraggable(boolean draggable) {
        this.touchDraggable = draggable;
    }
}
