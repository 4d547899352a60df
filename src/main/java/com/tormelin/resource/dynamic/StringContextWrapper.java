/*
 * Context wrapper whose getResources returns a single StringResources, built at construction over
 * the base context's resources and a shared StringResourceCache.
 */
package com.tormelin.resource.dynamic;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.view.ContextThemeWrapper;

public class StringContextWrapper extends ContextThemeWrapper {

    private final Resources stringResources;

    public StringContextWrapper(Context base, StringResourceCache cache) {
        // Applies the application's manifest theme rather than the base context's current theme.
        super(base, base.getApplicationInfo().theme);
        Resources resources = base.getResources();
        stringResources = new StringResources(resources, cache);
    }

    @Override
    public Resources getResources() {
        return stringResources;
    }
}
