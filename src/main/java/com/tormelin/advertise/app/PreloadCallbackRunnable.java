/*
 * Runs on the UI queue after a fetch. It passes the response to the owner's listener only while
 * the owner's place is still current, a response exists, and a listener is set.
 */
package com.tormelin.advertise.app;

import com.tormelin.beandata.shelf.Response_40037;

class PreloadCallbackRunnable implements Runnable {
    final Response_40037 response;
    final PreloadRunnable owner;

    PreloadCallbackRunnable(PreloadRunnable owner, Response_40037 response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // 仅响应当前位置
        if (AdPreloadHelper.getCurrentPlace() != owner.showPlace)
            return;

        Response_40037 response = this.response;
        if (response == null)
            return;
        if (owner.listener != null)
            owner.listener.onResponse(owner.showPlace, response);
    }
}
