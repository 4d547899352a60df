/*
 * A horizontal row of day, hour, minute and second cells with separator texts between them,
 * counting down on the elapsed-realtime clock. start fixes the end time and ticks at once. Each
 * tick redraws the cells, reports the time left to the tick listener and reposts itself after the
 * tick interval; at zero it calls the tick listener's onFinish and then the finish listener.
 * setLeftTime only shows a value without running, and refreshTimer redraws from the stored end
 * time. The styling setters reach the cells through timeViews and wordViews.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.commonlib.databinding.LayoutCountDownBinding;

import java.util.Locale;

/**
 * 分格显示的倒计时：天、时、分、秒各一格，之间为分隔文字；按设定间隔回调剩余时间，到时回调结束
 */
public class CustomCountDowView extends LinearLayout {

    private final LayoutCountDownBinding binding;
    private long endTime;
    private boolean running;
    /**
     * Delay between ticks. setTickListener replaces it, using 1000 for non-positive input.
     */
    private long tickInterval = 1000;
    private CountdownView.CountdownListener<CustomCountDowView> tickListener;
    private CountdownView.FinishListener<CustomCountDowView> finishListener;
    /**
     * Kept so applyTimeBackground can rebuild each cell's drawable from it.
     */
    private int timeBgColor;
    private int timeBgWidth;

