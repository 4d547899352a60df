/*
 * Hands the server response from a DeepLinkTask, along with that task's launch context, to
 * DeepLinkHelper2 once the activity is reached.
 */
package com.tormelin.reader.common;

import com.tormelin.beandata.base.BaseData;

class DeepLinkDispatch implements Runnable {
    final DeepLinkTask task;
    final BaseData ndData;

    DeepLinkDispatch(DeepLinkTask task, BaseData data) {
        this.task = task;
        ndData = data;
    }

    @Override
    public void run() {
        DeepLinkHelper2.handleDeepLinkData(ndData, task.inActivity, task.startTime, task.isFromBackground, task.isFirst);
    }
}
