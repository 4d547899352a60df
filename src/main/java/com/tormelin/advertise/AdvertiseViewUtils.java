package com.tormelin.advertise;

import android.view.View;
import android.view.ViewGroup;

public class AdvertiseViewUtils {
    /**
     * Only views that implement AdvertiseDisposable are released; other views are left untouched.
     */
    public static void disposeView(View view) {
        if (view instanceof AdvertiseDisposable) {
            ((AdvertiseDisposable) view).dispose();
        }
    }

    /**
     * 清空并销毁 ViewGroup 下的广告View
     */
    public static void clearChildren(ViewGroup container) {
        // Only the first child is disposed before every child is removed, so extra ad views would
        // be detached without dispose.
        if (container != null && container.getChildCount() > 0) {
            View firstView = container.getChildAt(0);
            disposeView(firstView);
            container.removeAllViews();
        }
    }

}
