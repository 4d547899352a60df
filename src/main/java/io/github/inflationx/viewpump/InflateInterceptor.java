package io.github.inflationx.viewpump;

import annotation.Nullable2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * A view may be passed in from an earlier step; returning null means no view was produced.
 */
public interface InflateInterceptor {

    /**
     * Creates a view for the given name
     *
     * @param view        View
     * @param name        View Name
     * @param context     Context
     * @param attributeSet Attributes
     * @return View
     */
    @Nullable2
    View onCreateView(@Nullable2 View view, @NotNull final String name, @NotNull final Context context, @Nullable2 final AttributeSet attributeSet);

}
