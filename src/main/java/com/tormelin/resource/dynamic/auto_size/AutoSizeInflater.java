/*
 * Runs as a ViewPump interceptor after each view is inflated, copying the boolean value of any
 * attribute named size_auto_scale onto the view's tag_auto_size_disable tag, which
 * AutoSizeHelper.applyAutoSize treats as skip-this-subtree when it is FALSE.
 */
package com.tormelin.resource.dynamic.auto_size;

import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.resource.dynamic.DynamicR;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

public class AutoSizeInflater implements Interceptor {
    public static final String ATTR_AUTO_SCALE = "size_auto_scale";

    @Override
    public @NonNull
    InflateResult intercept(@NonNull Interceptor.Chain chain) {
        InflateResult response = chain.proceed(chain.request());
        try {
            // Inflated view
            View view = response.view();
            if (view != null) {
                AttributeSet attrs = response.attrs();
                int attrCount = attrs.getAttributeCount();
                if (attrCount > 0) {
                    for (int i = 0; i < attrCount; i++) {
                        String attrName = attrs.getAttributeName(i);
                        if (attrName.equals(ATTR_AUTO_SCALE)) {
                            // A value that cannot be read as a boolean falls back to true, leaving
                            // scaling on.
                            boolean isAutoSize = attrs.getAttributeBooleanValue(i, true);

                            view.setTag(DynamicR.id.tag_auto_size_disable, isAutoSize);
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }

        // Returned whether or not tagging failed, so a problem reading attributes never breaks
        // inflation.
        return response;
    }
}
