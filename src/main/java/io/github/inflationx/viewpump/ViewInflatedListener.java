package io.github.inflationx.viewpump;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * Receives each view after the inflater has created it; the view is never null.
 */
public interface ViewInflatedListener {

    /**
     * callback about view inflated
     *
     * @param view the view create via inflater
     */

    void onViewInflated(@NotNull View view);
}
