/*
 * Shows a list of strings one at a time in a ViewFlipper, advancing on a timer with a configurable
 * slide animation. readAttributes reads the styling from XML once, creates the flipper and posts
 * the first tick. setDatas or setDatasWithIcon then fill the flipper with one child per string,
 * styled by bindItemStyle. The running and detached flags gate AutoScrollTask, which reposts
 * itself each cycle, and attaching to or detaching from the window starts and stops it. A click
 * reports the shown child's index and string to the listener.
 */
package com.tormelin.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tormelin.commonlib.utils.DimenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import reader.changdu.com.reader.R;

/**
 * 文字广告条
 */
public class TextBannerView extends RelativeLayout {

    private static final int TYPE_NONE = 0;
    private static final int TYPE_START = 1;
    private static final int MAX_ANIM_TYPE = 3;

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_FIRST = 1;
    private static final int DIRECTION_SECOND = 2;
    private static final int DIRECTION_THIRD = 3;

    /**
     * Milliseconds before the first flip; each later flip waits this plus animDuration.
     */
    private int interval = 3000;

    private boolean singleLine = false;

    private int textColor = Color.BLACK;

    private int textSize = 16;

    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    /**
     * hasCustomAnim records whether tbAnimType was set; only then does animType choose the
     * animation pair.
     */
    private boolean hasCustomAnim = false;
    private int animType = TYPE_NONE;

    private int inAnimRes = R.anim.anim_right_in;
    private int outAnimRes = R.anim.anim_left_out;

    private boolean hasDuration = false;
    private int animDuration = 1500;

    /**
     * Raw attribute value until readAttributes maps it to real Paint flags.
     */
    private int paintFlags = -1;

    private static final int SIZE_SMALL = 0;
    private static final int SIZE_MEDIUM = 1;
    private static final int SIZE_LARGE = 2;

    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_BOLD = 1;
    private static final int STYLE_ITALIC = 2;

    private ViewFlipper flipper;
    private int textStyle = STYLE_NORMAL;
    /**
     * One shared instance, so removeCallbacks in stopAutoScroll can find and cancel the pending
     * post.
     */
    private AutoScrollTask scrollTask = new AutoScrollTask();

    /**
     * running is true while a tick is posted or executing; detached makes startAutoScroll refuse
     * while the view is off the window.
     */
    private boolean running;
    private boolean detached;

