// Stand-in for SVGAPlayer's SVGAImageView (com.github.yyued:SVGAPlayer-Android, JitPack only, not
// served by Maven Central): plays the SVGADrawable it shows once, for the animation's length
// (frames / fps), reporting each frame step and then onFinished to its callback. No frame is drawn.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private int frame;
    private boolean running;

    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            SVGAVideoEntity video = currentVideo();
            if (!running || video == null || video.isCleared()) {
                running = false;
                return;
            }
            int frames = Math.max(1, video.getFrames());
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
            frame++;
            if (frame >= frames) {
                running = false;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            postDelayed(this, frameMillis(video));
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * The library repeats until stopped when its loops count is 0, its default; here one pass ends
     * playback and onRepeat is never called.
     */
    public void startAnimation() {
        removeCallbacks(stepTask);
        SVGAVideoEntity video = currentVideo();
        if (video == null) {
            return;
        }
        frame = 0;
        running = true;
        postDelayed(stepTask, frameMillis(video));
    }

    private SVGAVideoEntity currentVideo() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? ((SVGADrawable) d).getVideoItem() : null;
    }

    private static long frameMillis(SVGAVideoEntity video) {
        return 1000L / Math.max(1, video.getFPS());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (running) {
            running = false;
            removeCallbacks(stepTask);
            if (callback != null) {
                callback.onPause();
            }
        }
        super.onDetachedFromWindow();
    }
}
