/*
 * Checks that an activity's window has a decor view and, when it does not, retries the check, then
 * either relaunches a configured launch activity or reports the failure, ending the process in
 * both cases. guardDecorView is the entry point; failures bounce between onRetryFailed and
 * tryCheckDecorView until the retry limit, then reach handleFailure. A launch-attempt counter kept
 * in preferences outlives the killed process and bounds relaunches, and a successful check resets
 * it once per process.
 */
package widget2;

import androidx.annotation.Nullable;

import app.preferences.PrefsHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.tormelin.analytics.AnalyticsFacade;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class DecorViewCrashHandler {

    @NotNull
    private static final String TAG = "DecorViewIsNullHandler";

    @NotNull
    public static final DecorViewCrashHandler INSTANCE = new DecorViewCrashHandler();

    /**
     * Retries follow the first failed check at once, with no delay, so a missing decor view is
     * checked six times before handleFailure runs.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Stored launch count at or above which handleFailure stops relaunching and reports instead.
     */
    private static final int RESTART_THRESHOLD = 3;

    @NotNull
    private static final String TRY_LAUNCH_KEY = "decorview_try_launch_key";

    @NotNull
    private static final String TRY_DATA_NAME = "decorview_try_data";

    /**
     * Set only after the counter is written as zero, so a reset skipped for lack of preferences is
     * tried again on the next successful check.
     */
    private static boolean resetDone = false;

    private static final Lazy<Boolean> enabledLazy = LazyKt.lazy(() -> defaultEnabled());

    // API levels on which the check is skipped
    private static final int[] BLOCKED_SDK_LEVELS = new int[]{Build.VERSION_CODES.M};

    private static final boolean defaultEnabled() {
        return false;
    }

    private static @Nullable Class<? extends Activity> launchActivity;

    private DecorViewCrashHandler() {
    }

    public final void guardDecorView(@Nullable Activity activity) {
        if (ArraysKt.contains(BLOCKED_SDK_LEVELS, Build.VERSION.SDK_INT)) {
            return;
        }
        try {
            checkDecorView(activity);
        } catch (Throwable throwable) {
            // Starts the retry chain at count zero; any Throwable from the first check enters it,
            // not only Exception.
            onRetryFailed(activity, 0, throwable);
        }
    }

    private final void checkDecorView(Activity activity) throws Exception {
        Window window;
        View decorView;
        // A null activity, a null window and a null decor view all lead to the same exception
        // below and so into the retry path.
        if (activity != null && (window = activity.getWindow()) != null) {
            decorView = window.getDecorView();
        } else {
            decorView = null;
        }
        if (decorView == null) {
            throw new Exception("decorView is null " + activity);
        }
        ensureEnabled();
        // Reached only when a decor view exists, so a healthy launch clears the stored relaunch
        // attempts.
        clearTryData();
    }

    private final boolean isEnabled() {
        return enabledLazy.getValue();
    }

    private final void ensureEnabled() {
        if (!DecorViewCrashHandler.INSTANCE.isEnabled()) {
            return;
        }
    }

    private final int getLaunchCount() {
        var prefsHolder = PrefsHolder.instance;
        if (prefsHolder != null) {
            var instance  = prefsHolder.getInstance(TRY_DATA_NAME);
            return instance.getInt(TRY_LAUNCH_KEY, 0);
        } else {
            // Without preferences no count can be kept, so returning the threshold sends
            // handleFailure down the report path rather than into a relaunch it could not count.
            return RESTART_THRESHOLD;
        }
    }

    private final boolean incrementTryCount(int launchCount) {
        try {
            var prefsHolder = PrefsHolder.instance;
            if (prefsHolder != null) {
                // Written before the relaunch so the next process sees this attempt even though
                // the current one is killed right after.
                prefsHolder.putInt3(TRY_DATA_NAME, TRY_LAUNCH_KEY, launchCount + 1);
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            AnalyticsFacade.reportException(throwable);
            return false;
        }
    }

    private final void reportTryLaunch(Throwable throwable, int launchCount) throws JSONException {
        var json = new JSONObject();
        json.put("tryLaunchTimes", launchCount);
        AnalyticsFacade.reportErrorJson(Log.getStackTraceString(throwable), json);
    }

    // Below the threshold the launch activity is restarted; otherwise the failure is reported. The process exits either way.
    private final void handleFailure(Activity activity, Throwable throwable) throws JSONException {
        // Example: a stored count of 0 is written as 1 and the activity relaunched; further
        // failing launches store 2 and then 3, and the launch that reads 3 reports and kills
        // without relaunching.
        int launchCount = getLaunchCount();
        if (launchCount >= RESTART_THRESHOLD) {
            reportTryLaunch(throwable, launchCount);
            finishAndKill(activity);
        } else if (incrementTryCount(launchCount)) {
            relaunchActivity(activity);
            finishAndKill(activity);
        } else {
            reportTryLaunch(throwable, launchCount);
            finishAndKill(activity);
        }
    }

    private final void finishAndKill(Activity activity) {
        try {
            if (activity != null) {
                activity.finish();
            }
            // Kills the current process even when activity is null.
            Process.killProcess(Process.myPid());
        } catch (Exception exception) {
            AnalyticsFacade.reportException(exception);
        }
    }

    private final void relaunchActivity(Activity activity) {
        // With either value null nothing is started, yet handleFailure still kills the process
        // afterwards.
        if (activity != null && launchActivity != null) {
            var intent = new Intent(activity, launchActivity);
            // NEW_TASK with CLEAR_TASK clears the existing task, so the launch activity starts as
            // the root of a fresh one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    private final void clearTryData() {
        if (resetDone) {
            return;
        }
        try {
            var prefsHolder = PrefsHolder.instance;
            if (prefsHolder != null) {
                prefsHolder.putInt3(TRY_DATA_NAME, TRY_LAUNCH_KEY, 0);
                resetDone = true;
            }
        } catch (Throwable throwable) {
            AnalyticsFacade.reportException(throwable);
        }
    }

    private final void onRetryFailed(Activity activity, int retryCount, Throwable throwable) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // Each failing tryCheckDecorView calls back here with a count one higher; at count 5
            // handleFailure gets the latest failure.
            if (retryCount < MAX_RETRY_COUNT) {
                tryCheckDecorView(activity, retryCount + 1);
            } else {
                handleFailure(activity, throwable);
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(e);
        }
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exception != null) {
            AnalyticsFacade.reportException(exception);
        }
    }

    private final void tryCheckDecorView(Activity activity, int retryCount) {
        try {
            checkDecorView(activity);
        } catch (Exception exception) {
            onRetryFailed(activity, retryCount, exception);
        }
    }

    public final @Nullable Class<? extends Activity> getLaunchActivity() {
        return launchActivity;
    }

    /**
     * Must be set before a failure for relaunchActivity to start anything; with null no relaunch
     * happens, though the process is still killed.
     */
    public final void setLaunchActivity(@Nullable Class<? extends Activity> cls) {
        launchActivity = cls;
    }
}
