/*
 * Holds a do-nothing onPopupShown body that a popup creator can call when it has nothing to do
 * after showing.
 */
package com.tormelin.commonlib.common;

import android.widget.PopupWindow;

import androidx.annotation.MainThread;

public final class PopupCreatorDefaults {

    /** Does-nothing implementation of {@link PopupAnchorHelper.PopupWindowCreator#onPopupShown}. */
    @MainThread
    public static void onWindowShown(PopupAnchorHelper.PopupWindowCreator creator, PopupWindow popupWindow) {
    }
}
