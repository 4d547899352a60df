/*
 * Scales a drawable's own dimensions in place: GradientDrawable padding and corner radii,
 * LayerDrawable padding, layer sizes and insets with recursion into each layer, and the corner
 * radius of a PaintDrawable read from its outline. A static SparseArray keyed by ConstantState
 * hash codes records drawables already handled, so constant state shared between drawables is
 * scaled only once; its limit grows or shrinks after collected entries are purged.
 * scaleDrawableCached supplies pooled scratch objects and the global AutoSizeHelper.scale, while
 * AutoSizeHelper calls scaleDrawable directly with its own scratch objects.
 */
package com.tormelin.resource.dynamic.auto_size;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.WorkerThread;

import com.tormelin.resource.dynamic.DynamicUtils;
import com.tormelin.resource.dynamic.OutlinePool;
import com.tormelin.resource.dynamic.RectPool;

import java.lang.ref.WeakReference;

public class DrawableScaler {
    /**
     * Initial cache size for Drawable size scaling; this cache is used to prevent duplicate scaling of Drawable objects.
     */
    public static final int INITIAL_CACHE_SIZE = 512;
    /**
     * Current trigger size for purging; starts at 512 and is changed only inside the synchronized
     * block in scaleDrawable.
     */
    public static int cacheLimit = INITIAL_CACHE_SIZE;

    /**
     * Cache of already scaled ConstantStates to prevent repeated scaling.
     */
    public static SparseArray<WeakReference<Drawable.ConstantState>> cache = new SparseArray<>(INITIAL_CACHE_SIZE);

    /**
     * Scales a drawable by {@link AutoSizeHelper#scale}, using pooled temporary objects.
     */
    @WorkerThread
    public static synchronized void scaleDrawableCached(int id, Drawable d) {
        if (d == null) {
            return;
        }

        // Pooled scratch objects are borrowed for this one call and returned afterwards; the
        // method is synchronized on the class, the same lock scaleDrawable takes for the cache.
        Outline tempOutline = OutlinePool.obtain();
        Rect tempRect = RectPool.obtain();

        scaleDrawable(d, AutoSizeHelper.scale, tempRect, tempOutline);

        OutlinePool.recycle(tempOutline);
        RectPool.recycle(tempRect);
    }

    public static void scaleDrawable(Drawable drawable, float scale, Rect tempRect, Outline tempOutline) {
        // Returns without change for a null drawable, a factor of 0 or 1, or when
        // DynamicUtils.isMainThread() reports the main thread, so the drawable steps of a pass
        // take effect only off that thread.
        if (drawable == null || scale == 0 || scale == 1 || DynamicUtils.isMainThread()) {
            return;
        }

        final Drawable.ConstantState constantState = drawable.getConstantState();

        // The ConstantState's hash identifies a drawable that has already been scaled.
        final int key = null != constantState ? constantState.hashCode() : 0;
        // A drawable without constant state gets key 0 and bypasses the cache, so it is scaled
        // each time it is passed in.
        if (key != 0) {
            synchronized (DrawableScaler.class) {
                try {
                    // A key already present means this state was handled before, even if its weak
                    // reference has since been cleared.
                    if (cache.indexOfKey(key) >= 0) {
                        return;
                    }

                    // Add to cache
                    cache.append(key, new WeakReference<>(constantState));

                    // Adjust cache capacity dynamically
                    int size = cache.size();
                    // Purging runs only once the count passes cacheLimit. Example with limit 512:
                    // after the 513th entry, cleared references are removed; if more than 426
                    // remain the limit grows to 768, if fewer than 85 remain it drops to 256,
                    // otherwise it stays.
                    if (size > cacheLimit) {
                        // Remove collected entries
                        for (int i = size - 1; i >= 0; i--) {
                            WeakReference<Drawable.ConstantState> value = cache.valueAt(i);
                            if (value == null || value.get() == null) {
                                cache.removeAt(i);
                            }
                        }

                        // Dynamically adjust cache size
                        size = cache.size();
                        if (size > cacheLimit * 5 / 6) {
                            // Increase size by 50%
                            cacheLimit = cacheLimit * 3 / 2;
                        } else if (size < cacheLimit / 6) {
                            // Decrease size by 50%
                            cacheLimit = cacheLimit / 2;
                        }
                    }
                } catch (Throwable e) {
                    // Any cache failure is logged and the drawable is left unscaled rather than
                    // risking a second scaling.
                    DynamicUtils.logError(e);
                    return;
                }
            }
        }

        // GradientDrawable: ellipse (solid), line (stroke), rectangle, ring (stroke)
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) drawable;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // GradientDrawable.setPadding is available from Q.
                tempRect.set(0, 0, 0, 0);

