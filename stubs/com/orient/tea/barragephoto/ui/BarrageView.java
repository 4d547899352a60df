// Stand-in for BarragePhoto's BarrageView (com.orient.tea.barragephoto, JitPack only, not served by
// Maven Central): every interval it takes the adapter's next item, shows it on one of its lines and
// slides it from the right edge to the left at the set speed (plus or minus the wave); the list is
// sent again `repeat` times (-1: without end). Gravity bits choose the lines used: 1 top third, 2
// middle, 4 bottom. Model 1 picks a random allowed line; any other model takes them in turn.
package com.orient.tea.barragephoto.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.orient.tea.barragephoto.adapter.BarrageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends FrameLayout {

    public static class Options {
        int gravity = 7;
        long interval = 500L;
        int speed = 200;
        int wave = 0;
        int model = 1;
        int repeat = 1;
        int lineHeight;
        boolean clickable = true;

        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Options setSpeed(int speed, int wave) {
            this.speed = speed;
            this.wave = wave;
            return this;
        }

        public Options setModel(int model) {
            this.model = model;
            return this;
        }

        public Options setRepeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public Options setSingleLineHeight(int lineHeight) {
            this.lineHeight = lineHeight;
            return this;
        }

        public Options setClick(boolean clickable) {
            this.clickable = clickable;
            return this;
        }
    }

    private Options options = new Options();
    private BarrageAdapter adapter;
    private final Random random = new Random();
    private final List<Animator> running = new ArrayList<>();
    private int next;
    private int rounds;
    private int nextLine;
    private boolean destroyed;

    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            sendNext();
            postDelayed(this, Math.max(1L, options.interval));
        }
    };

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(Options options) {
        this.options = options == null ? new Options() : options;
    }

    public void setAdapter(BarrageAdapter adapter) {
        this.adapter = adapter;
        next = 0;
        rounds = 0;
        destroyed = false;
        removeCallbacks(sendTask);
        post(sendTask);
    }

    public void destroy() {
        destroyed = true;
        removeCallbacks(sendTask);
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private void sendNext() {
        if (adapter == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int count = adapter.getCount();
        if (next >= count) {
            if (count == 0 || (options.repeat >= 0 && rounds + 1 >= options.repeat)) {
                return;
            }
            rounds++;
            next = 0;
        }
        Object item = adapter.getItem(next++);
        final View view = adapter.createView(this, (com.orient.tea.barragephoto.model.DataSource) item, options.clickable);
        int lineHeight = options.lineHeight > 0 ? options.lineHeight : getHeight();
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight);
        lp.topMargin = pickLine(lineHeight) * lineHeight;
        addView(view, lp);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.AT_MOST));
        int viewWidth = view.getMeasuredWidth();
        int wave = options.wave > 0 ? random.nextInt(2 * options.wave + 1) - options.wave : 0;
        int speed = Math.max(1, options.speed + wave);
        float distance = getWidth() + viewWidth;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, getWidth(), -viewWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) (distance * 1000f / speed));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
                removeView(view);
            }
        });
        running.add(animator);
        animator.start();
    }

    private int pickLine(int lineHeight) {
        int lines = Math.max(1, getHeight() / lineHeight);
        List<Integer> allowed = new ArrayList<>();
        for (int i = 0; i < lines; i++) {
            int band = i * 3 / lines;
            if ((options.gravity & (1 << band)) != 0) {
                allowed.add(i);
            }
        }
        if (allowed.isEmpty()) {
            return 0;
        }
        if (options.model == 1) {
            return allowed.get(random.nextInt(allowed.size()));
        }
        return allowed.get(nextLine++ % allowed.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(sendTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed && adapter != null) {
            removeCallbacks(sendTask);
            post(sendTask);
        }
    }
}
