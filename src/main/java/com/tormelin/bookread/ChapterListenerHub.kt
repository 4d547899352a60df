/*
 * Process-wide registry of ChapterOpener listeners. Every method is synchronized on the object, so
 * registration and notification do not interleave across threads. Each notify call walks the
 * listeners in the order they were added.
 */
package com.tormelin.bookread

import androidx.fragment.app.FragmentActivity
import com.tormelin.bookread.text.readfile.BookChapterInfo

object ChapterListenerHub {

    private val listeners = ArrayList<ChapterOpener>()

    @Synchronized
    fun addListener(listener: ChapterOpener) {
        // Duplicates, judged by equals, are ignored, so each listener gets each event once.
        if (listener in listeners) {
            return
        }
        listeners.add(listener)
    }

    @Synchronized
    fun notifyChapterLoaded(
        activity: FragmentActivity,
        chapterInfo: BookChapterInfo,
        readViewerInfo: ReadViewerInfo
    ) {
        // The empty check returns before the loop; with no listeners the loop would do nothing
        // anyway.
        if (listeners.isEmpty()) {
            return
        }
        for (listener in listeners) {
            // Each listener is called while the lock is held, so other threads' add and remove
            // calls wait until every listener has returned.
            listener.show(activity, chapterInfo, readViewerInfo)
        }
    }

    @Synchronized
    fun notifyReadStop() {
        if (listeners.isEmpty()) {
            return
        }
        for (listener in listeners) {
            listener.onDismiss()
        }
    }

    @Synchronized
    fun removeListener(listener: ChapterOpener) {
        // Removing a listener that was never added does nothing.
        if (listener !in listeners) {
            return
        }
        listeners.remove(listener)
    }

}
