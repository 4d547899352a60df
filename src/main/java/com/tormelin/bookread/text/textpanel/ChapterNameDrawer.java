/*
 * Fits the chapter name into the width left over beside the status area and draws it in the
 * reading page header. drawChapterNameCached works out the available width from the canvas, the
 * page insets and the status painter's right area. It then shortens the name with ellipsize and
 * draws it with drawChapterName. Nothing is drawn unless TextPanelStyle reports side info enabled.
 * measureChapterNameHeight gives the header height from the paint's font metrics and the padding.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.common.view.Insets;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.setting.ReadSettings;

/**
 * Chapter name text drawing and ellipsizing for version 1.
 * All methods are stateless static calls with explicit parameters.
 */
public class ChapterNameDrawer {

    private ChapterNameDrawer() {
    }



    /**
     * A null padding counts as zero on both sides. A null paint or an empty name is returned
     * unchanged.
     */
    public static String ellipsize(Paint paint, int areaWidth, Insets padding, String chapterName) {
        if (paint == null || TextUtils.isEmpty(chapterName)) {
            return chapterName;
        }

        int padLeft = (padding != null ? padding.left : 0);
        int padRight = (padding != null ? padding.right : 0);
        float maxW = ((areaWidth) * 1.0f) - padLeft - padRight;
        float sw = paint.measureText(chapterName);
        // The name is returned whole only when it is strictly narrower than the space inside the
        // padding.
        if (sw < maxW) {
            return chapterName;
        }
        // Estimates how many characters fit from the average character width, minus one to leave
        // room for the dots; at least 3 are kept. Example: maxW 200, length 40, width 400 gives
        // 19. Names shorter than 3 characters are kept whole.
        int showCount = Math.min(chapterName.length(), Math.max(3, (int) (maxW * chapterName.length() / sw) - 1));
        chapterName = chapterName.substring(0, showCount) + "...";
        return chapterName;
    }

    /**
     * The baseline centres the ascent, less leading, in areaHeight and is then pushed down by
     * dotSize. Example: areaHeight 40, ascent -20, leading 0, dotSize 2 gives y = 2 + (40 + 20) /
     * 2 = 32. The x position is the left padding from ReadSettings, converted from dp.
     */
    public static void drawChapterName(Canvas canvas, Paint paint, int areaWidth, int areaHeight, Insets padding,
                                       String chapterName, Paint dotPaint, float dotSize) {
        if (canvas == null || paint == null || TextUtils.isEmpty(chapterName)) {
            return;
        }


        // This must follow setColor in the caller, because setColor replaces the alpha along with
        // the colour.
        applyChapterNamePaint(paint);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = dotSize + (areaHeight + (-fontMetrics.ascent - fontMetrics.leading)) / 2;
        canvas.drawText(chapterName, MiscUtils.dpToPixelInt(ReadSettings.getInstance().getPaddingLeftDp()), y, paint);
    }


    public static void drawChapterNameUncached(Canvas canvas, Paint paint, String chapterName,
                                               Paint dotPaint, float dotSize, int curAreaHeight) {
        // Passes isDrawOuter as false, so no page inset is taken off the canvas width.
        drawChapterNameCached(canvas, paint, chapterName, dotPaint, false, dotSize, curAreaHeight);
    }

    public static void drawChapterNameCached(Canvas canvas, Paint paint, String chapterName,
                                             Paint dotPaint, boolean isDrawOuter, float dotSize, int curAreaHeight) {
        if (canvas == null || paint == null || !TextPanelStyle.isSideInfoEnabled()) {
            return;
        }

        paint.setColor(ReadSettings.getInstance().getTextColor());
        int areaWidth = canvas.getWidth();
        if (isDrawOuter) {
            // When drawing outside the page, the left page offset is removed from the width, and
            // the right inset is removed too when the settings apply it.
            areaWidth -= PageTurnHelper.getLeftOffset(PageTurnHelper.getPageInsets().left);
            if (ReadSettings.getInstance().isRightInsetApplied()) {
                areaWidth -= PageTurnHelper.getPageInsets().right;
            }
        }
        // The status area's width on the right is also removed, so an ellipsized name stops before
        // the battery and percent display.
        areaWidth = areaWidth - ReadStatusPainter.getInstance().getRightAreaWidth();

        Insets padding = TextPanelStyle.getChapterInfoPadding();
        chapterName = ChapterNameDrawer.ellipsize(paint, areaWidth, padding, chapterName);
        drawChapterName(canvas, paint, areaWidth, curAreaHeight, padding, chapterName, dotPaint, dotSize);
    }

    /**
     * The spec passed in is read for its mode and size, and the result is a height. EXACTLY
     * returns the size. Otherwise the result is top plus bottom padding plus the rounded full text
     * height. Example: padding 10 and 0 with bottom - top 27.6 gives 38, and AT_MOST clamps this
     * to the spec size.
     */
    public static int measureChapterNameHeight(int widthMeasureSpec, Paint chapterNamePaint, Insets chapterNamePadding) {
        if (chapterNamePaint == null) {
            return 0;
        }
        int measureMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int measureSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (View.MeasureSpec.EXACTLY == measureMode) {
            return measureSize;
        }

        int measureHeight = (chapterNamePadding != null ? chapterNamePadding.top : 0) + (chapterNamePadding != null ? chapterNamePadding.bottom : 0);
        Paint.FontMetrics metrics = chapterNamePaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        measureHeight += (int) (textHeight + 0.5f);
        if (View.MeasureSpec.AT_MOST == measureMode) {
            return Math.min(measureHeight, measureSize);
        }

        return measureHeight;
    }

    /**
     * An alpha of 125 out of 255 draws the name at roughly half opacity.
     */
    private static void applyChapterNamePaint(Paint paint) {
        paint.setAlpha(125);//字体的透明度，可以通过调控其alpha的值实现
    }
}
