/*
 * Central source of padding, colour and paint objects for the text panel's status drawing. Padding
 * values are read from dimension resources, rounded to whole pixels, and adjusted for the page
 * insets from PageTurnHelper. Each call returns a new Insets object. The fill and text paints are
 * created lazily and shared, and their colour is refreshed from ReadSettings on every call.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Color;
import android.graphics.Paint;

import com.tormelin.bookread.R;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.common.view.Insets;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

public class TextPanelStyle {
    /**
     * @return 阅读页版本是否为1
     */
    public static boolean isSideInfoEnabled() {
        // Side info is drawn only when the read page version is 1.
        return ReadSettings.getInstance().getReadPageVersion() == 1;
    }

    /**
     * @return 信息浮层内边距
     */
    public static Insets getInfoPadding() {
        // getDefaultPadding builds a new Insets, so changing it here affects only this result. The
        // left side shrinks by the page's left inset, and the right side grows by 4 dp.
        Insets rect = TextPanelStyle.getDefaultPadding();
        rect.left -= PageTurnHelper.getPageInsets().left;
        rect.right += ReaderUtils.dpToPxRounded(4.0f);
        return rect;
    }

    public static Insets getDefaultPadding() {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 15.6 becomes 16.
        int leftRight = (int) (ReadConstants.getAppContext().getResources()
                .getDimension(R.dimen.read_ui_real_padding_lr) + 0.5f);
        int topAndBottom = (int) (ReadConstants.getAppContext().getResources()
                .getDimension(R.dimen.read_ui_real_read_detail_padding_tb) + 0.5f);
        return new Insets(leftRight, topAndBottom, leftRight, topAndBottom);
    }

    /**
     * @return 章节名浮层内边距
     */
    public static Insets getChapterInfoPadding() {
        Insets rect = TextPanelStyle.getChapterNamePadding();
        rect.left -= PageTurnHelper.getPageInsets().left;
        rect.right += ReaderUtils.dpToPxRounded(4.0f);
        return rect;
    }

    public static Insets getChapterNamePadding() {
        int leftRight = 0;
        int top = 0;
        // If an Error is thrown, it is logged, and any value not yet read stays 0. The bottom
        // padding is always 0.
        try {
            leftRight = (int) (ReadConstants.getAppContext().getResources()
                    .getDimension(R.dimen.read_ui_real_padding_lr) + 0.5f);
            top = (int) (ReadConstants.getAppContext().getResources()
                    .getDimension(R.dimen.read_ui_real_chapter_name_padding_tb) + 0.5f);
        } catch (Error e) {
            Logger.logException(e);
        }
        int bottom = 0;
        return new Insets(leftRight, top, leftRight, bottom);
    }

    public static Paint getFillPaint() {
        // One instance is shared by all callers, so settings other than colour that one caller
        // changes carry over to the next.
        if (null == fillPaint) {
            fillPaint = new Paint();
        }

        fillPaint.setColor(getPaintColor());
        return fillPaint;
    }

    /**
     * Anti-aliasing, the stroke style and the text size are set only when the paint is first
     * created. The colour is reset on every call.
     */
    public static Paint getTextPaint() {
        if (null == textPaint) {
            textPaint = new Paint();
            // 下面两句设置抗锯齿
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeCap(Paint.Cap.ROUND);

            textPaint.setTextSize(ReadConstants.getAppContext().getResources()
                    .getDimension(R.dimen.read_ui_real_textsize));
        }

        textPaint.setColor(getPaintColor());
        return textPaint;
    }

    public static int getPaintColor() {
        int color = ReadSettings.getInstance().getTextColor();
        // Keeps the text colour's RGB and replaces its alpha with 125 of 255.
        return Color.argb(125, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static Paint fillPaint;
    private static Paint textPaint;
}
