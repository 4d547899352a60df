// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-trace-canary, not served by Maven
// Central), for the project's partial copy of it (src/main/java/com/tencent/matrix): watches the
// main looper's dispatch log lines (through Looper.setMessageLogging) and tells the registered
// listeners when each message begins and ends.
package com.tencent.matrix.trace.core;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.tencent.matrix.trace.listeners.ILooperListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LooperMonitor {

    private static final CopyOnWriteArrayList<ILooperListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static boolean installed;

    private LooperMonitor() {
    }

    public static synchronized void register(ILooperListener listener) {
        LISTENERS.addIfAbsent(listener);
        if (!installed) {
            installed = true;
            // This stub replaces any printer already set on the main looper and never forwards
            // lines to it, and unregister sets the logging to null; Matrix instead wraps the
            // existing printer and passes each line on to it.
            Looper.getMainLooper().setMessageLogging(new Printer() {
                @Override
                public void println(String x) {
                    if (x == null) {
                        return;
                    }
                    long now = SystemClock.uptimeMillis();
                    boolean begin = x.startsWith(">>>>> Dispatching");
                    boolean end = x.startsWith("<<<<< Finished");
                    if (!begin && !end) {
                        return;
                    }
                    for (ILooperListener l : LISTENERS) {
                        if (!l.isValid()) {
                            continue;
                        }
                        if (begin) {
                            l.onDispatchBegin(x, now);
                        } else {
                            l.onDispatchEnd(x, now);
                        }
                    }
                }
            });
        }
    }

    public static synchronized void unregister(ILooperListener listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty() && installed) {
            installed = false;
            Looper.getMainLooper().setMessageLogging(null);
        }
    }
}
