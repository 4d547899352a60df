package com.tormelin.reader.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.net.utils.NetworkListener;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Supplier;

import server.StubServer;

/** What the screen tests share: an online host with the server stand-in, the looper run, a screen opened as the app opens it. */
public final class ScreenTestHost {

    private ScreenTestHost() {
    }

    /** Starts the server stand-in on a host whose network is up, as a device reports it to the app's listener. */
    public static void online() throws Exception {
        // ApplicationReader.onCreate posts a guard that re-enters Looper.loop(), which never returns under Robolectric.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        // That also drops the post of the app's timer (UiTasks), which still counts it as planned and so would leave
        // later delayed tasks unposted: start a fresh one. Nothing empties the queue on a device.
        UiTasks.handlerHelper = new HandlerHelper(UiTasks.mainHandler);
        // The repeat limiter keeps an earlier test's times, read against a clock that starts again.
        ReflectionHelpers.<SparseArray<?>>getStaticField(RepeatActionLimiter.class, "lastActionTimes").clear();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // A device calls a new default-network callback with the network's capabilities; Robolectric does not.
        NetworkListener listener = NetworkListener.getInstance();
        listener.register(RuntimeEnvironment.getApplication());
        listener.onCapabilitiesChanged(connectivity.getActiveNetwork(), internet);
        // As StartApp does: the app's wrapped Resources load framework drawables (a ProgressBar's) through the system
        // class loader, which under Robolectric is outside the sandbox; on a device it holds the framework.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPreCreated(Activity a, Bundle b) {
                ReflectionHelpers.setField(Resources.class, a.getResources(), "mClassLoader", Resources.class.getClassLoader());
            }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        StubServer.start(18080);
    }

    /** Runs the main looper (not its clock) until the screen shows what is awaited. */
    public static <T> T await(Supplier<T> shown) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            T value = shown.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("not shown within 10 s");
    }

    /** Runs the program's own start call from another screen and creates the activity it asked for. */
    public static <A extends Activity> A open(Class<A> type, Activity from, Runnable start) {
        start.run();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).create();
        return controller.start().postCreate(null).resume().visible().get();
    }
}