    /**
     * The click handler indexes this list with the flipper's shown child, so the setters keep
     * children and entries one to one by position.
     */
    private List<String> datas;
    private TextBannerClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextBannerView, defStyleAttr, 0);
        try {
            interval = ta.getInteger(R.styleable.TextBannerView_tbInterval, interval);
            singleLine = ta.getBoolean(R.styleable.TextBannerView_tbSingleLine, false);
            textColor = ta.getColor(R.styleable.TextBannerView_tbTextColor, textColor);
            if (ta.hasValue(R.styleable.TextBannerView_tbTextSize)) {
                // getDimension yields pixels, which pass through DimenUtils.pxToDp; the result
                // later goes to setTextSize, whose one-argument form treats the number as sp.
                textSize = (int) ta.getDimension(R.styleable.TextBannerView_tbTextSize, textSize);
                textSize = DimenUtils.pxToDp(context, textSize);
            }
            // 0 gives start, 1 center and 2 end alignment; any other value leaves the field's
            // start and vertical-center default.
            int gravityType = ta.getInt(R.styleable.TextBannerView_tbGravity, 0);
            switch (gravityType) {
                case 0:
                    gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    break;
                case 1:
                    gravity = Gravity.CENTER;
                    break;
                case 2:
                    gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    break;
            }
            hasDuration = ta.hasValue(R.styleable.TextBannerView_tbAnimDuration);
            // Falls back to 1500 ms when the attribute is absent.
            animDuration = ta.getInt(R.styleable.TextBannerView_tbAnimDuration, animDuration);
            hasCustomAnim = ta.hasValue(R.styleable.TextBannerView_tbAnimType);
            animType = ta.getInt(R.styleable.TextBannerView_tbAnimType, animType);
            if (hasCustomAnim) {
                // Values 0 to 3 pick bottom-in/top-out, top-in/bottom-out, right-in/left-out and
                // left-in/right-out; any other value keeps the right-in/left-out pair.
                switch (animType) {
                    case 0:
                        inAnimRes = R.anim.anim_bottom_in;
                        outAnimRes = R.anim.anim_top_out;
                        break;
                    case 1:
                        inAnimRes = R.anim.anim_top_in;
                        outAnimRes = R.anim.anim_bottom_out;
                        break;
                    case 2:
                        inAnimRes = R.anim.anim_right_in;
                        outAnimRes = R.anim.anim_left_out;
                        break;
                    case 3:
                        inAnimRes = R.anim.anim_left_in;
                        outAnimRes = R.anim.anim_right_out;
                        break;
                }
            } else {
                inAnimRes = R.anim.anim_right_in;
                outAnimRes = R.anim.anim_left_out;
            }
            paintFlags = ta.getInt(R.styleable.TextBannerView_tbFlags, paintFlags);
            // 0 maps to strike-through and 1 to underline; anything else, including the -1
            // default, gives plain anti-aliased text.
            switch (paintFlags) {
                case 0:
                    paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
                    break;
                case 1:
                    paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG;
                    break;
                default:
                    paintFlags = Paint.ANTI_ALIAS_FLAG;
                    break;
            }
            textStyle = ta.getInt(8, textStyle);
            // Values 1, 2 and 3 become Typeface BOLD, ITALIC and BOLD_ITALIC; other values are
            // passed to setTypeface unchanged.
            switch (textStyle) {
                case 1:
                    textStyle = Typeface.BOLD;
                    break;
                case 2:
                    textStyle = Typeface.ITALIC;
                    break;
                case 3:
                    textStyle = Typeface.BOLD_ITALIC;
                    break;
            }
        } finally {
            if (ta != null) {
                // Recycled in finally so the TypedArray is released even if a read throws.
                ta.recycle();
            }
        }

        flipper = new ViewFlipper(getContext());
        flipper.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(flipper);
        // detached starts false, so the first tick is posted now; the later onAttachedToWindow
        // call then does nothing because running is already true.
        startAutoScroll();

        flipper.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int curIndex = flipper.getDisplayedChild();
                // The bound check matters after an empty setDatas: datas becomes the empty list
                // but the old children stay, so index 0 is not below size 0 and no callback fires.
                if(itemClickListener != null && datas != null && curIndex < datas.size()) {
                    itemClickListener.onItemClick(datas.get(curIndex), curIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setFlipperAnimations(int in, int out) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), in);
        // Animations are loaded fresh on each tick, and animDuration overrides the duration set in
        // the resource.
        inAnim.setDuration(animDuration);
        flipper.setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), out);
        outAnim.setDuration(animDuration);
        flipper.setOutAnimation(outAnim);
    }

    private void bindItemStyle(TextView tv, int index) {
        tv.setText(datas.get(index));
        tv.setSingleLine(singleLine);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setGravity(gravity);
        // setFlags replaces every paint flag, which is why each mapped value includes the
        // anti-alias flag.
        tv.getPaint().setFlags(paintFlags);
        // A null family keeps the TextView's current typeface and applies only the style.
        tv.setTypeface(null, textStyle);
    }

    public void setDatasWithIcon(List<String> datas, Drawable iconDrawable, int drawablePadding, int iconPosition) {
        this.datas = datas;
        // A null or empty list is stored but the old children are kept, so the banner keeps
        // showing the previous text.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        flipper.removeAllViews();

        for (int i = 0; i < this.datas.size(); i++) {
            TextView tv = new TextView(getContext());
            bindItemStyle(tv, i);
            tv.setCompoundDrawablePadding(8);
            // drawablePadding serves as the icon's side length in dp, rounded to pixels: density
            // 2.0 and 12 give 24.5, which truncates to 24 px.
            int pxSize = (int) (drawablePadding * getResources().getDisplayMetrics().density + 0.5f);
            // The same Drawable is shared by every item, so each pass sets the same bounds on it.
            iconDrawable.setBounds(0, 0, pxSize, pxSize);
            // Compared by equality, so any other value, including combined gravities, leaves the
            // text without an icon.
            if (iconPosition == Gravity.START) {
                tv.setCompoundDrawablesRelative(iconDrawable, null, null, null);
            } else if (iconPosition == Gravity.TOP) {
                tv.setCompoundDrawablesRelative(null, iconDrawable, null, null);
            } else if (iconPosition == Gravity.END) {
                tv.setCompoundDrawablesRelative(null, null, iconDrawable, null);
            } else if (iconPosition == Gravity.BOTTOM) {
                tv.setCompoundDrawablesRelative(null, null, null, iconDrawable);
            }

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(gravity);

            linearLayout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Inserted at index i so the child's position matches its entry for the click handler.
            flipper.addView(linearLayout, i);
        }
    }

    public void startAutoScroll() {
        // The guard keeps a second call from posting a second repeating task.
        if (!running && !detached) {
            running = true;
            postDelayed(scrollTask, interval);
        }
    }

    public void stopAutoScroll() {
        if (running) {
            removeCallbacks(scrollTask);
            running = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // detached is set before stopping so a start request while off the window is refused.
        detached = true;
        stopAutoScroll();
    }

    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // When running is false the task ends without reposting.
            if (running) {
                // 动画效果
                setFlipperAnimations(inAnimRes, outAnimRes);
                // showNext wraps from the last child back to the first.
                flipper.showNext();
                // With defaults, flips come every 3000 + 1500 = 4500 ms, so the full interval
                // passes after each animation ends.
                postDelayed(this, interval + animDuration);
            } else {
                stopAutoScroll();
            }
        }
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        if (datas == null || datas.isEmpty()) {
            return;
        }
        flipper.removeAllViews();

        for (int i = 0; i < this.datas.size(); i++) {
            TextView tv = new TextView(getContext());
            bindItemStyle(tv, i);
            // One plain TextView per entry, added at its own index.
            flipper.addView(tv, i);
        }
    }

    public void setItemOnClickListener(TextBannerClickListener listener) {
        this.itemClickListener = listener;
    }
}
