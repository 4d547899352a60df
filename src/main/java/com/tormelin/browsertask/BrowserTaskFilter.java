/*
 * Worker-thread check of whether a task is allowed for a possibly null parent URL.
 */
package com.tormelin.browsertask;

import androidx.annotation.Nullable;

import androidx.annotation.WorkerThread;

/**
 * 任務過濾器接口
 */
public interface BrowserTaskFilter {

    @WorkerThread
    boolean isAllowed(@Nullable String parentUrl);
}
