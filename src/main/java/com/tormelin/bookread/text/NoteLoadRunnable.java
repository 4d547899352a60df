/*
 * Loads a chapter's notes and highlights into its BookChapterInfo and flags the chapter as
 * updated. It then posts a NoteShowRunnable for the activity, which applies the chapter together
 * with the saved offset state. The activity is held through a WeakReference, so a pending load
 * does not keep it alive.
 */
package com.tormelin.bookread.text;

import android.app.Activity;

import com.tormelin.bookread.NoteHighlights;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.warehouse.PageWarehouse;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;

class NoteLoadRunnable implements Runnable{
    final TextViewerActivity owner;
    final WeakReference activityRef;
    final BookChapterInfo chapterInfo;
    final PageWarehouse.OffsetState state;

    NoteLoadRunnable(final TextViewerActivity owner,final WeakReference activityRef,final BookChapterInfo chapterInfo,final PageWarehouse.OffsetState state){
        this.owner = owner;
        this.activityRef = activityRef;
        this.chapterInfo = chapterInfo;
        this.state = state;
    }

    @Override
    public void run() {
        Activity activity = (TextViewerActivity) this.activityRef.get();
        // Stops before any work once the activity is gone, finishing or destroyed.
        if (activity == null) {
            return;
        } else if (activity.isFinishing()) {
            return;
        } else if (activity.isDestroyed()) {
            return;
        }

        try {
            this.chapterInfo.bookNoteBeans = NoteHighlights.getNotesForChapter(this.chapterInfo);
            this.chapterInfo.newResponseUpdate = true;
        } catch (Throwable ex) {
            DebugLog.error(ex);
        }

        UiTasks.postIfActivityAlive(activity, new NoteShowRunnable(this));
    }
}
