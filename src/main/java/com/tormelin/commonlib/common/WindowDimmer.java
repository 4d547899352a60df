/*
 * Dims an activity by putting a black ColorDrawable on the decor view as its foreground and
 * setting its alpha. It keeps a stack of the non-zero levels requested, so nested popups restore
 * each other's dim: a non-zero alpha is applied and pushed, while 0 pops the top level and
 * reapplies the one beneath, or 0 once the stack is empty.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.tormelin.commonlib.utils.Logger;

import java.util.Stack;

/**
 * @description: 通用的窗口暗化能力
 */
public class WindowDimmer implements Dimmable {
    private Activity activity;
    private Stack<Integer> alphaStack = new Stack<>();


    public WindowDimmer(Activity activity) {
        this.activity = activity;

    }

    @Override
    public void setAlpha(int alpha) {
        int targetAlpha = alpha;
        // Example: showing at 128 and then 200 leaves the stack at [128, 200] and alpha at 200.
        // Dismissing the second pops back to 128; dismissing the first empties the stack and
        // applies 0.
        if (alpha == 0 && !alphaStack.empty()) {
            alphaStack.pop();
            if (!alphaStack.isEmpty()) {
                targetAlpha = alphaStack.peek();
            }
        }

        // A decor view that is not a FrameLayout gets no dimming, though the stack is still
        // updated.
        if (activity.getWindow().getDecorView() instanceof FrameLayout) {
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
            Drawable foreground = rootView.getForeground();
            if (foreground == null) {
                foreground = new ColorDrawable(Color.BLACK);
                rootView.setForeground(foreground);
            }

            try {
                foreground.setAlpha(targetAlpha);
            } catch (Exception e) {
                Logger.logException(e);
            }

            rootView.invalidate();
        }

        // Negative values are applied but never pushed.
        if (alpha > 0) {
            alphaStack.push(alpha);
        }
    }
}
