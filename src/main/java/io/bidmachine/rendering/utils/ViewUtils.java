/*
 * Groups view, activity and main-thread helpers. Task methods share one main-looper executor, so
 * executeTask, scheduleTask and cancelTask all act on the same Handler queue. Callbacks are posted
 * wrapped in PostRunnable, whose errors go to the exception reporter. Geometry helpers compute
 * window-relative rectangles and how much of one rectangle another leaves uncovered. Edge-to-edge
 * handling acts only on API 35 and above.
 */
package io.bidmachine.rendering.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.iab.utils.IoUtils;
import io.bidmachine.rendering.model.Orientation;
import io.bidmachine.rendering.utils.taskmanager.MainThreadExecutor;
import io.bidmachine.rendering.utils.taskmanager.TaskExecutor;
import io.bidmachine.util.InputConsumer;
import io.bidmachine.util.ThreadUtils;
import io.bidmachine.util.ViewUtils2;

public class ViewUtils {

    /**
     * One executor for the class; cancelTask removes only tasks posted through the main Handler.
     */
    @NonNull
    private static final TaskExecutor mainExecutor = new MainThreadExecutor();

    /**
     * The callback is raw, so the input is passed unchecked and a wrong type fails inside execute.
     */
    private static void invokeCallback(InputConsumer callback, Object input) {
        //noinspection unchecked
        callback.execute(input);
    }

    public static void runCallback(InputConsumer callback, Object input) {
        invokeCallback(callback, input);
    }

    public static int dpToPx(@NonNull Context context, float dp){
        // Skips the conversion for zero.
        if (dp == 0) {
            return 0;
        }
        return IoUtils.dpToPx(context, dp);
    }

    public static void executeTask(@NonNull Runnable task) {
        // Runs the task right away when already on the main thread, otherwise posts it.
        mainExecutor.execute(task);
    }
    
    public static void scheduleTask(@NonNull Runnable task, long delayMs){
        // The delay is in milliseconds; the task's canceled flag is cleared if it is Cancelable.
        mainExecutor.postDelayed(task, delayMs);
    }

    public static void cancelTask(@NonNull Runnable task){
        // Marks a Cancelable task canceled as well as removing it, so a copy already queued
        // elsewhere skips its work.
        mainExecutor.cancel(task);
    }

    public static int createViewId() {
        return View.generateViewId();
    }

    public static <I> void postCallback(I input, @Nullable InputConsumer<I> postMethod) {
        // A null callback posts nothing.
        if (postMethod == null) {
            return;
        }
        ThreadUtils.post(new PostRunnable(postMethod, input));
    }

    public static void applyEdgeToEdge(
            @NonNull Activity activity,
            @NonNull View rootView) {
        // Requests a fresh insets pass by default.
        applyEdgeToEdgeWithInsets(activity, rootView, true);
    }

    public static void applyEdgeToEdgeWithInsets(
            @NonNull Activity activity,
            @NonNull View rootView,
            boolean requestApplyInsets) {
        // API 35 enforces edge-to-edge drawing; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= 35) {
            Window window = activity.getWindow();
            // Falls back to the root view when the activity has no window.
            View v = window != null ? window.getDecorView() : rootView;
            // Clears padding so content reaches the screen edges.
            rootView.setPadding(0, 0, 0, 0);
            ViewUtils2.hideSystemBars(v);
            if (requestApplyInsets) {
                v.requestApplyInsets();
            }
        }
    }

    public static void setOrientation(
            @NonNull Activity activity,
            @Nullable Orientation orientation) {
        // A null orientation lets the sensor decide.
        activity.setRequestedOrientation(
                orientation != null
                        ? orientation.getActivityOrientation()
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR
        );
    }

    public static boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    @NonNull
    public static String visibilityToString(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                // Any other value, e.g. a combined flag, gives "unknown".
                return "unknown";
        }
    }

    public static boolean isTransparent(@NonNull View view) {
        // Only an exact alpha of zero counts; 0.01 does not.
        return view.getAlpha() == 0f;
    }

    public static float getUncoveredRatio(@NonNull Rect mainRect, @NonNull Rect coverRect) {
        // Example: main (0,0,100,100) has area 10,000 and cover (50,0,150,100) overlaps 50 by 100,
        // giving 5,000 covered and a ratio of 0.5.
        int mainArea = mainRect.width() * mainRect.height();

        // An empty main rectangle returns 0 rather than dividing by zero.
        if (mainArea == 0) {
            return 0f;
        }

        int areaRight = Math.min(mainRect.right, coverRect.right);
        int areaLeft = Math.max(mainRect.left, coverRect.left);
        int areaBottom = Math.min(mainRect.bottom, coverRect.bottom);
        int areaTop = Math.max(mainRect.top, coverRect.top);

        // Negative spans mean no overlap and clamp to 0, so a disjoint cover gives ratio 1.
        int coveredArea = Math.max(0, areaRight - areaLeft) * Math.max(0, areaBottom - areaTop);

        return (float) (mainArea - coveredArea) / mainArea;
    }

    @NonNull
    public static Rect getLocationRectInWindow(@NonNull View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // Uses the current width and height, so an unlaid-out view gives an empty rect.
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

}
