/*
 * Abstract popup base that places its content at the bottom with Gravity.BOTTOM and uses the
 * down_up_popupwindow style. Subclasses provide the content and a holder implementing the empty
 * BottomPopupHolder type.
 */
package com.tormelin.commonlib.common;

import android.content.Context;
import android.view.Gravity;

import com.tormelin.commonlib.R;

public abstract class BottomPopup<VH extends BottomPopup.BottomPopupHolder> extends AbsPopupWindow<VH> {
    public BottomPopup(Context context) {
        super(context);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.down_up_popupwindow;
    }

    public interface BottomPopupHolder extends AbsPopupWindow.ViewBinder {

    }
}
