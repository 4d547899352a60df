package widget2;

import android.content.res.Resources;

import com.tormelin.resource.dynamic.DynamicResourceManager;

public final class AppBridge {
    /**
     * Scales by system display density first; 16 dp at density 2.0 passes 32 on, truncated by the
     * cast.
     */
    public static final int dpToPx(float dp) {
        return (int) DynamicResourceManager.autoSizeDimension(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Uses scaledDensity, so the user's font scale applies.
     */
    public static final int spToPx(float sp) {
        return (int) DynamicResourceManager.restoreDimension(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Design points, one point to one dp, so the same scaling as dpToPx applies.
     */
    public static final int ptToPxOne(float pt) {
        return dpToPx(pt);
    }
}
