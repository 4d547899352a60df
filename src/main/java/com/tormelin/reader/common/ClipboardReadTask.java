/*
 * Polls the clipboard until it returns non-blank text or the retries run out, then passes the text
 * to ClipboardApplyTask through UiTasks.post.
 */
package com.tormelin.reader.common;

import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;

class ClipboardReadTask implements Runnable {

    final WeakReference weakReference;

    final boolean fromBackground;

    ClipboardReadTask(WeakReference weakReference, boolean fromBackground) {
        this.weakReference = weakReference;
        this.fromBackground = fromBackground;
    }

    @Override
    public void run() {
        String text = null;
        //最多重试10次读取剪切板
        for (int index = 0; index < 10; index++) {
            // readClipboard returns "" on any failure, so a failed read counts as blank and is
            // retried; the 500 ms sleep also follows the last blank read, giving about 5 s at
            // most.
            text = DeepLinkHelper.readClipboard();
            if (!StringUtils.isBlank(text))
                break;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
        if (!StringUtils.isBlank(text)) {
            UiTasks.post(new ClipboardApplyTask(this, text));
        }
    }
}
