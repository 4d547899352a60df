/*
 * Singleton of per-skin color tables used to style reader views by a skin index. Every table has
 * five entries, so valid indexes run from 0 to 4, and each apply method changes the view only when
 * the index is within its table; otherwise the view keeps its current look. Backgrounds are built
 * as rounded drawables with radii converted from dp at each call, while text methods only set a
 * color.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.changu.android.compat.BackgroundCompat;

public class ReadSkinPalette {

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static ReadSkinPalette INSTANCE = new ReadSkinPalette();

    public static ReadSkinPalette getInstance() {
        return INSTANCE;
    }

    /**
     * One row per skin; row 0 holds a single color while the others hold three, used as the
     * gradient stops.
     */
    private int[][] backgroundColors = {
            {Color.parseColor("#08343434")},
            {Color.parseColor("#CCf6d09d"), Color.parseColor("#CCffedd3"), Color.parseColor("#CCfcdeb2")},
            {Color.parseColor("#CCf6d5d5"), Color.parseColor("#CCf8e9e6"), Color.parseColor("#CCffc6c5")},
            {Color.parseColor("#CCf4deff"), Color.parseColor("#CCefe8f3"), Color.parseColor("#CCf3dcff")},
            {Color.parseColor("#CCff750f"), Color.parseColor("#CCf88632"), Color.parseColor("#CCf56b02")},
    };


    public void applyBackground(View v, int skinIndex) {
        // An out-of-range index leaves the existing background untouched.
        if (skinIndex >= 0 && skinIndex < backgroundColors.length) {
            //按显示密度缩放后的圆角半径
            int radius = ReaderUtils.dpToPxInt(8);
            // The row for the skin is drawn as a top-left to bottom-right gradient with the 8 dp
            // radius.
            BackgroundCompat.setBackground(v,DrawableUtils.createGradientWithStroke(
                    v.getContext(),
                    backgroundColors[skinIndex],
                    GradientDrawable.Orientation.TL_BR,
                    0.2f,
                    0.2f,
                    0,
                    0,
                    radius));
        }
    }

    private int[] textColors = {
            Color.parseColor("#333333"),
            Color.parseColor("#663221"),
            Color.parseColor("#9e424d"),
            Color.parseColor("#57399a"),
            Color.parseColor("#ffffff"),
    };

    public void applyTextColor(TextView textView, int skinIndex) {
        if (skinIndex >= 0 && skinIndex < textColors.length) {
            textView.setTextColor(textColors[skinIndex]);
        }
    }

    /**
     * Only index 0 differs from the body text colors; the other skins use the same value for
     * titles and text.
     */
    private int[] titleColors = {
            Color.parseColor("#f56e7c"),
            Color.parseColor("#663221"),
            Color.parseColor("#9e424d"),
            Color.parseColor("#57399a"),
            Color.parseColor("#ffffff"),
    };

    public void applyTitleColor(TextView textView, int skinIndex) {
        if (skinIndex >= 0 && skinIndex < titleColors.length) {
            textView.setTextColor(titleColors[skinIndex]);
        }
    }


    private int[] tipBackgroundColors = {
            Color.parseColor("#1aff6fa6"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
    };

    public void applyTipBackground(TextView tipView, int skinIndex) {
        if (skinIndex >= 0 && skinIndex < tipBackgroundColors.length) {
            // Tip backgrounds use a 7 dp corner radius; index 0 is a translucent tint, the others
            // white.
            int radius = ReaderUtils.dpToPxInt(7);
            ViewCompat.setBackground(tipView, DrawableUtils.createRoundRect(tipView.getContext(), tipBackgroundColors[skinIndex], radius));
        }
    }

    private int[] tipTextColors = {
            Color.parseColor("#fd39a3"),
            Color.parseColor("#fe8231"),
            Color.parseColor("#a35aff"),
            Color.parseColor("#ff3e1f"),
            Color.parseColor("#fd39a3"),
    };

    public void applyTipTextColor(TextView tipView, int skinIndex) {
        if (skinIndex >= 0 && skinIndex < tipTextColors.length) {
            tipView.setTextColor(tipTextColors[skinIndex]);
        }
    }

    private int[] buttonTextColors = {
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ff8200"),
    };

    public void applyButtonTextColor(TextView btn, int skinIndex) {
        // This method also accepts a null button and then does nothing.
        if (skinIndex >= 0 && btn != null && skinIndex < buttonTextColors.length) {
            btn.setTextColor(buttonTextColors[skinIndex]);
        }
    }

    private int[] buyBackgroundColors = {
            Color.parseColor("#fb606e"),
            Color.parseColor("#ec9a64"),
            Color.parseColor("#d5707d"),
            Color.parseColor("#a183e7"),
            Color.parseColor("#fffdfa"),
    };


    /**
     * rs is passed straight through as the corner radii, so the caller decides the button's shape.
     */
    public void applyBuyBackground(TextView buy, int skinIndex, float[] rs) {
        if (skinIndex >= 0 && skinIndex < buyBackgroundColors.length) {
            ViewCompat.setBackground(buy, DrawableUtils.createRadiiRect(buy.getContext(), buyBackgroundColors[skinIndex],rs));
        }
    }
}
