/*
 * Supplies drawables by ID and theme, accepts a locale and refreshes; DynamicResourceDelegate
 * passes one instance to both of its wrappers.
 */
package com.tormelin.resource.dynamic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import java.util.Locale;

public interface DynamicResourceProvider {

    Drawable getDrawable(@DrawableRes int id, Resources.Theme theme);

    void setLocale(Locale locale);

    void refresh();

}
