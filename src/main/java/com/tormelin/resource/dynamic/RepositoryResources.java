/*
 * Resources wrapper that lets a DynamicResourceProvider supply drawables by id before falling back
 * to the wrapped resources, and passes every returned drawable through auto-size scaling. Only the
 * two getDrawable overloads consult the provider; the density-specific overloads go straight to
 * the base.
 */
package com.tormelin.resource.dynamic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tormelin.resource.dynamic.auto_size.DrawableScaler;

public class RepositoryResources extends DynamicResources {
    private final DynamicResourceProvider repository;

    public RepositoryResources(Resources resources, DynamicResourceProvider repository) {
        super(resources);
        this.repository = repository;
    }

    /**
     * Scaling runs only off the main thread and only for drawables DrawableScaler accepts; the id
     * is passed along as the key for its cache.
     */
    private void adjustAutoSize(int id, Drawable drawable) {
        if (DynamicUtils.isMainThread()) {
            return;
        }

        if (DrawableScaler.isScalableDrawable(drawable)) {
            DrawableScaler.scaleDrawableCached(id, drawable);
        }
    }

    @Override
    public Drawable getDrawable(@DrawableRes int id) throws NotFoundException {
        // A null theme is passed to the provider. A null result from it means the packaged
        // drawable is used.
        Drawable drawable = repository.getDrawable(id, null);
        if (drawable == null) {
            drawable = super.getDrawable(id);
        }
        adjustAutoSize(id, drawable);

        return drawable;
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        Drawable drawable = super.getDrawableForDensity(id, density);
        adjustAutoSize(id, drawable);
        return drawable;
    }

    @Nullable
    @Override
    public Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        Drawable drawable = super.getDrawableForDensity(id, density, theme);
        adjustAutoSize(id, drawable);
        return drawable;
    }

    @Override
    public Drawable getDrawable(@DrawableRes int id, @Nullable Theme theme) throws NotFoundException {
        Drawable drawable = repository.getDrawable(id, theme);
        if (drawable == null) {
            drawable = super.getDrawable(id, theme);
        }

        adjustAutoSize(id, drawable);

        return drawable;
    }
}
