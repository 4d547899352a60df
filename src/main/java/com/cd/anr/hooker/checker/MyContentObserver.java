/*
 * ContentObserver subclass whose three-argument change callback, when configuration enables
 * processing and its class name matches the list in ContentObserverHooker, is moved onto that
 * class's shared background handler; otherwise the callback goes straight to the two-argument
 * form.
 */
package com.cd.anr.hooker.checker;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.cd.anr.hooker.config.MyConfig;
import com.tencent.matrix.util.MatrixLog;

public class MyContentObserver extends ContentObserver {

    public MyContentObserver(Handler handler) {
        super(handler);
    }

    public MyContentObserver(Handler handler, int x) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MatrixLog.i("Matrix.MyContentObserver", "onChange -> 1");
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        MatrixLog.i("Matrix.MyContentObserver", "onChange -> 2");

        // Exceptions from the base handling are printed and swallowed instead of reaching the
        // dispatching thread.
        try {
            super.onChange(selfChange,uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int flags) {
        if (!MyConfig.INSTANCE.isProcessContentObserver()) {
            onChange(selfChange, uri);
        } else {
            boolean isAsyncNotify = ContentObserverHooker.isAsyncNotify(this);

            MatrixLog.i("Matrix.MyContentObserver", "onChange -> isAsyncNotify : " + isAsyncNotify + ", selfChange : " + selfChange + ", uri : " + uri + ", flags : " + flags);

            // Posting runs the two-argument callback later on the background looper, so the caller
            // returns at once; flags are not passed on.
            if (isAsyncNotify) {
                ContentObserverHooker.getMyHandler().post(() -> onChange(selfChange, uri));
            } else {
                onChange(selfChange, uri);
            }
        }
    }


}
