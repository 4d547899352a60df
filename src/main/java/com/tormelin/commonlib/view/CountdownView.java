/*
 * A text view that counts down to an end time on the elapsed-realtime clock. On each tick it
 * rewrites its text with formatTime, and it notifies the FinishListener once the time reaches
 * zero. start sets the end time and ticks at once; each tick then reposts itself on the view's
 * queue, timed to land on whole-second boundaries. Detaching drops the pending tick and, with
 * autoStop on, also ends the run. Reattaching resumes only when the count is still running, which
 * means only when autoStop was off.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时文本：每秒刷新显示剩余时间（超过一天时带天数），到时回调结束监听
 */
public class CountdownView extends AppCompatTextView {

    /**
     * Target time on SystemClock.elapsedRealtime(), so changing the wall clock does not move it.
     */
    private long endTime;
    /**
     * True from start until stop, detach with autoStop, or reaching zero. It gates rescheduling
     * and getRemainTime.
     */
    private boolean running;
    private boolean autoStop = true;
    private FinishListener<CountdownView> finishListener;

    /**
     * A single shared Runnable, so removeCallbacks can drop the pending tick before a new chain
     * begins.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param millisInFuture 剩余毫秒数
     */
    public void start(long millisInFuture) {
        // Negative durations are clamped to zero, so start(-5) finishes on its first tick and
        // fires the listener right away.
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millisInFuture);
        running = true;
        // Dropping any pending tick keeps a restart from running two tick chains at once.
        removeCallbacks(tickTask);
        tick();
    }

    public void stop() {
        running = false;
        removeCallbacks(tickTask);
    }

    public void cancel() {
        stop();
    }

    /**
     * @param autoStop 为 true 时视图离开窗口即停止计时
     */
    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    public long getRemainTime() {
        // Reports 0 when not running, even after stop() with time still left.
        return running ? Math.max(0, endTime - SystemClock.elapsedRealtime()) : 0;
    }

    public void setOnCountdownEndListener(FinishListener<CountdownView> listener) {
        this.finishListener = listener;
    }

    public float getTimeTextSize() {
        return getTextSize();
    }

    public void setTimeTextSize(float px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    private void tick() {
        long remain = Math.max(0, endTime - SystemClock.elapsedRealtime());
        setText(formatTime(remain));
        // No further tick is posted after this, so the listener fires once per run.
        if (remain <= 0) {
            running = false;
            if (finishListener != null) {
                finishListener.onEnd(this);
            }
            return;
        }
        if (running) {
            // The delay lands the next tick on a whole second. Example: 3400 ms left gives a 400
            // ms delay to reach 3000, and 3000 left gives 1000.
            postDelayed(tickTask, Math.min(1000, remain % 1000 == 0 ? 1000 : remain % 1000));
        }
    }

    /**
     * 剩余时间显示为 HH:mm:ss，超过一天时前面加天数
     */
    public static String formatTime(long millis) {
        // Truncates to whole seconds. Example: 90061000 ms is 90061 s, which shows as "1d
        // 01:01:01", and 999 ms shows as "00:00:00".
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "d " + time : time;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickTask);
        if (autoStop) {
            running = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticking at once brings the text up to date with the time that passed while detached.
        if (running) {
            removeCallbacks(tickTask);
            tick();
        }
    }

    /**
     * 倒计时进度与结束回调
     */
    public interface CountdownListener<V> {
        /**
         * The defaults form chains: onTick leads to onTimeTick and then to an empty
         * onCountdownTick, and onFinish leads to onCountdownEnd and then to an empty
         * onCountdownFinish. Overriding a method higher in a chain skips the ones below it.
         */
        default void onTick(V view, long remainTime) {
            onTimeTick(view, remainTime);
        }

        default void onTimeTick(V view, long remainTime) {
            onCountdownTick(view, remainTime);
        }

        default void onCountdownTick(V view, long remainTime) {
        }

        default void onFinish(V view) {
            onCountdownEnd(view);
        }

        default void onCountdownEnd(V view) {
            onCountdownFinish(view);
        }

        default void onCountdownFinish(V view) {
        }
    }

    /**
     * 倒计时结束回调
     */
    public interface FinishListener<V extends View> {
        void onEnd(V view);
    }
}
