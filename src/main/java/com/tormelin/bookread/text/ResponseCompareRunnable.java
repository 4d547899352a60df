/*
 * Compares a freshly fetched Response9085Data with the one already on the chapter by comparing
 * their fastjson serializations. Only when the two strings differ does it post a
 * ResponseUpdateRunnable, which stores and applies the new data.
 */
package com.tormelin.bookread.text;

import com.alibaba.fastjson.JSON;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.scorechapter.Response9085Data;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;

class ResponseCompareRunnable implements Runnable{
    final TextViewerActivity owner;
    final Response9085Data response;
    final BookChapterInfo chapterInfo;
    final WeakReference activityRef;

    ResponseCompareRunnable(final TextViewerActivity owner,final Response9085Data response,final BookChapterInfo chapterInfo,final WeakReference activityRef) {
        this.owner = owner;
        this.response = response;
        this.chapterInfo = chapterInfo;
        this.activityRef = activityRef;
    }

    @Override
    public void run() {
        String strA = JSON.toJSONString(response);
        String strB = JSON.toJSONString(chapterInfo.response9085Data);
        // Equal JSON text counts as unchanged, even when the two objects are different instances.
        if (strA.equals(strB)) return;

        UiTasks.postWithTimeout(new ResponseUpdateRunnable(this));
    }
}
