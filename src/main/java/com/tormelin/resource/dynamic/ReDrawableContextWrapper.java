/*
 * Returns the same RepositoryResources, built once from the base context's resources and the
 * provider, from every getResources call, so anything inflated with this context reads resources
 * through it.
 */
package com.tormelin.resource.dynamic;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A context whose resources take drawables from the shared DynamicResourceProvider first.
 */
public class ReDrawableContextWrapper extends ContextThemeWrapper {

    private final Resources drawableResources;

    public ReDrawableContextWrapper(Context base, DynamicResourceProvider provider) {
        // Uses the application's manifest theme id, not the theme of the wrapped context.
        super(base, base.getApplicationInfo().theme);
        drawableResources = new RepositoryResources(base.getResources(), provider);
    }

    @Override
    public Resources getResources() {
        return drawableResources;
    }
}
