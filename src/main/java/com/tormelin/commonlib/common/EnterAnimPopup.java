/*
 * Abstract popup base whose only addition is returning R.anim.popup_enter from getAnimationStyle;
 * subclasses supply the content and holder.
 */
package com.tormelin.commonlib.common;

import android.content.Context;

import com.tormelin.commonlib.R;

public abstract class EnterAnimPopup<V extends AbsPopupWindow.ViewBinder> extends AbsPopupWindow<V> {
    public EnterAnimPopup(Context context) {
        super(context);
    }

    @Override
    public int getAnimationStyle() {
        return R.anim.popup_enter;
    }
}
