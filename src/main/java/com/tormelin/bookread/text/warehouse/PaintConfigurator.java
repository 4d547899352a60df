/*
 * Keeps one anti-aliased Paint in step with ReadSettings. It remembers the last value applied for
 * each property, so a setter, and especially FontManager.loadTypeface, runs only when that setting
 * has changed.
 */
package com.tormelin.bookread.text.warehouse;

import android.graphics.Paint;
import android.graphics.Typeface;

import app.util.strings.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.color.FontManager;

public class PaintConfigurator {
    public Paint paint;
    private int lastTextSize = 0;
    private int lastColor = 0;
    private String lastFontName = null;
    /**
     * Null and 0 match the constructor's non-bold, unskewed Paint, so a first call with no bold
     * and no italic leaves both untouched.
     */
    private String lastBoldKey = null;
    private float lastSkew = 0;

    public PaintConfigurator() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFakeBoldText(false);
    }

    public void applySettings() {
        ReadSettings settings = ReadSettings.getInstance();
        int textSize = settings.getTextSizeSetting();
        if (lastTextSize != textSize) {
            lastTextSize = textSize;
            this.paint.setTextSize(textSize);
        }

        int color = settings.getTextColor();
        if (lastColor != color) {
            lastColor = color;
            this.paint.setColor(color);
        }

        String fontName = settings.getFontName();
        if (!StringUtils.isSameText(lastFontName, fontName)) {
            lastFontName = fontName;

            Typeface typeface = FontManager.loadTypeface(fontName);
            this.paint.setTypeface(typeface);
        }

        String boldKey = settings.getBoldKey();
        if (!StringUtils.isSameText(lastBoldKey, boldKey)) {
            lastBoldKey = boldKey;
            this.paint.setFakeBoldText(boldKey != null);
        }

        // Any non-null italic setting gives a fixed skew of -0.3, which slants the glyphs to the
        // right; null gives 0.
        float skew = settings.getItalicSetting() != null ? -0.3F : 0;
        if (Float.compare(lastSkew, skew) != 0) {
            lastSkew = skew;
            this.paint.setTextSkewX(skew);
        }
    }
}
