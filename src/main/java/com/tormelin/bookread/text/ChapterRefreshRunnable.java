/*
 * Saves the chapter and buy status carried by a PurchaseCallback through
 * TextViewerActivity.saveChapterBuyStatus when run.
 */
package com.tormelin.bookread.text;

class ChapterRefreshRunnable implements Runnable {
    final PurchaseCallback owner;

    ChapterRefreshRunnable(final PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TextViewerActivity.saveChapterBuyStatus(owner.chapterInfo, owner.status);
    }
}
