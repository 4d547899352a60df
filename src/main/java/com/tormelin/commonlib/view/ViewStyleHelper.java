/*
 * Static helpers that style a View: background replacement, a rounded-corner outline clip, and a
 * night-mode foreground mask. Each method returns without change on a null view, except
 * setBackgroundDrawableKeepPadding, which hands the view straight to ViewUtils.
 */
package com.tormelin.commonlib.view;

import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import com.tormelin.commonlib.R;
import com.tormelin.commonlib.utils.DimenUtils;

import view.util.ViewUtils;

/**
 * 视图背景、圆角裁剪与夜间遮罩
 */
public class ViewStyleHelper {

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * 设置背景并保留原有的 padding
     */
    public static void setBackgroundDrawableKeepPadding(View view, Drawable drawable) {
        ViewUtils.setBackgroundKeepPadding(view, drawable);
    }

    public static void setBackgroundResourceKeepPadding(View view, int drawableRes) {
        if (view != null) {
            // The drawable is resolved with the view's own context before being handed to the
            // keep-padding path. An unknown id throws Resources.NotFoundException.
            setBackgroundDrawableKeepPadding(view, ContextCompat.getDrawable(view.getContext(), drawableRes));
        }
    }

    /**
     * 按圆角矩形裁剪视图
     *
     * @param radiusDp 圆角半径（dp）
     */
    public static void setRoundedOutlineDp(View view, float radiusDp) {
        if (view == null) {
            return;
        }
        // The radius is fixed when this is called, while the size is read in getOutline each time,
        // so the outline follows later resizes.
        final int radius = DimenUtils.dipToPx(radiusDp);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipToOutline the outline shapes only shadows. With it, the content and
        // background are cut to the rounded shape.
        view.setClipToOutline(true);
    }

    /**
     * 夜间模式时在视图上盖一层半透明黑色
     */
    public static void applyNightMask(View view, boolean night) {
        // View.setForeground is available only from API 23 (M), so older versions get no mask.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // A new ColorDrawable is made on each call. Passing null when night is false removes any
        // foreground, including one set by other code.
        view.setForeground(night
                ? new ColorDrawable(ContextCompat.getColor(view.getContext(), R.color.color_night_mask))
                : null);
    }
}
