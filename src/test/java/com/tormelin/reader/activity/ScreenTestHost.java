package com.tormelin.reader.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.tormelin.bookread.note.CommentCache;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserLiveData;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.content.viewmodel.BuyChapterStore;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.HandlerHelper;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.pop.PopManager;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;

import app.config3.ApiRequest;

import server.StubServer;

/** What the screen tests share: an online host with the server stand-in, the looper run, a screen opened as the app opens it. */
public final class ScreenTestHost {

    private ScreenTestHost() {
    }

    /** Starts the server stand-in on a host whose network is up, as a device reports it to the app's listener. */
    public static void online() throws Exception {
        // ApplicationReader.onCreate posts a guard that re-enters Looper.loop(), which never returns under Robolectric.
        StartApp.dropLooperGuard();
        // The app's timer (UiTasks) is a static of this JVM: an earlier test's looper was emptied under it, and it still
        // counts its posts as planned, so it would leave later delayed tasks unposted: start a fresh one.
        UiTasks.handlerHelper = new HandlerHelper(UiTasks.mainHandler);
        // The repeat limiter keeps an earlier test's times, read against a clock that starts again.
        ReflectionHelpers.<SparseArray<?>>getStaticField(RepeatActionLimiter.class, "lastActionTimes").clear();
        // Each test runs on a new device: the app's storage root (its caches), a static of this JVM, is found again
        // under this test's files.
        StorageUtils.baseDir = "";
        // So is its key-value store (AppPrefs over MMKV), opened once a JVM on the first test's device: the choices
        // made there (the reader's font, the books bought without asking) are read again. A new device opens its own.
        AppPrefs.mmkvReady = false;
        ReflectionHelpers.setStaticField(AppPrefs.class, "defaultMmkv", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(AppPrefs.class, "mmkvCache").clear();
        AppPrefs.init(RuntimeEnvironment.getApplication());
        // The app's settings store (PreferenceStore: first install, the user's account) holds the first device's file.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReadSettings.reload();
        // And its in-app broadcasts (LocalBroadcastManager, one a process): an earlier test's readers, never destroyed here,
        // are still registered there, take this device's "chapter bought" refresh and buy their own chapter on its server.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // And its reading records: the database (DatabaseExecutor) opened on that device gave the chapter read there.
        ReflectionHelpers.setStaticField(DatabaseExecutor.class, "instance", null);
        // And its user's live profile (UserLiveData, one a process): an earlier test's main screen, never destroyed here,
        // still observes it and would take this device's first profile as a returning user's, marking the install not
        // first before this start's main screen asks for its deferred link.
        ReflectionHelpers.setStaticField(UserLiveData.class, "instance", null);
        // The chapters found unlocked (BuyChapterStore, a static shared by the reader screens) are checked before the
        // server's list of this device's purchases comes: an earlier test's chapters would be bought without asking.
        ReadChapterViewModel.AdUnlockState unlocked = BuyChapterStore.getLiveData().getValue();
        if (unlocked != null) {
            unlocked.unlockedChapterIds.clear();
        }
        // And the chapters' paragraph notes (CommentCache, a static): a chapter an earlier test read answers from its notes
        // there, and this device's server is not asked.
        CommentCache.clear();
        // And the reader's page background (BookBackground, one a process): it keeps the bitmap drawn in the mode an
        // earlier test left, Night's black under this device's day page.
        ReflectionHelpers.setStaticField(BookBackground.class, "instance", null);
        StartApp.hostOnline();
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

    /** With the host online ({@link #online()}), starts the program as its user does and returns MainActivity. */
    public static MainActivity startAtMain() throws Exception {
        return StartApp.toMain(false);
    }

    /** Taps a view the user sees as a finger does and lets the app answer (the main looper and the app's threads run). */
    public static void tap(View view) throws InterruptedException {
        touch(view, view);
    }

    /** As {@link #tap(View)}, on a view that takes no taps itself: the touch on it goes to {@code taker} (its row). */
    public static void tap(View view, View taker) throws InterruptedException {
        touch(view, taker);
    }

    /**
     * A finger's touch (DOWN, then UP) at the middle of the part of {@code where} shown in its window, sent through the
     * window's root; fails when the view has no shown part or the touch is taken by another view than {@code taker}.
     */
    private static void touch(View where, View taker) throws InterruptedException {
        Rect shown = new Rect(), again = new Rect();
        Assert.assertTrue("not shown: " + where, where.isShown() && where.getGlobalVisibleRect(again));
        // Read again until it holds: the first read after a relayout may map the view through a stale transform.
        do {
            shown.set(again);
            where.getGlobalVisibleRect(again);
        } while (!again.equals(shown));
        View root = where.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        View reached = root;
        for (Object target; reached instanceof ViewGroup
                && (target = ReflectionHelpers.getField(reached, "mFirstTouchTarget")) != null; ) {
            reached = ReflectionHelpers.getField(target, "child");
        }
        Assert.assertSame("the touch on " + where + " reached " + reached, taker, reached);
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        StartApp.idle(200);
    }

    /** Follows the activity the app started from this screen: creates it as the system does and returns it. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = StartApp.waitForNextActivity(from);
        // The system's permission dialog (MainActivity asks to post notifications) is no screen of the app.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = StartApp.waitForNextActivity(from);
        }
        Assert.assertNotNull(from.getClass().getSimpleName() + " started no activity", next);
        return StartApp.start(next);
    }

    /** The shown text view that reads the text, under the view (null when none shows it). */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The server stand-in's answer to a request of the app's protocol, built and signed as the app builds it (name and
     * value pairs): its first object.
     */
    public static JSONObject server(int actionId, String... params) throws Exception {
        ApiRequest request = new ApiRequest();
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        try (InputStream in = new URL(request.buildUrlForTag(actionId)).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("ResponseObject").getJSONObject(0);
        }
    }

    /** Taps a shown text as the user does: the touch goes to the first view under it that takes taps. */
    public static void tapText(View root, String label) throws InterruptedException {
        TextView shown = await(() -> text(root, label));
        View view = shown;
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        touch(shown, view);
    }

    /** The user's finger drags the list up, half its height at a time, until the text shows on screen in it. */
    public static TextView scrollTo(View list, String text) throws InterruptedException {
        int[] last = {Integer.MIN_VALUE};
        return awaitLaidOut(() -> {
            TextView shown = text(list, text);
            Rect at = new Rect();
            if (shown != null && shown.getGlobalVisibleRect(at)) {
                // Shown, and where it was a moment ago: the page has settled (the tab still filling moves its rows).
                boolean still = at.top == last[0];
                last[0] = at.top;
                return still ? shown : null;
            }
            drag(list, 0.75f, 0.25f);
            return null;
        });
    }

    /**
     * The user's finger drags the scrolling page that holds the view (its nearest ScrollView), half the page's height
     * at a time towards the view, until a part of it shows; returns the view.
     */
    public static <V extends View> V scrollTo(V view) throws InterruptedException {
        View page = view;
        while (!(page instanceof android.widget.ScrollView || page instanceof androidx.core.widget.NestedScrollView)) {
            page = (View) page.getParent();
        }
        View list = page;
        return awaitLaidOut(() -> {
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
            int[] at = new int[2];
            int[] listAt = new int[2];
            view.getLocationInWindow(at);
            list.getLocationInWindow(listAt);
            boolean below = at[1] > listAt[1];
            drag(list, below ? 0.75f : 0.25f, below ? 0.25f : 0.75f);
            return null;
        });
    }

    /**
     * The user's finger drags the list from one height to another (fractions of its height) and rests before it lifts,
     * so the page stops where it was dragged: a fling left running (a ScrollView's, which moves only as it draws) would
     * take the next touch.
     */
    public static void drag(View list, float from, float to) {
        float x = list.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, list.getHeight() * from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x, list.getHeight() * (from + (to - from) * i / 10), 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x, list.getHeight() * to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 420, MotionEvent.ACTION_UP, x, list.getHeight() * to, 0));
    }

