/*
 * Connects reading events to the widget add-guide dialog and to widget refreshes. As a
 * ChapterOpener and ActivityListener, it receives new-chapter and sign-dismiss events and forwards
 * them to AppWidgetAddGuideDialogManager. It does this on the main thread through DeskHelper's
 * scope, and only when the activity is not finishing. onDismiss is forwarded immediately.
 * updateWidgets and refreshWidgets both end in the same update broadcast to
 * BookShelfAppWidgetProvider.
 */
package com.tormelin.desk

import androidx.fragment.app.FragmentActivity
import app.welfare.callback.ActivityListener
import com.tormelin.bookread.ChapterOpener
import com.tormelin.bookread.ReadViewerInfo
import com.tormelin.bookread.text.readfile.BookChapterInfo
import com.tormelin.commonlib.common.CommonUtils
import com.tormelin.desk.dialog.AppWidgetAddGuideDialogManager
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

object ChangduAppWidgetManager : ChapterOpener, ActivityListener {
    private val TAG = "ChangduAppWidgetManager"

    override fun show(
        fragmentActivity: FragmentActivity,
        chapterInfo: BookChapterInfo,
        readViewerInfo: ReadViewerInfo
    ) {
        // Hold the activity weakly so the coroutine does not keep it alive.
        val weakReference = WeakReference(fragmentActivity)
        DeskHelper.getScope().launch(Dispatchers.Main) {
            // The activity is fetched and checked inside the coroutine because it can finish or be
            // collected before the posted block runs.
            val activity = weakReference.get()
            if (CommonUtils.isActivityFinishing(activity)) {
                return@launch
            }
            AppWidgetAddGuideDialogManager.onReadNewChapter(activity, chapterInfo, readViewerInfo)
        }
    }

    override fun onSignDismiss(fragmentActivity: FragmentActivity) {
        // Same weak hold as in show, so the queued block does not keep the activity alive.
        val weakReference = WeakReference(fragmentActivity)
        DeskHelper.getScope().launch(Dispatchers.Main) {
            val activity = weakReference.get()
            if (CommonUtils.isActivityFinishing(activity)) {
                return@launch
            }
            AppWidgetAddGuideDialogManager.onSignDismiss(activity)
        }
    }

    override fun onDismiss() {
        AppWidgetAddGuideDialogManager.onDismiss()
    }

    private fun onUpdate(context: Context) {
        // The broadcast is posted to the main thread instead of being sent on the caller's thread.
        DeskHelper.getScope().launch(Dispatchers.Main) {
            BookShelfAppWidgetProvider.sendUpdateBroadcast(context)
        }
    }

    fun updateWidgets(context: Context) {
        // Only the application context reaches the coroutine, so the caller's activity is never
        // held by it.
        onUpdate(context.applicationContext)
    }

    fun refreshWidgets(context: Context) {
        // Identical to updateWidgets; both paths send the same broadcast.
        onUpdate(context.applicationContext)
    }

}