    /**
     * A single Runnable, so removeCallbacks reliably drops the pending tick.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CustomCountDowView(Context context) {
        this(context, null);
    }

    public CustomCountDowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCountDowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as parent attaches the layout's cells to it. The binding keeps
        // references to them.
        binding = LayoutCountDownBinding.inflate(LayoutInflater.from(context), this);
        // 时、分、秒之间的分隔符；天数后跟单位
        binding.wordDay.setText("d");
        // wordDay follows the day count as a unit, and the other two separators are colons placed
        // before the minutes and the seconds.
        binding.wordMinute.setText(":");
        binding.wordSecond.setText(":");
        // 按 天 时 : 分 : 秒 的顺序排列
        removeAllViews();
        // Every child is removed first because addView throws for a view that already has a
        // parent. The re-adding order below then sets the row.
        addView(binding.txtDay);
        addView(binding.wordDay);
        addView(binding.txtHour);
        addView(binding.wordMinute);
        addView(binding.txtMinute);
        addView(binding.wordSecond);
        addView(binding.txtSecond);
        // Before any start the row shows 00:00:00 with the day cell hidden.
        showTime(0);
    }

    /**
     * @param millisInFuture 剩余毫秒数
     */
    public void start(long millisInFuture) {
        // Negative durations are clamped to zero, so the first tick finishes at once.
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millisInFuture);
        running = true;
        // Dropping a pending tick keeps a restart from running two tick chains.
        removeCallbacks(tickTask);
        tick();
    }

    public void startCountdown(long millisInFuture) {
        start(millisInFuture);
    }

    /**
     * 只显示剩余时间，不开始计时
     */
    public void setLeftTime(long millis) {
        // Stopping first keeps a running tick from overwriting the shown value. The end time is
        // still stored, so getLeftTime and refreshTimer keep counting down from it.
        stop();
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millis);
        showTime(millis);
    }

    /**
     * 按当前剩余时间刷新显示
     */
    public void refreshTimer() {
        if (running) {
            removeCallbacks(tickTask);
            tick();
        } else {
            // When stopped, this shows what is left of the stored end time without restarting.
            showTime(Math.max(0, endTime - SystemClock.elapsedRealtime()));
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tickTask);
    }

    public void cancel() {
        stop();
    }

    /**
     * @return 剩余毫秒数
     */
    public long getLeftTime() {
        // Keeps falling after stop(), unlike CountdownView.getRemainTime, which returns 0 once
        // stopped.
        return Math.max(0, endTime - SystemClock.elapsedRealtime());
    }

    public void setTickListener(long intervalMillis, CountdownView.CountdownListener<CustomCountDowView> listener) {
        this.tickInterval = intervalMillis > 0 ? intervalMillis : 1000;
        this.tickListener = listener;
    }

    public void setOnCountdownEndListener(CountdownView.FinishListener<CustomCountDowView> listener) {
        this.finishListener = listener;
    }

    private void tick() {
        long remain = Math.max(0, endTime - SystemClock.elapsedRealtime());
        showTime(remain);
        if (remain <= 0) {
            running = false;
            // On the final zero tick only onFinish and onEnd run; onTick is not called. The tick
            // listener goes first.
            if (tickListener != null) {
                tickListener.onFinish(this);
            }
            if (finishListener != null) {
                finishListener.onEnd(this);
            }
            return;
        }
        if (tickListener != null) {
            tickListener.onTick(this, remain);
        }
        if (running) {
            // Capping the delay at the time left makes the last tick land on zero. Example:
            // interval 1000 with 2500 ms left ticks at 1500, then 500, then 0.
            postDelayed(tickTask, Math.min(tickInterval, remain));
        }
    }

    private void showTime(long millis) {
        // Rounds up to whole seconds, so the cells read 00 only at zero. Example: 1001 ms shows
        // 00:00:02 and 1 ms shows 00:00:01, while CountdownView truncates.
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        binding.txtDay.setText(String.valueOf(days));
        binding.txtHour.setText(String.format(Locale.US, "%02d", seconds % 86400 / 3600));
        binding.txtMinute.setText(String.format(Locale.US, "%02d", seconds % 3600 / 60));
        binding.txtSecond.setText(String.format(Locale.US, "%02d", seconds % 60));
        // Under one day, the day count and its "d" are both hidden.
        int dayVisibility = days > 0 ? VISIBLE : GONE;
        binding.txtDay.setVisibility(dayVisibility);
        binding.wordDay.setVisibility(dayVisibility);
    }

    private TextView[] timeViews() {
        // A fresh array on each call, with the day cell first.
        return new TextView[]{binding.txtDay, binding.txtHour, binding.txtMinute, binding.txtSecond};
    }

    private TextView[] wordViews() {
        return new TextView[]{binding.wordDay, binding.wordMinute, binding.wordSecond};
    }

    /**
     * 数字格与分隔文字的颜色
     */
    public void setColor(int color) {
        setTextColor(color);
    }

    public void setTextColor(int color) {
        for (TextView view : timeViews()) {
            view.setTextColor(color);
        }
        for (TextView view : wordViews()) {
            view.setTextColor(color);
        }
    }

    public void setTimeTextColor(int color) {
        for (TextView view : timeViews()) {
            view.setTextColor(color);
        }
    }

    public void setDayWordTxtColor(int color) {
        binding.wordDay.setTextColor(color);
    }

    public void setWordDayTextSize(float sp) {
        binding.wordDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setDayWordPadding(int horizontal, int vertical) {
        binding.wordDay.setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setTimePadding(int horizontal, int vertical) {
        for (TextView view : timeViews()) {
            view.setPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    /**
     * 天数格与其它数字格同宽
     */
    public void fixDayWidth() {
        // The hour cell is measured without limits to get the width of its two digits plus
        // padding. Set text size and padding before calling, or the day cell's minimum width will
        // be stale.
        binding.txtHour.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        binding.txtDay.setMinWidth(binding.txtHour.getMeasuredWidth());
        binding.txtDay.setGravity(Gravity.CENTER);
    }

    /**
     * 数字格的背景色，圆角背景
     */
    public void setTimeBgColor(int color) {
        this.timeBgColor = color;
        applyTimeBackground();
    }

    public void setTimeBgWidth(int width) {
        this.timeBgWidth = width;
        // Every number cell gets the width as its minimum and is centered, so shorter text sits in
        // the middle.
        for (TextView view : timeViews()) {
            view.setMinWidth(width);
            view.setGravity(Gravity.CENTER);
        }
    }

    private void applyTimeBackground() {
        for (TextView view : timeViews()) {
            // Each cell gets its own drawable. The corner radius is 2 dp in pixels, so a density
            // of 3 gives 6 px.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(timeBgColor);
            drawable.setCornerRadius(getResources().getDisplayMetrics().density * 2);
            view.setBackground(drawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending tick is dropped. running stays true, so reattaching resumes the count.
        removeCallbacks(tickTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticking at once catches up on the time that passed while detached.
        if (running) {
            removeCallbacks(tickTask);
            tick();
        }
    }
}
