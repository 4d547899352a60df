package io.github.inflationx.viewpump;

import androidx.annotation.Nullable;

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
    @Nullable
    View onCreateView(@Nullable View view, @NotNull final String name, @NotNull final Context context, @Nullable final AttributeSet attributeSet);

}
