/*
 * Static helpers for reader views: day and night gradient button backgrounds, moving children
 * between frames, caret placement, number highlighting in text, and seek bar styling. Several
 * helpers reach private framework members by reflection, such as ProgressBar's refreshProgress
 * method and View's mPrivateFlags, and several of them drop reflection failures so the call has no
 * effect. setSeekBarStyle chains the others: it swaps drawables, fixes the track height, restores
 * padding, refreshes progress and relays out. The drawn bit read by reflection is cached in a
 * static field after its first nonzero read.
 */
package com.tormelin.bookread.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {
    /**
     * Gives the TextView the gradient from createButtonBackground and a text colour from
     * uniform_text_6. The colour gets alpha 1 by day and 0.87 at night, and radio is passed
     * through to the background.
     */
    public static void applyTheme(TextView view,boolean isDay,float radio){
        ViewCompat.setBackground(view,createButtonBackground(view.getContext(),isDay,radio));
        int color = ResourceUtil.getColor(R.color.uniform_text_6);
        view.setTextColor(ColorUtils.withAlpha(color,isDay?1f:0.87f));
    }


    /**
     * Does nothing when either container is null. Each child keeps the layout params captured
     * before its removal. Children are appended to the target in their original order, after any
     * children already there.
     */
    public static void moveChildren(FrameLayout targetContainer, FrameLayout sourceContainer) {
        if (targetContainer == null || sourceContainer == null) {
        } else {
            // childCount is read once and the loop runs that many times, because the live count
            // shrinks as views are removed.
            int childCount = sourceContainer.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    // removing a child shifts the rest down, so always take the first one
                    View view = sourceContainer.getChildAt(0);
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        sourceContainer.removeView(view);
                        targetContainer.addView(view, layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Picks the day or night left and right colours and builds a left-to-right rounded gradient
     * from them. radio is truncated to an int for the last argument.
     */
    public static GradientDrawable createButtonBackground(Context context,boolean isDayMode,float radio){
        int leftColor;
        int rightColor;
        if (isDayMode) {
            leftColor = ResourceUtil.getColor(R.color.bg_btn_left);
            rightColor = ResourceUtil.getColor(R.color.bg_btn_right);
        } else {
            leftColor = ResourceUtil.getColor(R.color.bg_btn_left_night);
            rightColor = ResourceUtil.getColor(R.color.bg_btn_right_night);
        }

        GradientDrawable gradientDrawable = DrawableUtils.createRoundGradient(context
                , new int[]{leftColor, rightColor}
                , GradientDrawable.Orientation.LEFT_RIGHT
                , 0
                , 0
                , (int) radio);

        // Alpha is 255 by day and (int)(0.7 × 255) = 178 at night.
        gradientDrawable.setAlpha((int) ((isDayMode?1f:0.7f) * 0xFF));

        return gradientDrawable;
    }

    /**
     * 将光标移到文字末尾
     */
    public static void moveCursorToEnd(EditText input) {
        if (input == null)
            return;
        Editable etext = input.getText();
        // Returns without touching the selection when the text is null or empty. Otherwise the
        // caret goes after the last character, for example index 5 for "hello".
        if (etext == null || TextUtils.isEmpty(etext))
            return;
        Selection.setSelection(etext, etext.length());
    }

    /**
     * Calls ProgressBar's private refreshProgress(int, int, boolean) with R.id.progress, the
     * current progress and fromUser false, so the progress layer redraws. If the method cannot be
     * found or invoked, the exception is dropped and nothing changes.
     */
    public static void refreshProgress(ProgressBar view) {
        if (view == null) {
            return;
        }

        try {
            int progress = view.getProgress();
            Method method = ProgressBar.class.getDeclaredMethod("refreshProgress",
                    new Class[] { int.class, int.class, boolean.class });

            if (method != null) {
                method.setAccessible(true);
                method.invoke(view, new Object[] { R.id.progress, progress, false });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cached bit read from View's private DRAWN constant. The value 0 means not read yet, so a
     * failed lookup is retried on the next call.
     */
    private static int drawnFlag = 0;

    private static int getDrawnFlag() {
        if (drawnFlag == 0) {
            try {
                Field field = View.class.getDeclaredField("DRAWN");
                if (field != null) {
                    field.setAccessible(true);
                    drawnFlag = field.getInt(null);
                    // A fixed bit replaces a zero read, so a successful lookup never leaves the
                    // cache at its not-read value.
                    if (drawnFlag == 0) {
                        drawnFlag = 1 << 5;
                    }
                }

            } catch (Exception e) {
            }
        }
        return drawnFlag;
    }

    /**
     * Returns null for a null context or empty text. Otherwise each match of an optional minus
     * sign followed by digits gets the requested spans: a size span only when scaledTextSize > 0
     * (AbsoluteSizeSpan(int) takes pixels), bold when isBold, and a colour span when color is not
     * 0. For "Page 12 of -3" the matches are "12" and "-3".
     */
    public static SpannableString highlightNumbers(Context cxt, CharSequence text, int color,
            float scaledTextSize, boolean isNeedWhiteSpace, boolean isBold) {
        if (cxt == null || TextUtils.isEmpty(text)) {
            return null;
        }

        SpannableString span = new SpannableString(text);

        String patternString = "";
        // With whitespace required on both sides, the spans also cover the surrounding spaces, and
        // a number at the text's edge is skipped. In "a 12 b -3" only " 12 " matches.
        if (isNeedWhiteSpace) {
            patternString = "\\s+";
        }

        Pattern pattern = Pattern.compile(patternString + "-?\\d+" + patternString);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            if (scaledTextSize > 0) {
                span.setSpan(new AbsoluteSizeSpan((int) scaledTextSize), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (isBold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (color != 0) {
                span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return span;
    }

    /**
     * ORs the bit from getDrawnFlag into the view's private mPrivateFlags, keeping the other bits,
     * and then invalidates the view. Failures are logged. If getDrawnFlag returns 0, the OR
     * changes nothing.
     */
    public static void markDrawn(View view) {
        if (view == null) {
            return;
        }

        try {
            Field field = View.class.getDeclaredField("mPrivateFlags");
            if (field != null) {
                field.setAccessible(true);
                field.setInt(view, field.getInt(view) | getDrawnFlag());
                view.invalidate();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Calls refreshProgress when a touch lands within half a thumb width of either end. With a
     * 30-pixel thumb on a 300-pixel bar, that means x below 15 or above 285. Returning false lets
     * the SeekBar handle every touch as usual.
     */
    public static void setSeekBarTouchListener(final SeekBar seekBar, final SeekBar.OnSeekBarChangeListener l) {
        if (null == seekBar)
            return;
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            // Half the thumb resource's width, computed once when the listener is created.
            private int thumbHalf = BitmapUtils.getResourceSize(R.drawable.thumb).width >> 1;

            public boolean onTouch(View view, MotionEvent event) {
                final int x = (int) event.getX();
                final int width = seekBar.getWidth();
                if (x < thumbHalf || x > width - thumbHalf) {
                    refreshProgress(seekBar);
                }
                return false;
            }
        });
    }

    /**
     * Writes ProgressBar's mMaxHeight through ReaderUtils by field name. setMinHeight below does
     * the same for mMinHeight.
     */
    public static void setMaxHeight(SeekBar seekBar, int maxHeight) {
        ReaderUtils.setProgressBarFieldInt(seekBar, "mMaxHeight", maxHeight);
    }

    public static void setMinHeight(SeekBar seekBar, int minHeight) {
        ReaderUtils.setProgressBarFieldInt(seekBar, "mMinHeight", minHeight);
    }

    /**
     * A null or recycled pdDrawable keeps the current progress drawable, and a thumbID of 0 or
     * below keeps the current thumb. The track height is always forced to seekbar_height.
     */
    public static void setSeekBarStyle(SeekBar seekBar, Drawable pdDrawable, int thumbID) {
        if (null == seekBar)
            return;

        // Padding is saved before the drawables change and set back afterwards, so any padding
        // change the setters make is undone. The Rect only holds the four values.
        Rect mrect = new Rect(seekBar.getPaddingLeft(), seekBar.getPaddingTop(), seekBar.getPaddingRight(),
                seekBar.getPaddingBottom());

        if (pdDrawable != null && !BitmapUtils.isDrawableRecycled(pdDrawable)) {
            Rect bounds = seekBar.getProgressDrawable().getBounds();

            // Copies the old progress drawable's bounds, so the new one draws in the same area
            // before the next layout.
            pdDrawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            seekBar.setProgressDrawable(pdDrawable);
        }
        if (thumbID > 0) {
            Drawable thumbDrawable = ReadConstants.getAppContext().getResources().getDrawable(thumbID);
            // Bounds are set to the drawable's intrinsic size before setThumb. The offset then
            // comes from the seekbar_thumb_offset dimension.
            thumbDrawable.setBounds(new Rect(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable
                    .getIntrinsicHeight()));
            seekBar.setThumb(thumbDrawable);
            seekBar.setThumbOffset((int) ReadConstants.getAppContext().getResources().getDimension(R.dimen.seekbar_thumb_offset));
        }

        // 通过反射设置进度条的最小和最大高度
        int height=(int)ReadConstants.getAppContext().getResources().getDimension(R.dimen.seekbar_height);
        // Min and max both get the same value, which fixes the track height at seekbar_height.
        ViewUtils.setMinHeight(seekBar,height);
        ViewUtils.setMaxHeight(seekBar,height);

        seekBar.setPadding(mrect.left, mrect.top, mrect.right, mrect.bottom);
        ViewUtils.refreshProgress(seekBar);
        seekBar.requestLayout();
        seekBar.invalidate();
    }

    /**
     * Writes AbsSeekBar's private mIsUserSeekable. Null input or any reflection failure leaves the
     * bar unchanged.
     */
    public static void setUserSeekable(AbsSeekBar absSeekBar, boolean userSeekable) {
        try {
            if (absSeekBar == null)
                return;

            Field field = AbsSeekBar.class.getDeclaredField("mIsUserSeekable");
            if (field != null) {
                field.setAccessible(true);
                field.setBoolean(absSeekBar, userSeekable);
            }
        } catch (Exception e) {
        }
    }
}
