/*
 * A View with no drawing or measuring of its own, so only its background shows; all three
 * constructors pass straight through to View.
 */
package com.tormelin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只显示背景的占位视图（如夜间遮罩）
 */
public class SpaceView extends View {

    public SpaceView(Context context) {
        super(context);
    }

    public SpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
