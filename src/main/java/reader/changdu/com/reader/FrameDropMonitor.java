/*
 * Pairs Choreographer frame callbacks with LooperWatchdog to watch the main thread's frame timing.
 * On each frame it cancels the pending stack dump, schedules a new one and registers itself for
 * the next frame, so a dump runs only when the next frame arrives later than the watchdog's delay.
 * Choreographer.getInstance() is per thread, so start() must run on a Looper thread, normally the
 * main one.
 */
package reader.changdu.com.reader;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

/**
 * 监控主线程执行任务
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FrameDropMonitor implements Choreographer.FrameCallback {

    private static final float FRAME_INTERVAL_MS = 16.6f;
    private static FrameDropMonitor instance;
    private static long lastFrameNanos;
    private static long lastDropCount;

    public FrameDropMonitor() {
    }

    /**
     * Lazily creates the one shared instance that start() posts.
     */
    public static FrameDropMonitor getInstance() {
        if (instance == null) {
            instance = new FrameDropMonitor();
        }
        return instance;
    }

    /**
     * Truncates the nanosecond gap to whole milliseconds and counts the whole refresh intervals in
     * it: 50,000,000 ns at 16.6 gives 50 ms and 17 ms, so 2.
     */
    private int countDroppedFrames(long start, long end, float devRefreshRate) {
        long elapsedMs = TimeUnit.MILLISECONDS.convert(end - start, TimeUnit.NANOSECONDS);
        long refreshMs = Math.round(devRefreshRate);
        if (elapsedMs > refreshMs) {
            return (int) (elapsedMs / refreshMs);
        }
        return 0;
    }

    public void start() {
        Choreographer.getInstance().postFrameCallback(getInstance());
    }


    /**
     * 判断主线程是否有掉帧
     * 导致渲染下一帧的时间太长
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (LooperWatchdog.getInstance().isCallbackPending()){
            //取消日志
            LooperWatchdog.getInstance().cancel();
        }
        //开启任务
        LooperWatchdog.getInstance().schedule();

        // A frame callback fires once per post, so re-posting here keeps the monitor running.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
