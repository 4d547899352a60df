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
        // Every child is disposed before all children are removed, so no ad view is
        // detached without dispose.
        if (container != null && container.getChildCount() > 0) {
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                disposeView(container.getChildAt(i));
            }
            container.removeAllViews();
        }
    }

}
