package com.tormelin.bookread.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of the margin settings.
 */
public class ThumbBar extends SeekBar {

    public ThumbBar(Context context) {
        super(context);
    }

    public ThumbBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
