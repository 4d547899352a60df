/*
 * Static shortcuts to the application's Resources, reached through AppContext.context, which must
 * be set before any call. Most methods forward to one Resources or ResourcesCompat call, and many
 * names are aliases of another method here. Lookups by name go through getIdentifier in the app's
 * own package. The by-name string and colour-state-list methods return an empty string or null for
 * an unknown name.
 */
package com.tormelin.commonlib.common;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tormelin.commonlib.AppContext;

/**
 * 资源读取工具，从应用的 Resources 中取值
 */
public class ResourceUtil {

    public static Resources getResources() {
        return AppContext.context.getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        // Arguments fill the resource's format specifiers as in String.format; for example, a
        // resource "%1$d pages" with 3 gives "3 pages".
        return getResources().getString(id, formatArgs);
    }

    public static String formatString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String getFormatString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String getQuantityString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    public static String getStringByName(String name) {
        int id = getIdentifier(name, "string");
        // getIdentifier gives 0 for an unknown name, which maps to an empty string instead of a
        // lookup that would throw.
        return id == 0 ? "" : getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static int[] getIntArray(int id) {
        return getResources().getIntArray(id);
    }

    public static int getColor(int id) {
        // A null theme means theme attribute references inside the colour resource are not
        // resolved.
        return ResourcesCompat.getColor(getResources(), id, null);
    }

    public static ColorStateList getColorStateList(int id) {
        return ResourcesCompat.getColorStateList(getResources(), id, null);
    }

    /** The colour resource with this name; throws Resources.NotFoundException when there is none. */
    public static int getColor(String name) {
        return getColor(getIdentifier(name, "color"));
    }

    /** Same as {@link #getColorStateListByName}. */
    public static ColorStateList getColorStateList(String name) {
        return getColorStateListByName(name);
    }

    public static ColorStateList getColorStateListByName(String name) {
        int id = getIdentifier(name, "color");
        // An unknown name gives null rather than an exception.
        return id == 0 ? null : getColorStateList(id);
    }

    public static Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable(getResources(), id, null);
    }

    public static Bitmap getBitmap(int id) {
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap, such as a
        // vector drawable.
        return BitmapFactory.decodeResource(getResources(), id);
    }

    /**
     * 取一份可变的 drawable 并着色，不影响其它使用同一资源的地方
     */
    public static Drawable getTintedDrawable(int color, int drawableResId) {
        Drawable drawable = getDrawable(drawableResId);
        if (drawable == null) {
            return null;
        }
        // mutate must come before tinting so the tint lands on this copy's own state; wrap lets
        // DrawableCompat apply the tint on older platform versions too.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint, so a
        // multi-coloured icon becomes one flat colour.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable getTintDrawable(int color, int drawableResId) {
        return getTintedDrawable(color, drawableResId);
    }

    public static Drawable tintDrawable(int color, int drawableResId) {
        return getTintedDrawable(color, drawableResId);
    }

    public static Drawable getColoredDrawable(int color, int drawableResId) {
        return getTintedDrawable(color, drawableResId);
    }

    public static boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }

    public static boolean getBool(int id) {
        return getBoolean(id);
    }

    public static boolean isFeatureEnabled(int id) {
        return getBoolean(id);
    }

    /**
     * Boxes the value; getInt returns the same value unboxed.
     */
    public static Integer getInteger(int id) {
        return getResources().getInteger(id);
    }

    public static int getInt(int id) {
        return getResources().getInteger(id);
    }

    /**
     * Returns the scaled float, for example 8dp at density 2.0 gives 16.0; getDimensionPixelSize
     * rounds to whole pixels and makes a nonzero size at least 1.
     */
    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static float getDimen(int id) {
        return getDimension(id);
    }

    public static float getTextSize(int id) {
        return getDimension(id);
    }

    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int getIdentifier(String name, String defType) {
        // Searches only the app's own package, so framework resources are not found by name here.
        return getResources().getIdentifier(name, defType, AppContext.context.getPackageName());
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }
}
