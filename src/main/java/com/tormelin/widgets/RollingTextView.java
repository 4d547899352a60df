/*
 * Animates a change between two texts as rolling digits. setRollingText lines up the first run of
 * digits in the old and new strings, padding with zeros around a decimal point, and stores the
 * aligned pair in a RollingTextState. While that state exists, the getTextInternal override makes
 * SimpleTextView lay out the aligned start string. startRolling drives a linear ValueAnimator from
 * 0 to 1, and each value reaches onDraw through setProgress, where every changed digit scrolls
 * toward its target inside a one-line clip. At progress 1 the listener is called, the state is
 * dropped and the view falls back to the plain end text; startRolling returns false if
 * setRollingText prepared no state.
 */
package com.tormelin.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.AdapterUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Objects;

public class RollingTextView extends SimpleTextView {

    /**
     * Values for mScrollDirection: FORWARD moves the old digit up with the new one entering from
     * below, BACKWARD moves it down with the new one entering from above, and NONE rolls
     * decreasing digits like FORWARD and increasing ones like BACKWARD.
     */
    public static final int SCROLL_BACKWARD = -1;
    public static final int SCROLL_FORWARD = 1;
    public static final int SCROLL_NONE = 0;
    private static final String TAG = "RollingTextView";
    /**
     * Base of the automatic roll length in milliseconds, used when mDuration is not positive;
     * setRollingText adds 100 ms per unit of the largest digit change.
     */
    private static final int BASE_DURATION = 1000;
    private static final char ZERO_DIGIT = '0';
    private static final char SPACE_CHAR = ' ';
    private static final char DECIMAL_POINT = '.';
    /**
     * Glyph table indexed by digit value; drawDigit draws one char of it at a time.
     */
    private final char[] DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };
    /**
     * Set only between setRollingText and the end or reset of a roll; while it is set, layout and
     * drawing use its aligned start text instead of the plain text.
     */
    private RollingTextState mState;
    /**
     * Animator fraction from 0 to 1; reaching exactly 1.0 in setProgress ends the roll.
     */
    private float mProgress = 0.f;
    private OnScrollEndListener mScrollEndListener;
    private ValueAnimator mAnimator;
    /**
     * Fixed roll length in milliseconds from setDuration; zero or negative means the length is
     * derived from the largest digit change.
     */
    private int mDuration;
    /**
     * One of the SCROLL_ constants; the constructor starts it at SCROLL_BACKWARD.
     */
    private int mScrollDirection;
    private final int mDigitOffset = 1;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScrollBackward();
    }

    /**
     * Builds a pattern of intValue zeros, then a point and decValue zeros when decValue is
     * positive, so (3, 2) gives "000.00": at least three integer digits and exactly two fraction
     * digits.
     */
    @NonNull
    private static DecimalFormat createDecimalFormat(int intValue, int decValue) {
        StringBuilder patter = new StringBuilder();
        for (int i = 0; i < intValue; ++i) {
            patter.append('0');
        }

        if (decValue > 0) {
            patter.append(".");
            for (int i = 0; i < decValue; ++i) {
                patter.append('0');
            }
        }
        return new DecimalFormat(patter.toString());
    }

    /**
     * Without a format, the value falls back to String.valueOf.
     */
    private static String formatValue(DecimalFormat decimalFormat, float value) {
        if (null == decimalFormat) {
            return String.valueOf(value);
        }
        return decimalFormat.format(value);
    }

    /**
     * The formatted number is substituted into formatPattern by String.format, so the pattern
     * needs a %s; a null or empty pattern returns the number alone.
     */
    private static String formatWithPattern(String formatPattern,
                                            DecimalFormat decimalFormat, float value) {
        String formatText = formatValue(decimalFormat, value);
        if (TextUtils.isEmpty(formatPattern)) {
            return formatText;
        }
        return String.format(formatPattern, formatText);
    }

    /**
     * The listener runs first and the state is dropped afterwards, which relays out the plain end
     * text stored by setRollingText.
     */
    private void onAnimationFinished() {
        notifyScrollEnd();
        resetRolling();
    }

    /**
     * Called for each animator frame; only a value exactly equal to 1.0f finishes the roll.
     */
    private void setProgress(float progress) {
        mProgress = progress;
        invalidate();
        if (mProgress == 1.0f) {
            onAnimationFinished();
        }
    }

    private void resetRolling() {
        resetAndRefresh(false);
    }

    /**
     * Clearing mState makes getTextInternal return the plain text again, so refreshLayout rebuilds
     * the records from it; forceLayout requests a layout even when the width is unchanged.
     */
    private void resetAndRefresh(boolean forceLayout) {
        mState = null;
        refreshLayout(forceLayout);
    }

    /**
     * Any earlier animator is cancelled first so that only one animator updates mProgress; the
     * duration comes from mState, so this is reached only through startRolling after its null
     * check.
     */
    private void startRollingAnimation() {
        cancelRunningAnimator();
        mAnimator = ValueAnimator.ofFloat(0.f, 1.0f);
        // The update callback fetches the view through this reference and skips the frame when the
        // reference has been cleared.
        WeakReference weakReference = new WeakReference(this);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                RollingTextView rollingTextView = (RollingTextView) weakReference.get();
                if (rollingTextView == null) {
                    return;
                }
                updateProgress(rollingTextView, (Float) valueAnimator.getAnimatedValue());
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(RollingTextState.getDuration(mState));
        mAnimator.start();
    }

    private void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    static void updateProgress(RollingTextView rollingTextView, float progressValue) {
        rollingTextView.setProgress(progressValue);
    }

    static void cancelAnimatorFor(RollingTextView rollingTextView, Animator animator) {
        rollingTextView.cancelAnimator(animator);
    }

    // Returns {first digit index, decimal point index, last digit index (or a decimal point right after it)}.
    private int[] findDigitBounds(String text) {
        // Each pass advances a forward scan at i and a backward scan at length-1-i, so one loop
        // finds both ends; "$1,234.50 USD" gives first digit 1, point 6, last digit 8, returned as
        // {1, 6, 8}.
        int digitStart = -1;
        int digitEnd = -1;
        int decimalPointIndex = -1;
        int length = text.length();

        for (int i = 0; i < length; ++i) {
            char currentChar = text.charAt(i);
            boolean isFirstDigitOrSymbol = (digitStart == -1);

            if (isFirstDigitOrSymbol && isDigit(currentChar)) {
                digitStart = i;
            }

            // A point counts only once a digit has been seen, so a '.' before the first digit is
            // ignored; the first later point wins.
            isFirstDigitOrSymbol = (digitStart != -1);
            if (isFirstDigitOrSymbol && decimalPointIndex == -1 && currentChar == DECIMAL_POINT) {
                decimalPointIndex = i;
            }

            currentChar = text.charAt(length - 1 - i);
            isFirstDigitOrSymbol = (digitEnd == -1);

            if (isFirstDigitOrSymbol && isDigit(currentChar)) {
                digitEnd = length - 1 - i;
            }
        }

        int decimalDigitIndex = -1;
        // A point directly after the last digit, as in "12.", is pulled into the rolled range.
        if (decimalPointIndex != -1 && digitEnd != -1 && decimalPointIndex == digitEnd + 1) {
            decimalDigitIndex = decimalPointIndex;
        } else {
            decimalDigitIndex = digitEnd;
        }

        return new int[]{digitStart, decimalPointIndex, decimalDigitIndex};
    }

    private void notifyScrollEnd() {
        OnScrollEndListener listener = mScrollEndListener;
        if (listener != null) {
            listener.onScrollEnd();
        }
    }

    /**
     * The field is cleared at once; the cancel runs directly when AdapterUtils.isMainThread() is
     * true and is otherwise posted to the view's queue.
     */
    @MainThread
    private void cancelRunningAnimator() {
        ValueAnimator valueAnimator = mAnimator;
        mAnimator = null;
        if (valueAnimator != null) {
            if (AdapterUtils.isMainThread()) {
                cancelAnimator(valueAnimator);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cancelAnimatorFor(RollingTextView.this, valueAnimator);
                    }
                });
            }
        }
    }

    /**
     * Pads with '0' up to length, at the end when tail is true or at the front otherwise, so "5"
     * to length 3 becomes "500" or "005"; a builder already that long is left alone.
     */
    private void padDigits(StringBuilder digits, int length, boolean tail) {
        if (null != digits) {
            int currentLength = digits.length();
            if (currentLength < length) {
                int padLength = length - currentLength;
                for (int i = 0; i < padLength; ++i) {
                    if (tail) {
                        digits.append(ZERO_DIGIT);
                    } else {
                        digits.insert(0, ZERO_DIGIT);
                    }
                }
            }
        }
    }

    /**
     * Values outside 0..9, such as the neighbour below 0 or above 9, draw nothing.
     */
    private void drawDigit(Canvas canvas, int digit, float x, float baseline) {
        if (digit >= 0 && digit < DIGITS.length) {
            canvas.drawText(DIGITS, digit, 1, x, baseline, mPaint);
        }
    }

    // Draws the current digit shifted by the scroll progress and, while between steps, the neighbouring digit.
    private void drawDigitTransition(@NonNull Canvas canvas, char top, char bottom, float x, float baseline, int lineHeight) {
        int offsetY = 1;
        int delta = bottom - top;
        int startDirection;
        int endDirection;
        // startDirection 1 marks a decreasing digit and decides whether the neighbour drawn is
        // value-1 or value+1.
        if (delta < 0) {
            startDirection = 1;
        } else {
            startDirection = 0;
        }

        // endDirection 1 moves the glyphs up with the neighbour below, and 0 moves them down with
        // the neighbour above.
        if (mScrollDirection == SCROLL_FORWARD) {
            endDirection = 1;
        } else if (mScrollDirection == SCROLL_BACKWARD) {
            endDirection = 0;
        } else {
            endDirection = startDirection;
        }

        // Every digit advances progress*step places, capped at its own |delta|, so all digits
        // scroll at the same speed and smaller changes stop early; with step 5, delta 2 and
        // progress 0.3, ratio is 1.5/2 = 0.75.
        float ratio = mProgress * (float) RollingTextState.getStep(mState);
        ratio = Math.min(1.0f, (ratio / (float) Math.abs(delta)));
        // scrolled is how many pixels have been scrolled in total, and offsetInLine is the part
        // within the current digit, 0 when resting exactly on one.
        int scrolled = (int) (ratio * (float) Math.abs(delta * lineHeight));
        // Continuing the example with lineHeight 40: scrolled is 60, passingDigit is top+1 and
        // offsetInLine is 20.
        char passingDigit = (char) (top + (int) ((float) delta * ratio));
        int offsetInLine = scrolled % lineHeight;
        if (endDirection != 0) {
            offsetY = -1;
        }
        offsetY *= offsetInLine;

        int value = passingDigit - DIGITS[0];
        drawDigit(canvas, value, x, baseline + (float) offsetY);
        // At offsetInLine 0 only the resting digit is visible, so no neighbour is drawn.
        if (offsetInLine > 0) {
            int nextValue = value + (startDirection != 0 ? -1 : 1);
            if (nextValue >= 0 && nextValue < DIGITS.length) {
                // The neighbour sits one line below when scrolling up or above when scrolling
                // down, shifted by the same offset; the clip in onDraw hides whatever leaves the
                // line.
                drawDigit(canvas, nextValue, x, baseline + (float) ((endDirection != 0 ? lineHeight : -lineHeight) + offsetY));
            }
        }
    }

    public void setScrollForward() {
        mScrollDirection = SCROLL_FORWARD;
    }

    /**
     * Only the first run of digits in each text (from first to last digit) rolls, while the text
     * before and after it is taken from startText for both.
     */
    public void setRollingText(String startText, String endText) {
        // A null start becomes empty, which then has no digits and takes the plain-text path
        // below.
        if (startText == null)
            startText = "";
        // State is cleared before any early return so that getTextInternal yields the plain text
        // those paths store; super.setText is used because it leaves mState alone, unlike the
        // override.
        mState = null;
        mProgress = 0.f;
        cancelRunningAnimator();

        // An empty end text, identical texts, or a side without digits just shows endText with no
        // roll state, so startRolling will return false.
        if (TextUtils.isEmpty(endText)) {
            super.setText(startText);
            return;
        }
        if (startText.equals(endText)) {
            super.setText(endText);
            return;
        }

        int[] startBounds = findDigitBounds(startText);
        int startDigitFirst = startBounds[0];
        int startDigitLast = startBounds[2];
        int startPoint = startBounds[1];
        int[] endBounds = findDigitBounds(endText);
        int endDigitFirst = endBounds[0];
        int endDigitLast = endBounds[2];
        int endPoint = endBounds[1];

        if (startDigitFirst == -1 && startDigitLast == -1) {
            super.setText(endText);
            return;
        }
        if (endDigitFirst == -1 && endDigitLast == -1) {
            super.setText(endText);
            return;
        }

        // Both rolled strings share this prefix and suffix and number length, so every index in
        // rollStart matches the same index in rollEnd, which onDraw relies on.
        String prefix = (startDigitFirst == -1) ? "" : startText.substring(0, startDigitFirst);
        String suffix = (startDigitLast == -1) ? "" : startText.substring(startDigitLast + 1);

        StringBuilder startNumber = new StringBuilder(startText.substring(startDigitFirst, startDigitLast + 1));
        StringBuilder endNumber = new StringBuilder(endText.substring(endDigitFirst, endDigitLast + 1));
        int length = Math.max(startNumber.length(), endNumber.length());

        // With a point on either side, both numbers get one, the shorter integer part gets leading
        // zeros, and the fraction tails are padded: "9.5" and "10.25" become "09.50" and "10.25".
        if (endPoint != -1 || startPoint != -1) {
            if (startPoint == -1) {
                startNumber.append(DECIMAL_POINT);
            }
            if (endPoint == -1) {
                endNumber.append(DECIMAL_POINT);
            }

            int diff = startNumber.indexOf(String.valueOf(DECIMAL_POINT)) - endNumber.indexOf(String.valueOf(DECIMAL_POINT));
            int absDiff = Math.abs(diff);
            int i = 0;
            while (i < absDiff) {
                if (diff < 0) {
                    startNumber.insert(0, ZERO_DIGIT);
                } else {
                    endNumber.insert(0, ZERO_DIGIT);
                }
                i++;
            }
            length = Math.max(startNumber.length(), endNumber.length());
            padDigits(startNumber, length, true);
            padDigits(endNumber, length, true);
        } else {
            // Integers are right-aligned: "99" and "100" become "099" and "100".
            padDigits(startNumber, length, false);
            padDigits(endNumber, length, false);
        }

        // Step is the largest change at any aligned digit position, at least 1, with non-digit
        // positions such as the point skipped; for "09.50" to "10.25" the 9-to-0 position gives 9.
        int maxDigitDiff = 1;
        for (int i = 0; i < length; i++) {
            char ch1 = startNumber.charAt(i);
            char ch2 = endNumber.charAt(i);
            if (isDigit(ch1) && isDigit(ch2)) {
                maxDigitDiff = Math.max(maxDigitDiff, Math.abs(ch2 - ch1));
            }
        }

        String rollStart = prefix + startNumber + suffix;
        String rollEnd = prefix + endNumber + suffix;
        mState = new RollingTextState();
        RollingTextState.setStep(mState, maxDigitDiff);
        // The start text is what gets laid out and drawn while rolling.
        mState.startText = rollStart;
        RollingTextState.setEndText(mState, rollEnd);
        // Without a fixed duration this gives 1000 + 100*step ms, for example 1900 for step 9.
        int duration = mDuration;
        if (duration <= 0) {
            duration = BASE_DURATION + (maxDigitDiff * 100);
        }
        RollingTextState.setDuration(mState, duration);

        // endText becomes the plain text returned by getText, but because mState is set, the
        // relayout inside builds the records from rollStart; endText is laid out only once the
        // state is dropped.
        super.setText(endText);
    }

    /**
     * With isRolling false, this jumps straight to the end text with a forced layout instead of
     * animating; it returns false when no roll was prepared.
     */
    @MainThread
    public boolean startRolling(boolean isRolling) {
        if (mState != null) {
            if (isRolling) {
                startRollingAnimation();
            } else {
                resetAndRefresh(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Calls the listener immediately without touching the roll state.
     */
    public void notifyScrollListener() {
        OnScrollEndListener scrollEndListener = mScrollEndListener;
        if (scrollEndListener != null) {
            scrollEndListener.onScrollEnd();
        }
    }

    /**
     * While a roll is prepared, SimpleTextView measures and lays out the aligned start text.
     */
    @Override
    protected String getTextInternal() {
        RollingTextState rollingTextState = mState;
        if (null == rollingTextState)
            return super.getTextInternal();
        return rollingTextState.startText;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        RollingTextState rollingTextState = mState;
        if (rollingTextState == null) {
            super.onDraw(canvas);
            return;
        }

        String startText = rollingTextState.startText;
        String endText = RollingTextState.getEndText(mState) != null ? RollingTextState.getEndText(mState) : "";

        if (TextUtils.isEmpty(endText)) {
            super.onDraw(canvas);
            return;
        }

        // The frame is skipped if the records were built from a different string.
        if (!isLayoutValid(startText))
            return;

        float paddingTop = getPaddingTop();
        Paint.FontMetrics fontMetrics = mFontMetrics;
        // This is the same baseline as SimpleTextView.onDraw; the clip below is exactly one line
        // tall from the top of the text, so scrolled glyphs are cut at the line edges.
        float baseline = paddingTop - fontMetrics.top + mVerticalOffset;
        int lineHeight = Math.max(1, (int) Math.ceil(fontMetrics.bottom - fontMetrics.top));
        float clipTop = getPaddingTop() + mVerticalOffset;

        canvas.save();
        try {
            canvas.clipRect(0.0f, clipTop, getWidth(), clipTop + lineHeight);
            // Digit records are one char long, so record.startIndex indexes that digit in both
            // rolled strings.
            for (TextRecord record : getTextRecords()) {
                if (!record.digit) {
                    drawRecord(canvas, startText, record, baseline);
                    continue;
                }

                char startChar = startText.charAt(record.startIndex);
                char endChar = record.startIndex < endText.length() ? endText.charAt(record.startIndex) : SPACE_CHAR;
                // Only digits whose target differs and is itself a digit roll; every other record
                // is drawn from the start text unchanged.
                if (startChar != endChar && isDigit(endChar)) {
                    float startX = getRecordX(record);
                    drawDigitTransition(canvas, startChar, endChar, startX, baseline, lineHeight);
                    continue;
                }

                drawRecord(canvas, startText, record, baseline);
            }
        } catch (Throwable th) {
            Objects.toString(this.mState);
        } finally {
            canvas.restore();
        }
    }

    /**
     * Every digit takes the width of the widest digit, so records keep their positions while
     * digits change and each glyph is centred in its slot.
     */
    @Override
    protected boolean useFixedDigitWidth() {
        return true;
    }

    /**
     * Takes effect at the next setRollingText, where it is copied into the state; zero or less
     * restores the automatic length.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * The listener fires when a roll reaches progress 1 and whenever notifyScrollListener is
     * called.
     */
    public void setScrollEndCallBack(OnScrollEndListener listener) {
        mScrollEndListener = listener;
    }

    /**
     * Setting plain text drops any prepared or running roll.
     */
    @Override
    public void setText(String text) {
        mState = null;
        cancelRunningAnimator();
        super.setText(text);
    }

    public void setScrollNone() {
        mScrollDirection = SCROLL_NONE;
    }

    public void setScrollBackward() {
        mScrollDirection = SCROLL_BACKWARD;
    }

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    /**
     * Holds one roll: the start text, end text, largest digit change (step) and duration.
     */
    static class RollingTextState {
        private int duration;
        private String endText;
        /**
         * Only a default; setRollingText overwrites it with the computed step, which is at least
         * 1.
         */
        private int step = 10;
        /**
         * Written directly by setRollingText and read by getTextInternal and onDraw.
         */
        public String startText;

        static String getEndText(RollingTextState rollingTextState) {
            return rollingTextState.endText;
        }

        static int getDuration(RollingTextState rollingTextState) {
            return rollingTextState.duration;
        }

        static int getStep(RollingTextState rollingTextState) {
            return rollingTextState.step;
        }

        static void setEndText(RollingTextState rollingTextState, String endText) {
            rollingTextState.endText = endText;
        }

        static void setDuration(RollingTextState rollingTextState, int duration) {
            rollingTextState.duration = duration;
        }

        static void setStep(RollingTextState rollingTextState, int step) {
            rollingTextState.step = step;
        }
    }
}
