/*
 * Draws a single line of text without a platform Layout. The text from getTextInternal is cut into
 * TextRecords, with each digit on its own and other characters merged into runs, then reordered by
 * bidirectional level and given x offsets, and onDraw paints each record at its offset.
 * relayoutText rebuilds the records when text, size or style changes. onMeasure takes the width
 * from the summed record advances and the height from the font metrics, centring the line when the
 * height is exact. Subclasses can swap the laid-out text through getTextInternal and fix digit
 * widths through useFixedDigitWidth.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.viewlib.ViewLibResources;

import java.text.Bidi;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SimpleTextView extends View {

    private static final String TAG = "RollingTextView";
    /**
     * Filled by relayoutText; top is negative, so -top is the distance from the top of the line to
     * the baseline.
     */
    Paint.FontMetrics mFontMetrics;
    protected TextPaint mPaint;
    /**
     * Set in onMeasure; shifts the line down to centre it within an exact height.
     */
    protected int mVerticalOffset;
    /**
     * Plain text returned by getText; a subclass may lay out other text instead.
     */
    private String mText;
    @Nullable
    private int[] mGradientColors;
    @Nullable
    private float[] mGradientPositions;
    @NonNull
    private List<TextRecord> mTextRecords;
    /**
     * The string mTextRecords were built from; isLayoutValid compares against it.
     */
    @NonNull
    private String mLayoutText;
    /**
     * Widest of the ten digit glyphs at the current size and style.
     */
    private float mDigitWidth;

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFontMetrics = new Paint.FontMetrics();
        mTextRecords = Collections.emptyList();
        mLayoutText = "";
        mDigitWidth = 0.0f;
        // mTextRecords and mFontMetrics must exist before this call because it ends in
        // relayoutText.
        initFromAttributes(attrs, defStyleAttr, 0);
    }

    public SimpleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mFontMetrics = new Paint.FontMetrics();
        mTextRecords = Collections.emptyList();
        mLayoutText = "";
        mDigitWidth = 0.0f;
        initFromAttributes(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Empty ranges are dropped. A non-digit range that directly follows a non-digit record is
     * merged into it and remeasured as one span, so "ab" followed by "c" becomes "abc". Digits
     * never merge, and with fixed digit width a digit's advance is mDigitWidth while textWidth
     * stays its own glyph width.
     */
    private void addRecord(@NonNull String text, int start, int end, boolean digit, @NonNull List<TextRecord> textRecordList) {
        if (start >= end) {
            return;
        }
        if (!digit && !textRecordList.isEmpty()) {
            int size = textRecordList.size() - 1;
            TextRecord last = textRecordList.get(size);
            if (!last.digit && last.endIndex == start) {
                float mergedWidth = mPaint.measureText(text, last.startIndex, end);
                textRecordList.set(size, new TextRecord(last.startIndex, end, false, mergedWidth, mergedWidth));
                return;
            }
        }

        float textWidth = mPaint.measureText(text, start, end);

        float advanceWidth = textWidth;
        if (digit) {
            advanceWidth = textWidth;
            if (useFixedDigitWidth()) {
                advanceWidth = mDigitWidth;
            }
        }

        textRecordList.add(new TextRecord(start, end, digit, textWidth, advanceWidth));
    }

    /**
     * Each digit becomes a one-char record and the text between digits becomes non-digit records,
     * so "ab12c" yields "ab", "1", "2", "c".
     */
    private void splitByDigits(@NonNull String text, int start, int end, @NonNull List<TextRecord> textRecordList) {
        int runStart = start;
        while (start < end) {
            if (isDigit(text.charAt(start))) {
                addRecord(text, runStart, start, false, textRecordList);
                int digitEnd = start + 1;
                addRecord(text, start, digitEnd, true, textRecordList);
                runStart = digitEnd;
            }
            ++start;
        }
        addRecord(text, runStart, end, false, textRecordList);
    }

    /**
     * Each word-break segment is fed to splitByDigits, and because addRecord merges adjacent
     * non-digit ranges, segments join again except where digits interrupt; when next returns -1
     * (BreakIterator.DONE) the records are put into display order.
     */
    @NonNull
    private List<TextRecord> buildTextRecords(@NonNull String text) {
        if (text.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<TextRecord> recordsList = new ArrayList<TextRecord>();
        BreakIterator breakIterator = BreakIterator.getWordInstance(Locale.getDefault());
        breakIterator.setText(text);
        int first = breakIterator.first();
        do {
            int next = breakIterator.next();
            if (next == -1) {
                return applyBidiOrder(text, recordsList);
            }
            splitByDigits(text, first, next, recordsList);
            first = next;
        } while (true);
    }

    @NonNull
    private List<TextRecord> applyBidiOrder(@NonNull String charSequence, @NonNull List<TextRecord> textRecordList) {
        if (textRecordList.isEmpty()) {
            return Collections.emptyList();
        }

        // -2 is Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT: the paragraph direction comes from the first
        // strong character, and is left to right if there is none.
        Bidi bidi = new Bidi(charSequence, -2);
        List<TextRecord> resultList = new ArrayList<TextRecord>(textRecordList.size());
        int runCount = bidi.getRunCount();

        byte[] runLevels = new byte[runCount];
        Integer[] visualRuns = new Integer[runCount];
        for (int j = 0; j < runCount; ++j) {
            runLevels[j] = (byte) bidi.getRunLevel(j);
            visualRuns[j] = j;
        }
        // Permutes visualRuns into display order according to the run levels.
        Bidi.reorderVisually(runLevels, 0, visualRuns, 0, runCount);

        for (int k = 0; k < runCount; ++k) {
            int run = visualRuns[k];
            int runStart = bidi.getRunStart(run);
            int runLimit = bidi.getRunLimit(run);
            ArrayList<TextRecord> runRecords = new ArrayList<>();

            // Records are clipped to this run and rebuilt, so one that crosses run edges splits; a
            // digit keeps its flag only if the clipped piece is one char.
            for (TextRecord textRecord : textRecordList) {
                int recordStart = Math.max(textRecord.startIndex, runStart);
                int recordEnd = Math.min(textRecord.endIndex, runLimit);
                if (recordStart < recordEnd) {
                    boolean digit = textRecord.digit && recordEnd - recordStart == 1;
                    addRecord(charSequence, recordStart, recordEnd, digit, runRecords);
                }
            }

            // An odd level is right-to-left, so the run's records are reversed to place them right
            // to left.
            if ((bidi.getRunLevel(run) & 1) != 0) {
                Collections.reverse(runRecords);
            }
            resultList.addAll(runRecords);
        }

        // Offsets accumulate advances: advances 10, 12 and 12 give offsets 0, 10 and 22.
        float offsetX = 0.0f;

        for (TextRecord record : resultList) {
            record.offsetX = offsetX;
            offsetX += record.advanceWidth;
        }

        return resultList;
    }

    /**
     * Defaults are 15 px, style 0 and color 0. If reading the attributes throws, text becomes ""
     * while values already read are kept, and the finally recycles the TypedArray either way.
     */
    private void initFromAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        String text;
        Resources resources;
        float textSize = 15.0f;
        int color = 0;
        int textStyle = defStyleAttr;
        TypedArray obtainStyledAttributes = null;
        try {
            obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, ViewLibResources.styleable.RollingTextViewAttrs, defStyleAttr, defStyleRes);
            textSize = obtainStyledAttributes.getDimensionPixelSize(ViewLibResources.styleable.rolling_text_view_textSize, 15);
            textStyle = obtainStyledAttributes.getInt(ViewLibResources.styleable.rolling_text_view_textStyle1, 0);
            color = obtainStyledAttributes.getColor(ViewLibResources.styleable.rolling_text_view_textColor, 0);
            text = obtainStyledAttributes.getString(ViewLibResources.styleable.rolling_text_view_text);
        } catch (Throwable th) {
            th.getMessage();
            text = "";
        } finally {
            if (obtainStyledAttributes != null) {
                obtainStyledAttributes.recycle();
            }
        }
        resources = getResources();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        mPaint = new TextPaint(1);
        mPaint.density = resources.getDisplayMetrics().density;
        applyStyle(mPaint, textStyle);
        if (text == null) {
            text = "";
        }
        mText = text;
        mPaint.setColor(color);
        mPaint.setTextSize(textSize);
        // Digit width and records depend on size and style, so they are computed only after the
        // paint is configured.
        measureDigitWidth();
        relayoutText();
    }

    /**
     * Sum of advances rounded up, plus horizontal padding: advances 10, 12 and 12.5 give 35 plus
     * padding.
     */
    private int getTextLayoutWidth() {
        float width = 0.0f;
        for (TextRecord textRecord : mTextRecords) {
            width += textRecord.advanceWidth;
        }
        return (int) Math.ceil(width) + (getPaddingLeft() + getPaddingRight());
    }

    private void measureDigitWidth() {
        mDigitWidth = 0.0f;
        // 48 through 57 are the char codes of '0' through '9'.
        char i = 48;
        while (i <= 57) {
            mDigitWidth = Math.max(mDigitWidth, mPaint.measureText(String.valueOf(i)));
            i++;
        }
    }

    /**
     * The gradient runs diagonally from the top-left corner to (width, height); with no colors the
     * shader is cleared.
     */
    private void updateShader(int width, int height) {
        if (mPaint == null) {
            return;
        }
        LinearGradient linearGradient = mGradientColors == null ? null : new LinearGradient(0.0f, 0.0f, width, height, mGradientColors, mGradientPositions, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
    }

    /**
     * The width is measured from the old records before rebuilding, so the return value tells
     * refreshLayout whether the layout width changed.
     */
    private boolean relayoutText() {
        int textLayoutWidth = getTextLayoutWidth();
        String textInternal = getTextInternal();
        if (textInternal == null) {
            textInternal = "";
        }

        mPaint.getFontMetrics(mFontMetrics);
        mTextRecords = buildTextRecords(textInternal);
        mLayoutText = textInternal;
        return textLayoutWidth != getTextLayoutWidth();
    }

    protected void drawRecord(@NonNull Canvas canvas, @NonNull String text, @NonNull TextRecord textRecord, float baseline) {
        canvas.drawText(text, textRecord.startIndex, textRecord.endIndex, getRecordX(textRecord), baseline, mPaint);
    }

    /**
     * offsetX plus half the slack between advance and glyph width centres a fixed-width digit in
     * its slot; for other records the slack is 0.
     */
    protected float getRecordX(@NonNull TextRecord textRecord) {
        return getPaddingLeft() + textRecord.offsetX + ((textRecord.advanceWidth - textRecord.textWidth) / 2.0f);
    }

    /**
     * Uses the same baseline as onDraw, truncated to an int.
     */
    @Override
    public int getBaseline() {
        return ((int) (0.0f - mFontMetrics.top)) + getPaddingTop() + mVerticalOffset;
    }

    public String getText() {
        return mText;
    }

    protected String getTextInternal() {
        return mText;
    }

    @NonNull
    protected List<TextRecord> getTextRecords() {
        return mTextRecords;
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    /**
     * Only ASCII '0' to '9' count; digits of other scripts are treated as ordinary text.
     */
    protected boolean isDigit(char c) {
        return c <= '9' && c >= '0';
    }

    /**
     * Prevents drawing with records built from another string or with indexes outside it, which
     * would make drawText throw.
     */
    protected boolean isLayoutValid(@NonNull String text) {
        if (!mLayoutText.equals(text)) {
            return false;
        }
        for (TextRecord textRecord : mTextRecords) {
            if (textRecord.startIndex < 0 || textRecord.endIndex > text.length() || textRecord.startIndex >= textRecord.endIndex) {
                return false;
            }
        }
        return true;
    }

    /**
     * A paint color still at 0 is replaced by the first color, because the paint's alpha also
     * applies to shader drawing. Without a size yet, the shader is built at the next onMeasure.
     */
    public void applyGradient(int[] colors, float[] positions) {
        mGradientColors = colors;
        if (mPaint.getColor() == 0 && colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
        mGradientPositions = positions;
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            updateShader(width, height);
            invalidate();
        }
    }

    /**
     * Style bits the typeface does not render are simulated: bold (1) by fake bold and italic (2)
     * by a -0.25 skew. A style of 0 or less clears the typeface and both effects.
     */
    public void applyStyle(Paint paint, int textStyle) {
        if (textStyle <= 0) {
            paint.setTypeface(null);
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0f);
            return;
        }

        Typeface defaultFromStyle = Typeface.defaultFromStyle(textStyle);
        paint.setTypeface(defaultFromStyle);
        int style = textStyle & (~(defaultFromStyle != null ? defaultFromStyle.getStyle() : 0));
        paint.setFakeBoldText((style & 1) != 0);
        float skewX = 0.0f;
        if ((style & 2) != 0) {
            skewX = -0.25f;
        }
        paint.setTextSkewX(skewX);
    }

    /**
     * Always invalidates, but requests a layout only when forced or when the width changed.
     */
    protected void refreshLayout(boolean forceLayout) {
        boolean relayoutText = relayoutText();
        if (forceLayout || relayoutText) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String textInternal = getTextInternal();
        if (textInternal == null) {
            return;
        }
        float baseline = getPaddingTop() + (-mFontMetrics.top) + mVerticalOffset;
        if (!isLayoutValid(textInternal)) {
            return;
        }
        for (TextRecord record : mTextRecords) {
            drawRecord(canvas, textInternal, record, baseline);
        }
    }

    /**
     * widthMeasureSpec is not read, so the width is always the text width plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int textLayoutWidth = getTextLayoutWidth();
        int ceil = (int) Math.ceil(mFontMetrics.bottom - mFontMetrics.top);
        // An exact height centres the line, for example size 60 and line height 40 give offset 10,
        // which onDraw adds below the top padding.
        if (mode == MeasureSpec.EXACTLY) {
            mVerticalOffset = (size - ceil) / 2;
        } else {
            // Any other mode uses padding plus line height, without comparing it to size.
            size = getPaddingTop() + ceil + getPaddingBottom();
            mVerticalOffset = 0;
        }
        // The gradient is sized to the measured dimensions.
        updateShader(textLayoutWidth, size);
        setMeasuredDimension(textLayoutWidth, size);
    }

    /**
     * Subclasses return true to give every digit the widest digit's width.
     */
    protected boolean useFixedDigitWidth() {
        return false;
    }

    public void setStyle(int style) {
        applyStyle(mPaint, style);
        measureDigitWidth();
        relayoutText();
        requestLayout();
        invalidate();
    }

    /**
     * Records are rebuilt from getTextInternal, which a subclass may point at other text than the
     * one stored here.
     */
    public void setText(String text) {
        mText = text;
        relayoutText();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        mGradientColors = null;
        mGradientPositions = null;
        mPaint.setShader(null);
        invalidate();
    }

    /**
     * A single color is drawn solid; otherwise the colors become a gradient with null positions,
     * which spreads them evenly.
     */
    public void setTextColors(int... colors) {
        if (colors.length == 1) {
            setTextColor(colors[0]);
            return;
        }
        applyGradient(colors, null);
    }

    /**
     * An unchanged size returns early, so no relayout happens.
     */
    public void setTextSize(float size) {
        if (mPaint.getTextSize() == size) {
            return;
        }
        mPaint.setTextSize(size);
        measureDigitWidth();
        relayoutText();
        requestLayout();
        invalidate();
    }

    /**
     * One drawable piece: [startIndex, endIndex) in the layout text, a digit flag, the glyph
     * width, the space it takes, and its x offset.
     */
    protected static class TextRecord {
        final int startIndex;
        final int endIndex;
        final boolean digit;
        final float textWidth;
        final float advanceWidth;
        /**
         * Assigned by applyBidiOrder as the sum of the advances of the records before it in
         * display order.
         */
        float offsetX;

        TextRecord(int startIndex, int endIndex, boolean digit, float textWidth, float advanceWidth) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.digit = digit;
            this.textWidth = textWidth;
            this.advanceWidth = advanceWidth;
        }
    }
}
