// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): where errors caught by the renderer's
// tasks go; they are logged as warnings with the task that caught them.
package io.bidmachine.rendering.internal;

import android.util.Log;

public final class ExceptionReporter {

    private static final String TAG = "BidMachineRendering";

    private ExceptionReporter() {
    }

    public static void report(Object source, Throwable e) {
        Log.w(TAG, "Error in " + (source == null ? "null" : source.getClass().getName()), e);
    }

    public static void handle(Object source, Throwable e) {
        report(source, e);
    }
}