                // Cleared first so values left in the shared rect by an earlier drawable cannot be
                // mistaken for this shape's padding.
                shape.getPadding(tempRect);
                int oldLeft = tempRect.left;
                int oldRight = tempRect.right;
                int oldTop = tempRect.top;
                int oldBottom = tempRect.bottom;

                if (oldLeft != 0 || oldRight != 0 || oldTop != 0 || oldBottom != 0) {
                    // Example with scale 1.5: padding left 10, top 4, right 10, bottom 4 becomes
                    // 15, 6, 15, 6.
                    shape.setPadding(AutoSizeHelper.scalePixels(oldLeft), AutoSizeHelper.scalePixels(oldTop),
                            AutoSizeHelper.scalePixels(oldRight), AutoSizeHelper.scalePixels(oldBottom));
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                float radius = shape.getCornerRadius();
                // Radii are read before setCornerRadius runs; if reading them throws, radii stays
                // null and only the single radius is scaled.
                float[] radii = null;
                try {
                    radii = shape.getCornerRadii();
                } catch (Throwable ignore) {
                }
                if (radius > 0) {
                    shape.setCornerRadius(radius * scale);
                }

                try {
                    // Eight values hold an x and a y radius for each of the four corners; only
                    // positive entries are multiplied, and the whole array is written back with
                    // setCornerRadii.
                    if (radii != null && radii.length == 8) {
                        for (int i = 0; i < radii.length; i++) {
                            radius = radii[i];

                            if (radius > 0) {
                                radii[i] = radius * scale;
                            }
                        }

                        shape.setCornerRadii(radii);
                    }
                } catch (Throwable ignore) {
                }
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;

            // Layer padding is scaled once for the whole drawable. The cast back to int
            // truncates rather than rounds.
            layerDrawable.getPadding(tempRect);
            tempRect.top *= scale;
            tempRect.bottom *= scale;
            tempRect.right *= scale;
            tempRect.left *= scale;
            // Padding is applied before the layer loop because the recursive calls below reuse
            // tempRect and overwrite it.
            layerDrawable.setPadding(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);

            int n = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < n; i++) {
                int oldVal = layerDrawable.getLayerWidth(i);
                // Only positive sizes and insets are scaled; zero or negative values are left as
                // they are.
                if (oldVal > 0) {
                    layerDrawable.setLayerWidth(i, AutoSizeHelper.scalePixels(oldVal));
                }

                oldVal = layerDrawable.getLayerHeight(i);
                if (oldVal > 0) {
                    layerDrawable.setLayerHeight(i, AutoSizeHelper.scalePixels(oldVal));
                }

                oldVal = layerDrawable.getLayerInsetBottom(i);
                if (oldVal > 0) {
                    layerDrawable.setLayerInsetBottom(i, AutoSizeHelper.scalePixels(oldVal));
                }

                oldVal = layerDrawable.getLayerInsetTop(i);
                if (oldVal > 0) {
                    layerDrawable.setLayerInsetTop(i, AutoSizeHelper.scalePixels(oldVal));
                }

                oldVal = layerDrawable.getLayerInsetLeft(i);
                if (oldVal > 0) {
                    layerDrawable.setLayerInsetLeft(i, AutoSizeHelper.scalePixels(oldVal));
                }

                oldVal = layerDrawable.getLayerInsetRight(i);
                if (oldVal > 0) {
                    layerDrawable.setLayerInsetRight(i, AutoSizeHelper.scalePixels(oldVal));
                }

                // Each child layer goes through the same path, including the cache check, so a
                // layer whose state is shared elsewhere is scaled once.
                scaleDrawable(layerDrawable.getDrawable(i), scale, tempRect, tempOutline);
            }
        }

        // Runs for every drawable that reaches here, but only a PaintDrawable has its radius
        // changed; for other types getOutline just fills tempOutline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (tempOutline != null) {
                drawable.getOutline(tempOutline);
                float oldVal = tempOutline.getRadius();

                if (oldVal > 0 && drawable instanceof PaintDrawable) {
                    // PaintDrawable reports its corner radius through the outline.
                    ((PaintDrawable) drawable).setCornerRadius(oldVal * scale);
                }
            }
        }
    }

    /**
     * Check whether the Drawable is one of the types that {@link #scaleDrawable} adjusts.
     */
    public static boolean isScalableDrawable(Drawable drawable) {
        // Lists the three types whose values scaleDrawable changes; any other type, including
        // null, gives false.
        if (drawable instanceof LayerDrawable) {
            return true;
        }

        if (drawable instanceof GradientDrawable) {
            return true;
        }

        if (drawable instanceof PaintDrawable) {
            return true;
        }

        return false;
    }
}
