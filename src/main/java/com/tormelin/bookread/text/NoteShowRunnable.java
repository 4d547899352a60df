/*
 * Applies a finished note load's chapter and offset state to the activity. It checks again that
 * the weakly held activity exists and is not finishing or destroyed, because it may have ended
 * after the post.
 */
package com.tormelin.bookread.text;

import android.app.Activity;

class NoteShowRunnable implements Runnable{
    final NoteLoadRunnable owner;

   NoteShowRunnable(final NoteLoadRunnable owner) {
      this.owner = owner;
   }

    @Override
    public void run() {
        Activity activity = (TextViewerActivity) this.owner.activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            TextViewerActivity.applyChapterState((TextViewerActivity) activity, this.owner.chapterInfo, this.owner.state);
        }
    }
}
