/*
 * Startup sets the report agent's application only if none is set yet, can switch debug on but
 * never off, starts the network helper and then runs start(). stop() calls only MessageOp.
 */
package com.tencent.matrix.trace;

import android.app.Application;

import com.cd.anr.hooker.AnrHooker;
import com.tencent.matrix.trace.core.MessageOp;
import com.tormelin.shennong.ReportAgent;
import com.tormelin.shennong.SnNetworHelper;
import com.tormelin.shennong.config.SnServerConfig;

/**
 * Starts the monitoring plug-ins: the collector's config and app-state tracking, then the ANR hooker
 * when the server switches ANR monitoring on.
 */
public final class MatrixPlugins {

    private MatrixPlugins() {
    }

    public static void init(Application application) {
        init(application, false);
    }

    public static void init(Application application, boolean debug) {
        if (ReportAgent.getInstance().getApplication() == null) {
            ReportAgent.getInstance().setApplication(application);
        }
        if (debug) {
            ReportAgent.getInstance().setDebug(true);
        }
        SnNetworHelper.INSTANCE.start();
        start();
    }

    public static void start() {
        // start() is public and checks the server flag each time it runs, so the ANR hooker starts
        // only if the flag is on at that call.
        if (SnServerConfig.INSTANCE.isAnrOpen()) {
            AnrHooker.INSTANCE.start();
        }
    }

    public static void stop() {
        MessageOp.INSTANCE.stop();
    }
}
