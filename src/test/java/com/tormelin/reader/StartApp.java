package com.tormelin.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.net.utils.NetworkListener;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.store.StoreTabDataRefreshHelper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * The README's start command: Android's start of the app, run under Robolectric. The manifest's Application is
 * created, the launcher activity is started, the privacy dialog is accepted as a user would, the activities it
 * starts are followed to MainActivity, and each of its tabs is selected; every screen is printed as it shows.
 * Run with {@code mvn -B -q test-compile exec:exec@start}; the server stand-in answers on 127.0.0.1:18080.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer.start(18080);
        try {
            hostOnline();
            walk(true);
        } finally {
            StubServer.stop();
        }
    }

    /**
     * The host's part a device plays for the app's network listener: the default network is up and validated, and a
     * new default-network callback is told its capabilities (Robolectric calls no callback by itself).
     */
    public static void hostOnline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        NetworkListener listener = NetworkListener.getInstance();
        listener.register(RuntimeEnvironment.getApplication());
        listener.onCapabilitiesChanged(connectivity.getActiveNetwork(), internet);
    }

    /** Starts the app as the launcher does and follows it to MainActivity; returns the fragments its tabs showed. */
    public static List<Fragment> walk(boolean print) throws Exception {
        MainActivity main = toMain(print);
        List<Fragment> tabs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            main.switchTab(i);
            idle(500);
            Fragment shown = visibleFragment(main);
            tabs.add(shown);
            if (print) {
                System.out.println("== tab " + i + ": " + (shown == null ? "none" : shown.getClass().getSimpleName()));
                show(main);
            }
        }
        return tabs;
    }

    /** Starts the app as the launcher does, accepts the privacy dialog and follows the activities it starts to MainActivity. */
    public static MainActivity toMain(boolean print) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return toMain(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), print);
    }

    /** The same from an outside entry's intent into the app (the launcher's, a link's, a notification's, a shortcut's). */
    public static MainActivity toMain(Intent intent, boolean print) throws Exception {
        // A new process has no home screen yet; an earlier test of this JVM leaves its own (Robolectric destroys none),
        // and GuideActivity would hand over to it instead of starting the app.
        MainActivity.instance = null;
        // So is the bookstore's tab loader, one per process: a load an earlier test left waiting on its (since reset)
        // main looper keeps it busy, and it drops every load while busy.
        ReflectionHelpers.setField(StoreTabDataRefreshHelper.INSTANCE, "refreshJob", null);
        // And its scheme id, set by a store an earlier test showed; a new device has none. With one, the shelf tab's
        // selection starts a check of the store's data, and the store's first load is dropped while that check runs.
        StoreTabDataRefreshHelper.INSTANCE.updateSchemeId(0);
        Context context = RuntimeEnvironment.getApplication();
        dropLooperGuard();
        if (print) {
            System.out.println("== Application: " + context.getClass().getName());
        }
        Activity activity = start(intent);
        while (!(activity instanceof MainActivity)) {
            if (print) {
                show(activity);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.agree) != null) {
                dialog.findViewById(R.id.agree).performClick();
            }
            View skipGender = activity.findViewById(R.id.sex_ignore);
            if (skipGender != null && skipGender.isShown()) {
                skipGender.performClick();
            }
            Intent next = waitForNextActivity(activity);
            if (next == null) {
                throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
            }
            activity = start(next);
        }
        return (MainActivity) activity;
    }

    /**
     * ApplicationReader posts a guard that re-enters Looper.loop() on the main thread, as a device's own loop would
     * run it. Under Robolectric the test drives the main looper itself and a nested loop() would never return, so
     * that one queued message is taken out before the looper first runs; everything else runs as posted.
     */
    public static void dropLooperGuard() {
        List<Message> guards = new ArrayList<>();
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            Runnable callback = m.getCallback();
            if (callback != null && callback.getClass().getEnclosingMethod() != null
                    && callback.getClass().getEnclosingMethod().getName().equals("installLooperGuard")) {
                guards.add(m);
            }
        }
        for (Message m : guards) {
            m.getTarget().removeCallbacks(m.getCallback());
        }
    }

    /** Creates the activity an intent names and brings it to the screen, as the system does for a started activity. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // The app's wrapped Resources are made with the public constructor, which loads classes through the
        // system class loader; under Robolectric that is outside the sandbox, and the framework's drawables (a
        // ProgressBar's) fail to load. On a device the system class loader holds the framework: point it there.
        ReflectionHelpers.setField(Resources.class, controller.get().getResources(), "mClassLoader",
                Resources.class.getClassLoader());
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        idle(200);
        return activity;
    }

    /** Lets the main looper and the app's own threads (network, timers) run, up to 15 s of app time. */
    public static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(100);
        }
        return null;
    }

    /** Lets the wall clock, which the app's own timers read, and the main looper's clock move on together. */
    public static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A dialog a tab pops (the welfare tab's sign-in dialog) is not the tab's own fragment.
            if (fragment.isVisible() && !(fragment instanceof DialogFragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Prints the screen: the activity, then each visible view with its id and text. */
    public static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() >>> 24 != 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
