/*
 * Base view holder for reader setting popups. bind keeps the root view and themes it at once: it
 * gives the root a background rounded only at the top and applies a theme tag to the whole view
 * tree. Day or night is decided by ReaderUtils.isReaderOptionEnabled on the bound view.
 */
package com.tormelin.bookread.setting.read;

import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.DrawableUtils;

public abstract class ReadSettingPanel implements BottomPopup.BottomPopupHolder {

    protected View rootView;

    public static void applyBackground(View target, boolean dayMode) {
        applyRoundBackground(target, dayMode);
    }

    public static void applyRoundBackground(View target, boolean dayMode) {
        if (target == null) {
            return;
        }

        // The radius is 22 dp converted to pixels, used for each of the first four radius values.
        int radius = MiscUtils.dpToPixelInt(22.0F);
        float cornerRadius = radius;
        // only the top corners are rounded
        ViewCompat.setBackground(target, DrawableUtils.createRadiiRectWithStroke(
                target.getContext(),
                dayMode ? Color.WHITE : Color.parseColor("#161616"),
                0,
                0,
                new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F}
        ));
    }

    @Override
    public void bind(View itemView) {
        this.rootView = itemView;
        updateTheme(isDayMode(itemView));
    }

    public View getRootView() {
        return rootView;
    }

    protected boolean isDayMode(View target) {
        return ReaderUtils.isReaderOptionEnabled(target);
    }

    protected void updateTheme(boolean dayMode) {
        applyRoundBackground(rootView, dayMode);
        // The tag value is 1 at night and 0 by day.
        ThemeTagApplier.applyToTree(rootView, !dayMode ? 1 : 0);
    }
}
