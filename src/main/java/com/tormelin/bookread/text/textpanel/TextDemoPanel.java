/*
 * Draws a sample of the reading page: the paragraphs joined by line breaks, each indented by two
 * ideographic spaces, then wrapped by a StaticLayout at the current width. The text sits over the
 * chosen background picture or colour. init takes the colours and the text size from ReadSettings,
 * and refresh takes the styles and the typeface. Except setBackgroundColor, the setters only store
 * their value, so a caller must invalidate for the change to show. The paint is styled again on
 * every draw from the fields.
 */
package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.color.FontManager;

/**
 * A sample of the reading page on the settings screens: a few paragraphs in the chosen text size,
 * style and colours, over the chosen background colour or picture.
 */
public class TextDemoPanel extends View {

    /** 0 draws the text only; 1 draws it laid out like a page, with the page margins. */
    private int drawMode;
    /**
     * When off, nothing is drawn under the text, so the parent's own background shows through.
     */
    private boolean drawBackground = true;
    private boolean drawPaddingEnabled = true;
    private int textColor;
    private int backgroundColor;
    private Bitmap bitmap;
    private float textSizeSp;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private String[] paragraphs = new String[0];
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bitmapRect = new Rect();

    public TextDemoPanel(Context context) {
        this(context, null);
    }

    public TextDemoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Takes the colours and text size the reader has now. */
    public void init() {
        ReadSettings settings = ReadSettings.getInstance();
        textColor = settings.getTextColor();
        backgroundColor = settings.getBackgroundColor();
        // The stored setting is offset by 12 to give sp; a stored 6 draws at 18sp.
        textSizeSp = settings.getTextSize() + 12;
    }

    public void initText() {
        setParagraphs(getResources().getString(R.string.demo_paragraph_1),
                getResources().getString(R.string.demo_paragraph_2));
    }

    /** Takes the font and styles the reader has now. */
    public void refresh() {
        ReadSettings settings = ReadSettings.getInstance();
        // A style counts as on when its flag object is present at all, whatever the flag's value.
        bold = settings.getBoldFlag() != null;
        italic = settings.getItalicFlag() != null;
        underline = settings.getUnderlineFlag() != null;
        paint.setTypeface(FontManager.loadTypeface(settings.getFontName()));
        invalidate();
    }

    /**
     * init must run before refresh, since refresh ends by invalidating and the redraw should use
     * the new colours and size.
     */
    public void reset() {
        clearBitmap();
        init();
        refresh();
    }

    public void setParagraphs(String... paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setTextsize(int sizeSp) {
        textSizeSp = sizeSp;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public void setDrawPaddingEnable(boolean enabled) {
        drawPaddingEnabled = enabled;
    }

    public int getColor() {
        return textColor;
    }

    public void setColor(int color) {
        textColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void clearBitmap() {
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawBackground) {
            // A recycled bitmap cannot be drawn, so the background colour is drawn in its place.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapRect.set(0, 0, getWidth(), getHeight());
                // A null source rect stretches the whole bitmap over the view.
                canvas.drawBitmap(bitmap, null, bitmapRect, null);
            } else {
                canvas.drawColor(backgroundColor);
            }
        }
        paint.setColor(textColor);
        // Converts sp to pixels with the font scale, so the sample follows the system text size.
        paint.setTextSize(textSizeSp * getResources().getDisplayMetrics().scaledDensity);
        paint.setFakeBoldText(bold);
        // The negative skew leans the glyphs right, standing in for italic on any typeface.
        paint.setTextSkewX(italic ? -0.3f : 0);
        paint.setUnderlineText(underline);

        int left = getPaddingLeft();
        int right = getPaddingRight();
        // Page mode adds the reading page's side insets to the view's own padding.
        if (drawMode == 1 && drawPaddingEnabled) {
            left += TextPanelInsets.paddingLeft;
            right += TextPanelInsets.paddingRight;
        }
        int width = getWidth() - left - right;
        // A view narrower than its padding draws only the background.
        if (width <= 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String paragraph : paragraphs) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append("\u3000\u3000").append(paragraph);
        }
        float spacing = ReadSettings.getInstance().getLineSpacingValue();
        // The line spacing is added as extra space on top of a multiplier of 1. The layout is
        // built again on every draw.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, spacing, false);
        canvas.save();
        canvas.translate(left, getPaddingTop());
        layout.draw(canvas);
        canvas.restore();
    }
}
