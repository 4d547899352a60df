/*
 * Runs after ClipboardReadTask finds clipboard text. If DeepLinkHelper acts on the link, it marks
 * both the deep-link stage and the clipboard stage as done in DeepLinkHelper2.
 */
package com.tormelin.reader.common;

class ClipboardApplyTask implements Runnable {

    final ClipboardReadTask readTask;

    final String text;

    ClipboardApplyTask(ClipboardReadTask readTask, String text) {
        this.readTask = readTask;
        this.text = text;
    }

    @Override
    public void run() {
        if (DeepLinkHelper.handleClipboardLink(readTask.weakReference, text, readTask.fromBackground)) {
            DeepLinkHelper2.setDeepLinkHandled(true);
            DeepLinkHelper2.setClipboardDone(true);
        }
    }
}
