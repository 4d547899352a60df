/*
 * Wraps an existing Resources object and turns most lookup failures into harmless defaults: the
 * boolean, dimension, string, quantity, text and array getters catch the failure, pass it to
 * DynamicTaskRunner.reportError and return false, 0, an empty string or an empty array instead of
 * throwing. The superclass is built from the wrapped object's assets, display metrics and
 * configuration, while most getters forward to the stored base object. getDimensionPixelSize and
 * the drawable getters forward without any catch, so their exceptions still reach the caller.
 */
package com.tormelin.resource.dynamic;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DynamicResources extends Resources {
    /**
     * Shared zero-length array returned by getStringArray and getTextArray on failure; because a
     * String[] is also a CharSequence[], one instance serves both, and having no elements it
     * cannot be altered by callers.
     */
    private static final String[] EMPTY_STRINGS = new String[0];
    /**
     * The wrapped object that most getters forward to; assigned once in the constructor and never
     * replaced.
     */
    protected final Resources base;

    public DynamicResources(final Resources base) {
        // base must be non-null here, since its assets, metrics and configuration are read before
        // the field is assigned; the superclass keeps those values for the calls that go through
        // super.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());

        this.base = base;
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            // Resolved through the inherited lookup set up in the constructor, not through base;
            // any Throwable yields false.
            return super.getBoolean(id);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return false;
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            return super.getDimension(id);
        } catch (Throwable e) {
            // The entry name is looked up only to label the report; a failure there is ignored so
            // the original error is still reported, unwrapped.
            String resourceName = null;
            try {
                resourceName = getResourceEntryName(id);
            } catch (Throwable ignore) {
            }
            // With a name, the report wraps the cause in a new Exception whose message is
            // "resourceName:" followed by the entry name; without one the original Throwable is
            // sent as is.
            DynamicTaskRunner.reportError(resourceName != null ? new Exception("resourceName:" + resourceName, e) : e);
        }

        return 0;
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            // Only NotFoundException is caught here; any other exception from base propagates to
            // the caller, unlike the string getters that catch every Throwable.
            return base.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            DynamicTaskRunner.reportError(e);
        }

        return 0;
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        // Forwarded without a catch, so a missing id throws NotFoundException to the caller.
        return base.getDimensionPixelSize(id);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public Drawable getDrawable(@DrawableRes int id) throws NotFoundException {
        return base.getDrawable(id);
    }

    @Nullable
    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        return base.getDrawableForDensity(id, density);
    }

    @NonNull
    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try {
            return base.getQuantityString(id, quantity);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return "";
    }

    @NonNull
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        try {
            return base.getQuantityText(id, quantity);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        // The fallback here is the empty string, as used by getText.
        return "";
    }

    @NonNull
    @Override
    public String getString(int id) throws NotFoundException {
        try {
            return base.getString(id);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return "";
    }

    @NonNull
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        try {
            return base.getStringArray(id);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return EMPTY_STRINGS;
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            return base.getText(id);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return "";
    }

    @NonNull
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            return base.getTextArray(id);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return EMPTY_STRINGS;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public Drawable getDrawable(@DrawableRes int id, @Nullable Theme theme) throws NotFoundException {
        return base.getDrawable(id, theme);
    }

    @Nullable
    @Override
    public Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        return base.getDrawableForDensity(id, density, theme);
    }

    @NonNull
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try {
            // The format arguments are applied by base; a format mismatch that throws is caught
            // like a missing id and also yields an empty string.
            return base.getQuantityString(id, quantity, formatArgs);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return "";
    }

    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try {
            return base.getString(id, formatArgs);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return "";
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            return base.getText(id, def);
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(e);
        }

        return "";
    }
}