    /** Where the view lies in the window; it is shown with a size. */
    public static Rect shownRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Assert.assertTrue("not shown with a size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether the whole view is shown: no part of it cut off by its parents or the window's edge. */
    public static boolean shownWhole(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** As {@link #await}, with the looper's clock kept level with the wall clock, so the screen is laid out anew. */
    public static <T> T awaitLaidOut(Supplier<T> shown) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T value = shown.get();
            if (value != null) {
                return value;
            }
            StartApp.idle(50);
        }
        throw new AssertionError("not shown within 10 s");
    }

    /** With the host online, starts the program and opens the welfare tab as the user does, closing its sign-in dialog. */
    public static MainActivity startAtWelfare() throws Exception {
        MainActivity main = startAtMain();
        tap(main.findViewById(reader.changdu.com.reader.R.id.welfare_tab));
        DialogFragment sign = await(() -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sign_dialog"));
        tap(await(() -> sign.getDialog() == null ? null : sign.getDialog().findViewById(reader.changdu.com.reader.R.id.close_img)));
        return main;
    }

    /** The next activity the app starts of this class; others started meanwhile (the host's permission request) are passed over. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> type) throws InterruptedException {
        for (Intent next = StartApp.waitForNextActivity(from); next != null; next = StartApp.waitForNextActivity(from)) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /**
     * The user leaves the app and starts it again later, in a new process: what the earlier start left in this JVM
     * (activities it started, the pop-up manager's state) is dropped, then the program starts as the user starts it.
     */
    public static MainActivity startAgain() throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // an earlier start's requests
        }
        PopManager.reset();
        PopManager.popShown = false;
        return startAtMain();
    }
}
