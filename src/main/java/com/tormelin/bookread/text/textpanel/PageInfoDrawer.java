/*
 * Draws the per-page status items: time, reading percent and a battery outline with its
 * percentage. Each public draw method first checks that side info is enabled, then sets the colour
 * or text alignment on the shared paint. Each vertically centres its content in an area whose
 * height comes from a dimension resource or from getTimeAreaHeight, offset by statusAreaTop. The
 * battery icon and percent positions depend on the read page version and the page insets reported
 * by PageTurnHelper. measureInfoHeight sizes the info row from the font metrics, the padding and a
 * minimum view height.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.common.view.Insets;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Per-page info drawing for read page version 1.
 * All methods are stateless static calls with explicit parameters.
 */
public class PageInfoDrawer {

    private PageInfoDrawer() {
    }

    /**
     * Sets the text colour and passes the detail-row height from resources, rounded to a whole
     * pixel, on to drawNewBadge.
     */
    public static void drawBatteryInfo(Canvas canvas, Paint paint, float batteryScale, boolean isDrawOuter,
                                       boolean readTimeEnable, int currentAreaWidth, int statusAreaTop) {
        if (canvas == null || paint == null || !TextPanelStyle.isSideInfoEnabled()) {
            return;
        }

        paint.setColor(ReadSettings.getInstance().getTextColor());
        drawNewBadge(canvas, paint, currentAreaWidth, (int) (ReadConstants.getAppContext().getResources().getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5f), batteryScale, statusAreaTop, readTimeEnable);
    }

