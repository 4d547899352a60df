/*
 * Stores the new response on the chapter, marks the chapter updated and applies it to the
 * activity, unless the weakly held activity has already been collected.
 */
package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.BookChapterInfo;

class ResponseUpdateRunnable implements Runnable {
    final ResponseCompareRunnable owner;

    ResponseUpdateRunnable(final ResponseCompareRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TextViewerActivity activity = (TextViewerActivity) owner.activityRef.get();
        if (activity == null) return;

        owner.chapterInfo.response9085Data = owner.response;
        owner.chapterInfo.newResponseUpdate = true;
        TextViewerActivity.applyChapterResponse(activity, owner.chapterInfo);
    }
}
