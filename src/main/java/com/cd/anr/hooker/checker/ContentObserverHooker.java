/*
 * Moves the change callbacks of selected ContentObserver instances onto one shared background
 * looper by replacing each observer's private mHandler field through reflection. resetHandler
 * records the observer weakly, then swaps in the handler after a 100 ms delay, running on that
 * same background handler. In debug mode it does this for every observer. Otherwise it does so
 * only when configuration enables processing and the class name matches the fixed substring list
 * that isAsyncNotify also checks. The handler and the reflected field are created once and shared
 * by all calls.
 */
package com.cd.anr.hooker.checker;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.cd.anr.hooker.config.MyConfig;
import com.tormelin.shennong.ReportAgent;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.matrix.util.ReflectUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentObserverHooker {
    private static final String TAG = "Matrix.ContentObserverHooker";
    /**
     * Holds the observers passed to resetHandler, dropping cleared entries on each add; entries are
     * weak so the list itself never keeps
     * an observer alive, and copy-on-write allows adds from any thread.
     */
    private static List<WeakReference<ContentObserver>> weakReferenceList = new CopyOnWriteArrayList<>();
    /**
     * Created by getMyHandler; it is both the target handler written into observers and the
     * handler that runs the delayed swap in resetHandler.
     */
    private static Handler contentObserverHandler;
    private static Field mHandlerField;

    /**
     * Looks up mHandler on the ContentObserver base class once and reuses the Field; because the
     * field is declared there, the same Field works on instances of any subclass.
     */
    private static Field getHandlerField() {
        if (mHandlerField == null) {
            mHandlerField = ReflectUtils.getField(ContentObserver.class, "mHandler");
        }
        return mHandlerField;
    }

    /**
     * Lazily creates one background-priority thread whose looper serves all redirected observers.
     * Lazy creation is synchronized, so only one thread is ever created.
     */
    public static synchronized Handler getMyHandler() {
        if (contentObserverHandler == null) {
            HandlerThread handlerThread = MatrixHandlerThread.getNewHandlerThread("contentObserverHandler", Process.THREAD_PRIORITY_BACKGROUND);
            contentObserverHandler = new Handler(handlerThread.getLooper());
        }
        return contentObserverHandler;
    }

    /**
     * Matching is by substring of the full runtime class name, so any class whose name contains
     * one of the entries counts, nested classes included; observer must be non-null because
     * getClass is called on it.
     */
    public static boolean isAsyncNotify(Object observer) {
        String clazzName = observer.getClass().getName();

        MatrixLog.i(TAG, "isAsyncNotify -> clazzName : " + clazzName);

        if (clazzName.contains("com.sensorsdata.analytics")
                || clazzName.contains("ya.d")
                || clazzName.contains("s3.d")
                || clazzName.contains("t3.d")
                || clazzName.contains("ua.d")
                ||clazzName.contains("com.unity3d.")
                ||clazzName.contains("com.facebook.ads")
        ) {
            return true;
        }

        return false;
    }

    public static void resetHandler(Object contentObserver) {
        if (contentObserver == null) {
            return;
        }

        // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator walks a
        // snapshot; each call prunes collected entries before adding the new one.
        for (WeakReference<ContentObserver> ref : weakReferenceList) {
            if (ref.get() == null) {
                weakReferenceList.remove(ref);
            }
        }
        // Passing the same observer twice adds two entries.
        weakReferenceList.add(new WeakReference(contentObserver));

        // In debug mode every observer is redirected; the write happens 100 ms later on the
        // background handler, not on the calling thread.
        if (ReportAgent.getInstance().isDebug()) {
            getMyHandler().postDelayed(() -> {
                try {
                    getHandlerField().set(contentObserver, getMyHandler());
                    MatrixLog.i(TAG, "resetHandler  ---> handler : " + getHandlerField().get(contentObserver) + ", obj : " + contentObserver + ", field : " + getHandlerField());
                } catch (Throwable throwable) {
                    MatrixLog.e(TAG, "resetHandler  ---> error : " + throwable);
                }
            }, 100);
        } else if (MyConfig.INSTANCE.isProcessContentObserver()) {
            getMyHandler().postDelayed(() -> {
                String clazzName = contentObserver.getClass().getName();

                MatrixLog.i(TAG, "resetHandler -> clazzName : " + clazzName);

                if (clazzName.contains("com.sensorsdata.analytics")
                        || clazzName.contains("ya.d")
                        || clazzName.contains("s3.d")
                        || clazzName.contains("t3.d")
                        || clazzName.contains("ua.d")
                        ||clazzName.contains("com.unity3d.")
                        ||clazzName.contains("com.facebook.ads")
                ) {
                    // A failed reflective write is logged, and the observer keeps its previous
                    // handler.
                    try {
                        getHandlerField().set(contentObserver, getMyHandler());
                    } catch (Throwable throwable) {
                        MatrixLog.e(TAG, "resetHandler  ---> error : " + throwable);
                    }
                }
            }, 100);
        }
    }
}
