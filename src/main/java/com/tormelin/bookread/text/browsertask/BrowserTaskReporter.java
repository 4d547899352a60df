/*
 * Reports browser-task lifecycle events to analytics through a single shared instance. Start
 * events are reported only for Activity contexts, with the task's title, subtitle and the current
 * chapter. View attach and update send the same element event keyed by the third-party page entry
 * position. The finish event sends the task outcome as an extra key/value pair.
 */
package com.tormelin.bookread.text.browsertask;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.bookread.text.readfile.ChapterInfoUtil;
import com.tormelin.browsertask.BrowserTaskCallback;
import com.tormelin.browsertask.BrowserTaskItem;

import org.jetbrains.annotations.NotNull;

public final class BrowserTaskReporter implements BrowserTaskCallback {

    @NotNull
    public static final BrowserTaskReporter INSTANCE = new BrowserTaskReporter();

    @NotNull
    private static final String RESULT_KEY = "browser_task_result";


    private BrowserTaskReporter() {
    }


    @Override
    public void onTaskStarted(@Nullable Context context, @Nullable BrowserTaskItem task, boolean success) {
        // Non-Activity contexts are discarded because both the report and the chapter lookup need
        // an Activity.
        if (!(context instanceof Activity)) {
            context = null;
        }
        if (context == null) {
            return;
        }

        ReadElementAnalytics.reportH5BackToApp(
                (Activity) context,
                task != null ? task.getSubtitle() : null,
                task != null ? task.getTitle() : null,
                ChapterInfoUtil.fromActivity((Activity) context),
                success
        );
    }



    @Override
    public void onViewAttached(@Nullable View view, @Nullable BrowserTaskItem item, boolean success) {
        // Without a view there is no context to report against, so the event is dropped.
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        ReadElementAnalytics.reportElementEvent(
                context,
                AnalyticsConstants.THIRD_PARTY_PAGE_ENTRY.positionId,
                item != null ? item.getTitle() : null,
                null,
                null,
                success
        );
    }

    /**
     * The report is identical to onViewAttached, so both surface as the same element event.
     */
    @Override
    public void onViewUpdated(@Nullable View view, @Nullable BrowserTaskItem item, boolean success) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        ReadElementAnalytics.reportElementEvent(
                context,
                AnalyticsConstants.THIRD_PARTY_PAGE_ENTRY.positionId,
                item != null ? item.getTitle() : null,
                null,
                null,
                success
        );
    }

    @Override
    public void onTaskFinished(@Nullable Context context, @Nullable BrowserTaskItem item, boolean success) {
        // Unlike the other callbacks, the context is passed through unchecked. The literal false
        // fills the success slot, while the real outcome travels under RESULT_KEY.
        ReadElementAnalytics.reportElementEvent(
                context,
                AnalyticsConstants.THIRD_PARTY_PAGE_ENTRY.positionId,
                item != null ? item.getTitle() : null,
                null,
                null,
                false,
                new Pair<>(RESULT_KEY, success)
        );
    }

}
