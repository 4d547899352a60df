// Stand-in for the in-house com.changu.android.compat library's DensityCompat (no registry serves
// it).
package com.changu.android.compat;

import android.content.Context;

public final class DensityCompat {

    private DensityCompat() {
    }

    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
