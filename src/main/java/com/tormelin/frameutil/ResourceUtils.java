/*
 * Forwards each resource lookup to ResourceUtil unchanged, giving callers in this package one
 * entry point for ints, colours, dimensions, drawables, bitmaps and strings. It keeps no state and
 * adds no checks of its own.
 */
package com.tormelin.frameutil;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.DimenRes;

import com.tormelin.commonlib.common.ResourceUtil;

public class ResourceUtils {
    public static int[] getIntArray(@ArrayRes int id) {
        return ResourceUtil.getIntArray(id);
    }

    /**
     * Returns the value of the boolean resource with this id, read through
     * ResourceUtil.getBoolean.
     */
    public static boolean hasResource(int resourceId) {
        return ResourceUtil.getBoolean(resourceId);
    }

    public static int getInt(int resourceId) {
        return ResourceUtil.getInt(resourceId);
    }

    public static int getIdByName(String resName) {
        return ResourceUtil.getIdByName(resName);
    }

    public static ColorStateList getColorStateList(int id) {
        return ResourceUtil.getColorStateList(id);
    }

    public static ColorStateList getColorStateListByName(String name) {
        return ResourceUtil.getColorStateListByName(name);
    }

    public static float getDimension(int id) {
        return ResourceUtil.getDimension(id);
    }

    public static float getDimensionPixelSize(int id) {
        return ResourceUtil.getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(int id) {
        return ResourceUtil.getDrawable(id);
    }

    /**
     * The tint colour comes first and the drawable id second, the same order ResourceUtil takes.
     */
    public static Drawable getTintedDrawable(int color, int drawableResId) {
        return ResourceUtil.getTintedDrawable(color, drawableResId);
    }

    /**
     * Resolves an id from a resource name plus its type, such as "string" or "drawable".
     */
    public static int getIdentifier(String name, String defType) {
        return ResourceUtil.getIdentifier(name, defType);
    }

    public static Integer getInteger(int id) {
        return ResourceUtil.getInteger(id);
    }

    public static Bitmap getBitmap(int id) {
        return ResourceUtil.getBitmap(id);
    }

    public static float getTextSize(@DimenRes int id) {
        return ResourceUtil.getTextSize(id);
    }

    public static String getString(int id) {
        return ResourceUtil.getString(id);
    }

    /**
     * Passes the varargs array on to ResourceUtil unchanged.
     */
    public static String getFormattedString(int id, Object... formatArgs) {
        return ResourceUtil.getFormattedString(id, formatArgs);
    }

    public static String[] getStringArray(int id) {
        return ResourceUtil.getStringArray(id);
    }

    public static String getStringByName(String name) {
        return ResourceUtil.getStringByName(name);
    }
}
