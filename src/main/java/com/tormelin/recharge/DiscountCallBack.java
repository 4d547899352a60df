/*
 * Callback that builds an optional pop-up view for limited-time discount data, hears visibility
 * changes and reports whether the discount is shown.
 */
package com.tormelin.recharge;

import android.view.View;

import androidx.annotation.Nullable;

import com.tormelin.beandata.response.LimitTimePopVo;

public interface DiscountCallBack {
    @Nullable
    View createPopView(LimitTimePopVo vo);

    void onDiscountVisibilityChanged(boolean visible);

    boolean isDiscountShown();
}
