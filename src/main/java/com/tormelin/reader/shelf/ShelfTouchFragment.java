package com.tormelin.reader.shelf;

import android.view.MotionEvent;

/**
 * A tab fragment that sees the main screen's touch events before its views do.
 */
public interface ShelfTouchFragment {
    /**
     * @return true when the event is used up and normal dispatch stops
     */
    boolean dispatchTouchEvent(MotionEvent ev);
}
