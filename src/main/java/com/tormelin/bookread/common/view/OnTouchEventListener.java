/*
 * A callback contract that receives a raw touch event and reports whether it was handled.
 */
package com.tormelin.bookread.common.view;

import android.view.MotionEvent;

public interface OnTouchEventListener {
    public boolean onTouchEvent(MotionEvent event);
}
