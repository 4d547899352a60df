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

/**
 * A text view that, after setRollingText and startRolling, animates each changed digit rolling
 * from its old value to its new one, then falls back to drawing the final text.
 */
public class RollingTextView extends SimpleTextView {

    public static final int SCROLL_BACKWARD = -1;
    public static final int SCROLL_FORWARD = 1;
    public static final int SCROLL_NONE = 0;
    private static final String TAG = "RollingTextView";
    private static final int BASE_DURATION = 1000;
    private static final char ZERO_DIGIT = '0';
    private static final char SPACE_CHAR = ' ';
    private static final char DECIMAL_POINT = '.';
    private final char[] DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };
    private RollingTextState mState;
    private float mProgress = 0.f;
    private OnScrollEndListener mScrollEndListener;
    private ValueAnimator mAnimator;
    private int mDuration;
    private int mScrollDirection;
    /**
     * Not read anywhere in this class.
     */
    private final int mDigitOffset = 1;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rolling defaults to the backward direction; setScrollForward or setScrollNone override
        // it.
        setScrollBackward();
    }

    /**
     * Builds a pattern of intValue zeros, then a point and decValue zeros only when decValue is
     * positive; for (2, 1) the pattern is "00.0", so 5.25 comes out with a leading zero and one
     * decimal place.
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
     * With no format the float's own string form is used, e.g. "5.0" rather than "5".
     */
    private static String formatValue(DecimalFormat decimalFormat, float f) {
        if (null == decimalFormat) {
            return String.valueOf(f);
        }
        return decimalFormat.format(f);
    }

    /**
     * formatPattern must hold a string placeholder; an empty pattern returns the formatted number
     * unchanged.
     */
    private static String formatWithPattern(String formatPattern,
                                            DecimalFormat decimalFormat, float f) {
        String formatText = formatValue(decimalFormat, f);
        if (TextUtils.isEmpty(formatPattern)) {
            return formatText;
        }
        return String.format(formatPattern, formatText);
    }

    private void onAnimationFinished() {
        notifyScrollEnd();
        resetRolling();
    }

    /**
     * The animator ends exactly on 1.0, so this equality check is what fires the end callback and
     * drops the rolling state.
     */
    private void setProgress(float f) {
        mProgress = f;
        invalidate();
        if (mProgress == 1.0f) {
            onAnimationFinished();
        }
    }

    private void resetRolling() {
        resetAndRefresh(false);
    }

    /**
     * Clearing mState first makes getTextInternal return the plain text again before the layout is
     * rebuilt from it.
     */
    private void resetAndRefresh(boolean z) {
        mState = null;
        refreshLayout(z);
    }

    /**
     * Any earlier animator is cancelled first so two animators never drive mProgress at once.
     */
    private void startRollingAnimation() {
        cancelRunningAnimator();
        mAnimator = ValueAnimator.ofFloat(0.f, 1.0f);
        // The listener holds the view only weakly, so a running animator does not keep a detached
        // view alive; updates stop once it is collected.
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
        // Relies on mState being set; startRolling only calls this when it is not null.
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
    private int[] findDigitBounds(String str) {
        int digitStart = -1;
        int digitEnd = -1;
        int decimalPointIndex = -1;
        int length = str.length();

        // One pass scans from both ends: i moves forward for the first digit and first point after
        // it, length - 1 - i moves backward for the last digit. For "$12.5%" this yields {1, 3,
        // 4}.
        for (int i = 0; i < length; ++i) {
            char currentChar = str.charAt(i);
            boolean isFirstDigitOrSymbol = (digitStart == -1);

            if (isFirstDigitOrSymbol && isDigit(currentChar)) {
                digitStart = i;
            }

            isFirstDigitOrSymbol = (digitStart != -1);
            if (isFirstDigitOrSymbol && decimalPointIndex == -1 && currentChar == DECIMAL_POINT) {
                decimalPointIndex = i;
            }

            currentChar = str.charAt(length - 1 - i);
            isFirstDigitOrSymbol = (digitEnd == -1);

            if (isFirstDigitOrSymbol && isDigit(currentChar)) {
                digitEnd = length - 1 - i;
            }
        }

        int decimalDigitIndex = -1;
        // A point directly after the last digit, as in "12.", is kept inside the numeric span so
        // both texts keep their point.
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
     * Clears the field at once but defers the cancel itself to the UI thread when called off it,
     * since ValueAnimator must be cancelled on the thread that runs it.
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
     * Pads with '0' up to length, at the end when tail is true (decimal digits) and at the front
     * otherwise (integer digits); longer or equal builders are left as they are.
     */
    private void padDigits(StringBuilder str, int length, boolean tail) {
        if (null != str) {
            int currentLength = str.length();
            if (currentLength < length) {
                int padLength = length - currentLength;
                for (int i = 0; i < padLength; ++i) {
                    if (tail) {
                        str.append(ZERO_DIGIT);
                    } else {
                        str.insert(0, ZERO_DIGIT);
                    }
                }
            }
        }
    }

    private void drawDigit(Canvas canvas, int digit, float index, float baseline) {
        if (digit >= 0 && digit < DIGITS.length) {
            canvas.drawText(DIGITS, digit, 1, index, baseline, mPaint);
        }
    }

    // Draws the current digit shifted by the scroll progress and, while between steps, the neighbouring digit.
    private void drawDigitTransition(@NonNull Canvas canvas, char top, char bottom, float index, float baseline, int inv) {
        // Shows the digit moving from top toward bottom. Progress is scaled by the state's step
        // (the largest digit change), so a change of 2 within a step of 6 ends at a third of the
        // animation and then holds still.
        int mode = 1;
        int lastDirection = bottom - top;
        int startDirection;
        int endDirection;
        if (lastDirection < 0) {
            startDirection = 1;
        } else {
            startDirection = 0;
        }

        if (mScrollDirection == 1) {
            endDirection = 1;
        } else if (mScrollDirection == -1) {
            endDirection = 0;
        } else {
            endDirection = startDirection;
        }

        float ratio = mProgress * (float) RollingTextState.getStep(mState);
        ratio = Math.min(1.0f, (ratio / (float) Math.abs(lastDirection)));
        // inv is the line height in pixels; startIndex is how many pixels have been scrolled in
        // total, and index2 is the part within the current digit, 0 when resting exactly on one.
        int startIndex = (int) (ratio * (float) Math.abs(lastDirection * inv));
        // The digit being passed now, e.g. from '3' to '7' at ratio 0.5 this is '5'.
        char endIndex = (char) (top + (int) ((float) lastDirection * ratio));
        int index2 = startIndex % inv;
        // Forward direction shifts the glyph up (negative offset), backward and matching-sign
        // cases shift it down.
        if (endDirection != 0) {
            mode = -1;
        }
        mode *= index2;

        int value = endIndex - DIGITS[0];
        drawDigit(canvas, value, index, baseline + (float) mode);
        // Between steps the following digit is drawn one line height away so it slides in as the
        // current one slides out; it is skipped past '0' or '9'.
        if (index2 > 0) {
            int nextValue = value + (startDirection != 0 ? -1 : 1);
            if (nextValue >= 0 && nextValue < DIGITS.length) {
                drawDigit(canvas, nextValue, index, baseline + (float) ((endDirection != 0 ? inv : -inv) + mode));
            }
        }
    }

    public void setScrollForward() {
        mScrollDirection = 1;
    }

    /**
     * str is the starting text and str2 the end text; only the first run of digits in each (from
     * first to last digit) rolls, while the text before and after it is taken from str for both.
     */
    public void setRollingText(String str, String str2) {
        if (str == null)
            str = "";
        mState = null;
        mProgress = 0.f;
        cancelRunningAnimator();

        if (TextUtils.isEmpty(str2)) {
            super.setText(str);
            return;
        }
        if (str.equals(str2)) {
            super.setText(str2);
            return;
        }

        int[] numberRange1 = findDigitBounds(str);
        int min = numberRange1[0];
        int n3 = numberRange1[2];
        int pos1 = numberRange1[1];
        int[] numberRange2 = findDigitBounds(str2);
        int min2 = numberRange2[0];
        int pos2 = numberRange2[2];
        int pos3 = numberRange2[1];

        // Texts without any digits are shown directly with no rolling state.
        if (min == -1 && n3 == -1) {
            super.setText(str);
            return;
        }
        if (min2 == -1 && pos2 == -1) {
            super.setText(str2);
            return;
        }

        String str3 = (min == -1) ? "" : str.substring(0, min);
        String str4 = (n3 == -1) ? "" : str.substring(n3 + 1);

        StringBuilder str1Num = new StringBuilder(str.substring(min, n3 + 1));
        StringBuilder str2Num = new StringBuilder(str2.substring(min2, pos2 + 1));
        int length = Math.max(str1Num.length(), str2Num.length());

        // When either side has a decimal point, both get one, integer parts are front-padded so
        // the points line up, and the decimals are tail-padded; e.g. "9.5" and "10.25" become
        // "09.50" and "10.25".
        if (pos3 != -1 || pos1 != -1) {
            if (pos1 == -1) {
                str1Num.append(DECIMAL_POINT);
            }
            if (pos3 == -1) {
                str2Num.append(DECIMAL_POINT);
            }

            int diff = str1Num.indexOf(String.valueOf(DECIMAL_POINT)) - str2Num.indexOf(String.valueOf(DECIMAL_POINT));
            int absDiff = Math.abs(diff);
            int i = 0;
            while (i < absDiff) {
                if (diff < 0) {
                    str1Num.insert(0, ZERO_DIGIT);
                } else {
                    str2Num.insert(0, ZERO_DIGIT);
                }
                i++;
            }
            length = Math.max(str1Num.length(), str2Num.length());
            padDigits(str1Num, length, true);
            padDigits(str2Num, length, true);
        } else {
            // Integer-only numbers are right-aligned by front padding, so "9" against "120"
            // compares as "009".
            padDigits(str1Num, length, false);
            padDigits(str2Num, length, false);
        }

        // Starts at 1 so the step never divides by zero in drawDigitTransition.
        int maxDigitDiff = 1;
        for (int i = 0; i < length; i++) {
            char ch1 = str1Num.charAt(i);
            char ch2 = str2Num.charAt(i);
            if (isDigit(ch1) && isDigit(ch2)) {
                maxDigitDiff = Math.max(maxDigitDiff, Math.abs(ch2 - ch1));
            }
        }

        String text1 = str3 + str1Num + str4;
        String text2 = str3 + str2Num + str4;
        mState = new RollingTextState();
        RollingTextState.setStep(mState, maxDigitDiff);
        // toText holds the start text and is what gets laid out and drawn; the setter named
        // setToText stores the end text read back by getToText.
        mState.toText = text1;
        RollingTextState.setToText(mState, text2);
        int duration = mDuration;
        // A non-positive duration picks 1000 ms plus 100 ms per unit of the largest digit change,
        // e.g. 1700 ms for a change of 7.
        if (duration <= 0) {
            duration = BASE_DURATION + (maxDigitDiff * 100);
        }
        RollingTextState.setDuration2(mState, duration);

        // mText becomes the end text, while layout uses the start text from the state until the
        // roll finishes.
        super.setText(str2);
    }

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

    public void notifyScrollListener() {
        OnScrollEndListener scrollEndListener = mScrollEndListener;
        if (scrollEndListener != null) {
            scrollEndListener.onScrollEnd();
        }
    }

    /**
     * While rolling, layout is built from the start text so each digit keeps its slot during the
     * animation.
     */
    @Override
    protected String getTextInternal() {
        RollingTextState rollingTextState = mState;
        if (null == rollingTextState)
            return super.getTextInternal();
        return rollingTextState.toText;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        RollingTextState rollingTextState = mState;
        if (rollingTextState == null) {
            super.onDraw(canvas);
            return;
        }

        String str = rollingTextState.toText;
        String text = RollingTextState.getToText(mState) != null ? RollingTextState.getToText(mState) : "";

        if (TextUtils.isEmpty(text)) {
            super.onDraw(canvas);
            return;
        }

        // Layout built for different text would index outside the string, so nothing is drawn
        // until it is rebuilt.
        if (!isLayoutValid(str))
            return;

        float paddingTop = getPaddingTop();
        Paint.FontMetrics fontMetrics1 = mFontMetrics;
        float max = paddingTop - fontMetrics1.top + mVerticalOffset;
        int max2 = Math.max(1, (int) Math.ceil(fontMetrics1.bottom - fontMetrics1.top));
        float paddingTop2 = getPaddingTop() + mVerticalOffset;

        canvas.save();
        try {
            // Clips to one line so digits scrolling above or below the baseline stay hidden.
            canvas.clipRect(0.0f, paddingTop2, getWidth(), paddingTop2 + max2);
            for (TextRecord record : getTextRecords()) {
                if (!record.digit) {
                    drawRecord(canvas, str, record, max);
                    continue;
                }

                char charAt = str.charAt(record.startIndex);
                // A position past the end of the end text counts as a space, so it is drawn
                // statically.
                char c2 = record.startIndex < text.length() ? text.charAt(record.startIndex) : SPACE_CHAR;
                if (charAt != c2 && isDigit(c2)) {
                    float startX = getRecordX(record);
                    drawDigitTransition(canvas, charAt, c2, startX, max, max2);
                    continue;
                }

                drawRecord(canvas, str, record, max);
            }
        } catch (Throwable th) {
            Objects.toString(this.mState);
        } finally {
            canvas.restore();
        }
    }

    @Override
    protected boolean useFixedDigitWidth() {
        return true;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setScrollEndCallBack(OnScrollEndListener listener) {
        mScrollEndListener = listener;
    }

    @Override
    public void setText(String text) {
        mState = null;
        cancelRunningAnimator();
        super.setText(text);
    }

    public void setScrollNone() {
        mScrollDirection = 0;
    }

    public void setScrollBackward() {
        mScrollDirection = -1;
    }

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    /**
     * Holds one roll: the start text (toText), end text (fromText), largest digit change (step)
     * and duration. The accessor names are swapped relative to the fields.
     */
    static class RollingTextState {
        private int duration;
        private String fromText;
        private int step = 10;
        public String toText;

        static String getToText(RollingTextState rollingTextState) {
            return rollingTextState.fromText;
        }

        static int getDuration(RollingTextState rollingTextState) {
            return rollingTextState.duration;
        }

        static int getStep(RollingTextState rollingTextState) {
            return rollingTextState.step;
        }

        static void setToText(RollingTextState rollingTextState, String str) {
            rollingTextState.fromText = str;
        }

        static void setDuration2(RollingTextState rollingTextState, int i) {
            rollingTextState.duration = i;
        }

        static void setStep(RollingTextState rollingTextState, int i) {
            rollingTextState.step = i;
        }
    }
}
