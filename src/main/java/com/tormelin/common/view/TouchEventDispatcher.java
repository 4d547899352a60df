/*
 * Implementers get first refusal on each MotionEvent a host forwards.
 */
package com.tormelin.common.view;

import android.view.MotionEvent;

/**
 * 宿主页面先把触摸事件交给它；返回 true 表示已消费
 */
public interface TouchEventDispatcher {
    boolean dispatchTouchEvent(MotionEvent ev);
}