    /**
     * Draws with the text colour at alpha 125, and the icon frame is 17 dp by 9 dp.
     */
    public static void drawBattery(Canvas canvas, Paint paint, float batteryScale, boolean isDrawOuter,
                                   int currentAreaWidth, int statusAreaTop) {
        if (canvas == null || paint == null || !TextPanelStyle.isSideInfoEnabled()) {
            return;
        }
        paint.setColor(Color.argb(125, Color.red(ReadSettings.getInstance().getTextColor()), Color.green(ReadSettings.getInstance().getTextColor()), Color.blue(ReadSettings.getInstance().getTextColor())));
        drawBatteryIcon(canvas, paint, currentAreaWidth, (int) (ReadConstants.getAppContext().getResources().getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5f), TextPanelStyle.getInfoPadding(), ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 17.0f), ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 9.0f), batteryScale, statusAreaTop);
    }

    public static void drawNewBadge(Canvas canvas, Paint paint, int width, int height, float batteryScale, int statusAreaTop, boolean readTimeEnable) {

    }

    /**
     * areaWidth is used here as the vertical extent of the row. Example: areaWidth 40, padding 6
     * and 6, ascent -20, leading 0, statusAreaTop 100 gives y = (40 - 12 - 20) / 2 + 20 + 6 + 100
     * = 130.
     */
    public static void drawTime(Canvas canvas, Paint paint, int areaWidth, Insets padding,
                                String timeText, int statusAreaTop) {
        if (canvas == null || paint == null) {
            return;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        int paddingTop = padding != null ? padding.top : 0;
        int paddingBottom = padding != null ? padding.bottom : 0;
        float baselineOffset = -paint.getFontMetrics().ascent;
        float y = (areaWidth - paddingTop - paddingBottom - baselineOffset)
                / 2.0f
                + baselineOffset
                - paint.getFontMetrics().leading
                + paddingTop
                + statusAreaTop;
        // The horizontal start is taken from TextPanelInsets.paddingTop.
        float x = TextPanelInsets.paddingTop;
        canvas.drawText(timeText, x, y, paint);
    }

    public static void drawTimeInfo(Canvas canvas, Paint paint, String timeText, int statusAreaTop) {
        if (canvas == null || paint == null || !TextPanelStyle.isSideInfoEnabled()) {
            return;
        }

        // The row height comes from getTimeAreaHeight, which depends on whether the info bar is
        // shown.
        drawTime(canvas, paint, getTimeAreaHeight(), TextPanelStyle.getInfoPadding(), timeText, statusAreaTop);
    }

    public static void drawPercentInfo(Canvas canvas, Paint paint, String percentText,
                                       boolean isDrawOuter, int currentAreaWidth, int statusAreaTop) {
        if (canvas == null || paint == null || !TextPanelStyle.isSideInfoEnabled()) {
            return;
        }

        int areaWidth = currentAreaWidth;
        if (isDrawOuter) {
            // The width is reduced the same way as for the chapter name, so the percent text is
            // centred in the same visible width.
            areaWidth -= PageTurnHelper.getLeftOffset(PageTurnHelper.getPageInsets().left);
            if (ReadSettings.getInstance().isRightInsetApplied()) {
                areaWidth -= PageTurnHelper.getPageInsets().right;
            }
        }

        drawPercent(canvas, paint, areaWidth, (int) (ReadConstants.getAppContext().getResources().getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5f), TextPanelStyle.getInfoPadding(), percentText, statusAreaTop);
    }

    /**
     * The text is centred horizontally between the left and right padding. Example: areaWidth
     * 1080, padding 40 and 52, text width 60 gives x = 40 + (1080 - 92 - 60) / 2 = 504.
     */
    public static void drawPercent(Canvas canvas, Paint paint, int areaWidth, int areaHeight, Insets padding,
                                   String percentText, int statusAreaTop) {
        if (canvas == null || paint == null) {
            return;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        int paddingLeft = padding != null ? padding.left : 0;
        int paddingTop = padding != null ? padding.top : 0;
        int paddingRight = padding != null ? padding.right : 0;
        int paddingBottom = padding != null ? padding.bottom : 0;

        float percentWidth = paint.measureText(percentText);
        float x = paddingLeft + (areaWidth - paddingLeft - paddingRight - percentWidth) / 2;
        float baselineOffset = -paint.getFontMetrics().ascent;
        float y = (areaHeight - paddingTop - paddingBottom - baselineOffset)
                / 2.0f
                + baselineOffset
                - paint.getFontMetrics().leading
                + paddingTop
                + statusAreaTop;
        canvas.drawText(percentText, x, y, paint);
    }

    /**
     * The content height is the larger of infoViewHeight and the font's bottom - top, so an icon
     * taller than the text still fits. The EXACTLY and AT_MOST specs are handled as in the
     * chapter-name measure.
     */
    public static int measureInfoHeight(int widthMeasureSpec, Paint infoPaint, Insets infoPadding, float infoViewHeight) {
        if (infoPaint == null) {
            return 0;
        }
        int measureMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int measureSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (View.MeasureSpec.EXACTLY == measureMode) {
            return measureSize;
        }

        int measureHeight = (infoPadding != null ? infoPadding.top : 0) + (infoPadding != null ? infoPadding.bottom : 0);
        Paint.FontMetrics metrics = infoPaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        measureHeight += (int) ((infoViewHeight > textHeight ? infoViewHeight : textHeight) + 0.5f);
        if (View.MeasureSpec.AT_MOST == measureMode) {
            return Math.min(measureHeight, measureSize);
        }

        return measureHeight;
    }

    /**
     * Returns the detail-row dimension when the info bar is shown, otherwise 2 dp for page version
     * 1, and 0 in every other case.
     */
    public static final int getTimeAreaHeight() {
        int timeAreaHeight = 0;
        if (ReadSettings.getInstance().isInfoBarShown()) {
            timeAreaHeight = (int) (ReadConstants.getAppContext().getResources().getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5f);
        } else if (ReadSettings.getInstance().getReadPageVersion() == 1) {
            timeAreaHeight = ReaderUtils.dpToPxRounded(2.0f);
        }
        return timeAreaHeight;
    }

    public static void drawBatteryIcon(Canvas canvas, Paint paint, int areaWidth, int areaHeight, Insets padding,
                                       float width, float height, float batteryScale, int statusAreaTop) {
        if (canvas == null || paint == null) {
            return;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        int paddingTop = padding != null ? padding.top : 0;
        int paddingBottom = padding != null ? padding.bottom : 0;

        // The pattern has no fraction digits, so DecimalFormat's default half-even rounding gives
        // whole percents. For example, 0.856 becomes "86%".
        NumberFormat num = new DecimalFormat("###0");
        String percentText = num.format(batteryScale * 100.0f) + "%";

        float percentWidth = paint.measureText(percentText);
        Rect pageInsets = PageTurnHelper.getPageInsets();

        // For version 1 the panel's right padding is already in left, and the right page inset is
        // added only when hasRightInset is set. Other versions use only the panel padding.
        int RIGHT_MARGIN = 0;
        float left;
        if (ReadSettings.getInstance().getReadPageVersion() == 1) {
            left = areaWidth - width - ReaderUtils.dpToPxFloat(2.8f) - TextPanelInsets.paddingRight;
            if (ReadSettings.getInstance().hasRightInset) {
                RIGHT_MARGIN = pageInsets.right;
            }
        } else {
            left = areaWidth - width - ReaderUtils.dpToPxFloat(2.8f);
            RIGHT_MARGIN = TextPanelInsets.paddingRight;
        }
        left = left - RIGHT_MARGIN;
        // The frame is centred vertically inside the padding, then moved down by statusAreaTop
        // plus 2 dp.
        float top = (areaHeight - paddingTop - paddingBottom - height) / 2.0f + paddingTop + statusAreaTop + ReaderUtils.dpToPxFloat(2.0f);

        float lineSize = ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 1.0f);
        float headHeight = ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 4.0f);

        float outerRight = left + width;
        float headLeft = outerRight - lineSize;
        // The 4 dp head is centred on the frame's height.
        float headTop = (height - headHeight) / 2.0f + top;
        // Every shape below is shifted left by percentWidth. headRight therefore equals outerRight
        // - percentWidth, leaving room for the text that starts 2 dp to its right.
        float headRight = headLeft + lineSize - percentWidth;
        float num_x = headRight + ReaderUtils.dpToPxRounded(2.0f);
        // frameRight is the right edge of the outline's top and bottom lines, one line width left
        // of the shifted head.
        float frameRight = headLeft - percentWidth;
        //电池头
        canvas.drawRect(frameRight, headTop, headRight, headTop + headHeight, paint);

        float bottom = top + height;
        float frameLeft = left - percentWidth;
        //电池外框左边线
        canvas.drawRect(frameLeft, top, left + lineSize - percentWidth, bottom, paint);
        //电池外框上边线
        canvas.drawRect(frameLeft, top, frameRight, top + lineSize, paint);
        float rightLineLeft = outerRight - 2.0f * lineSize;
        //电池外框右边线
        canvas.drawRect(rightLineLeft - percentWidth, top, rightLineLeft + lineSize - percentWidth, bottom, paint);
        float bottomLineTop = bottom - lineSize;
        //电池外框下边线
        canvas.drawRect(frameLeft, bottomLineTop, frameRight, bottomLineTop + lineSize, paint);

        float bodyLeftPadding = ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 1.5f);
        float bodyTopPadding = ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 1.5f);
        float bodyRightPadding = ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 2.5f);
        float bodyBottomPadding = ReaderUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 1.5f);

        float bodyLeft = left + bodyLeftPadding;
        float bodyTop = top + bodyTopPadding;
        float bodyBottom = height - bodyTopPadding - bodyBottomPadding + bodyTop;

        // The percent text baseline sits 1 dp below the bottom of the inner fill.
        canvas.drawText(percentText, num_x, ReaderUtils.dpToPxRounded(1.0f) + bodyBottom, paint);

        //电量
        canvas.drawRect(bodyLeft - percentWidth, bodyTop, (width - bodyLeftPadding - bodyRightPadding) * batteryScale + bodyLeft - percentWidth, bodyBottom, paint);
    }
}
