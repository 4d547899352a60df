/*
 * Keeps one delayed task on a background HandlerThread named "log"; when it runs, it logs the main
 * thread's current stack at error level. schedule() queues it with a 100 ms delay, cancel()
 * removes it, and isCallbackPending() reports whether it is still queued. FrameDropMonitor calls
 * these on every frame, so the dump only fires when the main thread misses a frame for longer than
 * that delay. The single instance is created when the class loads.
 */
package reader.changdu.com.reader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;

public class LooperWatchdog {
    private static LooperWatchdog instance = new LooperWatchdog();
    /**
     * cancel(), schedule() and the pending check all use this one Runnable, so its identity is
     * what matches the queued task.
     */
    private static Runnable stackDumpTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the "log" thread but reads the main looper's thread, so the trace shows
            // where the main thread is at that moment.
            StackTraceElement[] trace = Looper.getMainLooper().getThread().getStackTrace();
            Iterator iterator = Arrays.asList(trace).iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()) {
                StackTraceElement element = (StackTraceElement) iterator.next();
                sb.append(element.toString());
                sb.append("\n");
            }
            Log.e("LooperWatchdog", sb.toString());
        }
    };
    /**
     * Delay before the stack dump posted by schedule() runs.
     */
    private static final long CHECK_DELAY_MS = 100L;
    private HandlerThread logThread;
    private Handler handler;

    private LooperWatchdog() {
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive.
        this.logThread = new HandlerThread("log");
        this.logThread.start();
        this.handler = new Handler(logThread.getLooper());
    }

    public static LooperWatchdog getInstance() {
        return instance;
    }

    public boolean isCallbackPending() {
        try {
            // The method is looked up by reflection; any failure is logged and treated as not
            // pending, so the caller simply schedules again.
            Method method = this.handler.getClass().getMethod("hasCallbacks", Runnable.class);
            return ((Boolean) method.invoke(this.handler, stackDumpTask)).booleanValue();
        } catch (NoSuchMethodException e) {
            Logger.logException(e);
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        } catch (InvocationTargetException e) {
            Logger.logException(e);
        }
        return false;
    }

    public void cancel() {
        this.handler.removeCallbacks(stackDumpTask);
    }

    public void schedule() {
        this.handler.postDelayed(stackDumpTask, CHECK_DELAY_MS);
    }
}
