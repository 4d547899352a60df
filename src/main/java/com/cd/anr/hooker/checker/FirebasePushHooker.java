/*
 * Guards a broadcast receiver's handling of an intent with a delayed watchdog action. start
 * registers a FirebaseAction in TaskManager, keyed by the intent's hashCode, and schedules it.
 * startAsync and endAsync build the same kind of key from the object they receive; startAsync
 * records the working thread and timing, and endAsync cancels the watchdog. If the delay passes
 * without endAsync, run reports stacks and then, depending on configuration, either finishes the
 * receiver's pending result early or exits the app. The reflected fields for the pending result
 * and its finished flag are cached statically and shared by all calls.
 */
package com.cd.anr.hooker.checker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cd.anr.hooker.config.MyConfig;
import com.cd.anr.hooker.util.CommonUtils;
import com.tormelin.shennong.SnNetworHelper;
import com.tormelin.shennong.ReportAgent;
import com.tormelin.shennong.config.SnServerConfig;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.matrix.util.ReflectUtils;
import com.tencent.matrix.util.StackUtil;

import java.lang.reflect.Field;

public class FirebasePushHooker {
    private static final String TAG = "Matrix.FirebasePushHooker";

    private static Field mPendingResultField;
    private static Field mFinishedField;

    /**
     * A null intent means nothing is scheduled. The WorkManager is set up first because the
     * configured task way may route the action through it.
     */
    public static void start(Object obj, Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (context != null && context.getApplicationContext() != null) {
            TaskManager.initWorkManager(context.getApplicationContext());
        }

        // With server config loaded, the delay comes from configuration, and any value under 5000
        // ms, zero included, skips scheduling. Without loaded config a fixed 50000 ms is used, and
        // TaskManager then falls back to the scheduled executor.
        if (SnServerConfig.INSTANCE.isConfigLoaded()) {
            MyConfig myConfig = MyConfig.INSTANCE;
            long delayTime = myConfig.firebasePushDelayTime();

            MatrixLog.i(TAG, "FirebasePush start --> delayTime : " + delayTime);

            if (delayTime < 5000) {
                return;
            }

            FirebaseAction firebaseWorker = addDelayWorker(intent, obj, delayTime);
            // checkTime refills beginTime if the clock read at construction gave zero or less, so
            // cost and real-time values have a start point.
            firebaseWorker.checkTime();
            firebaseWorker.post();
        } else {
            FirebaseAction firebaseWorker = addDelayWorker(intent, obj, 50000);
            firebaseWorker.checkTime();
            firebaseWorker.post();
        }
    }

    /**
     * Finds the action only when obj's hashCode equals that of the intent passed to start, since
     * both keys are the decimal hashCode string. The action stays in the map; this marks when the
     * async work began and stores the current thread so a timeout can capture that thread's stack.
     */
    public static void startAsync(Object obj) {
        if (obj != null) {
            String strKey = obj.hashCode() + "";
            MatrixLog.i(TAG, "FirebasePush startAsync --> key : " + strKey);

            FirebaseAction firebaseAction = (FirebaseAction) TaskManager.get(strKey);
            if (firebaseAction != null) {
                firebaseAction.checkTime();
                firebaseAction.updateRealTime();
                firebaseAction.threadRef = Thread.currentThread();
            }
        }
    }

    /**
     * Removing before finishing means a second endAsync with the same key finds nothing; finish
     * cancels the scheduled watchdog and may report an overrun.
     */
    public static void endAsync(Object obj) {
        if (obj != null) {
            String strKey = obj.hashCode() + "";
            MatrixLog.i(TAG, "FirebasePush endAsync --> key : " + strKey);
            FirebaseAction firebaseAction = (FirebaseAction) TaskManager.remove(strKey);
            if (firebaseAction != null) {
                firebaseAction.finish();
            }
        }
    }

    /**
     * Reads whether the intent carries FLAG_RECEIVER_FOREGROUND; only when obj is a
     * BroadcastReceiver does it also read whether the broadcast is ordered and its pending result.
     * A new action under an existing key replaces the earlier one in the map.
     */
    private static FirebaseAction addDelayWorker(Intent intent, Object obj, long delayTime) {
        boolean isForegroundIntent = ((intent.getFlags() & Intent.FLAG_RECEIVER_FOREGROUND) != 0);
        boolean isOrderedBroadcast = false;
        Object pendingResult = null;
        if (obj instanceof BroadcastReceiver) {
            BroadcastReceiver tmpBroadcastReceiver = (BroadcastReceiver) obj;
            isOrderedBroadcast = tmpBroadcastReceiver.isOrderedBroadcast();
            pendingResult = getValueByReflect(tmpBroadcastReceiver, "mPendingResult", null);
        }
        String strKey = intent.hashCode() + "";
        MatrixLog.i(TAG, "FirebasePush addDelayWorker --> isForeground : " + isForegroundIntent
                + ", isOrderedBroadcast : " + isOrderedBroadcast + ", key : " + strKey);
        if (pendingResult != null && ReportAgent.getInstance().isDebug()) {
            MatrixLog.i(TAG, "FirebasePush addDelayWorker --> pendingResult : " + pendingResult + ", intent : " + intent.toString());
        }
        FirebaseAction firebaseWorker = new FirebaseAction(strKey, delayTime);
        firebaseWorker.isForeground = isForegroundIntent;
        firebaseWorker.isOrderedBroadcast = isOrderedBroadcast;
        firebaseWorker.intent = intent;
        firebaseWorker.pendingResult = pendingResult;
        TaskManager.add(strKey, firebaseWorker);
        return firebaseWorker;
    }

    /**
     * Calls PendingResult.finish reflectively, then sets its mFinished flag back to false so a
     * later finish on the same result is not treated as already finished. Null and objects of
     * other types are ignored, and any failure is printed and swallowed.
     */
    public static void finishPendingResult(Object tmpPendingResult) {
        if (tmpPendingResult == null) {
            return;
        }
        if (tmpPendingResult instanceof BroadcastReceiver.PendingResult) {
            try {
                ReflectUtils.invoke(BroadcastReceiver.PendingResult.class, "finish", (BroadcastReceiver.PendingResult) tmpPendingResult);
                if (mFinishedField == null) {
                    mFinishedField = ReflectUtils.getField(BroadcastReceiver.PendingResult.class, "mFinished");
                }
                if (mFinishedField != null) {
                    mFinishedField.set(tmpPendingResult, false);
                }
                MatrixLog.i(TAG, "finishPendingResult -->  ");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValueByReflect(Object obj, String filedName, T result) {
        if (obj == null || filedName == null) {
            return result;
        }
        // the field looked up first is cached and reused for later calls
        if (mPendingResultField == null) {
            mPendingResultField = ReflectUtils.getField(obj.getClass(), filedName);
        }
        if (mPendingResultField != null) {
            try {
                return (T) mPendingResultField.get(obj);
            } catch (Throwable throwable) {
                MatrixLog.e(TAG, "getValueByReflect --> " + throwable.getMessage());
            }
        }
        return result;
    }

    /**
     * Watchdog for one intent: addDelayWorker and startAsync fill its fields, run reads them after
     * the delay, and finish clears them.
     */
    private static class FirebaseAction extends TaskManager.DelayAction {
        public boolean isForeground = false;
        public boolean isOrderedBroadcast = false;
        public Object pendingResult;
        public Intent intent;
        public Thread threadRef;
        /**
         * Clock value taken at startAsync; it stays 0 until updateRealTime is called.
         */
        private long realTime = 0;

        FirebaseAction(String strKey, long delayTime) {
            // The task way is read from configuration at construction and decides how TaskManager
            // schedules and later cancels this action.
            super(strKey, MyConfig.INSTANCE.firebaseBackTaskWay(), delayTime);
        }

        @Override
        public void finish() {
            // Cancelling first keeps the watchdog from firing after the work has ended.
            super.finish();
            long costTime = getCostTime();
            long reportTime = SnServerConfig.INSTANCE.getInt("firebasePushReportTime");

            MatrixLog.i(TAG, "FirebasePush finish --> costTime : " + costTime
                    + ", firebasePushReportTime : " + reportTime + ", key : " + key);

            // Reports only when the configured threshold is positive and exceeded: reportTime 3000
            // with costTime 4200 reports, while reportTime 0 never does.
            if (reportTime > 0 && costTime > reportTime) {
                MyConfig myConfig = MyConfig.INSTANCE;
                long delayTime = myConfig.firebasePushDelayTime();
                String stacks = StackUtil.getMainThreadJavaStackTrace();
                CommonUtils.INSTANCE.reportData("firebasePushTimeout", "end -> delayTime:" + delayTime + ",costTime:" + costTime + ",reportTime:" + reportTime + ",isOrdered:" + isOrderedBroadcast + ",isFg:" + isForeground + ",brTime:" + getRealTime() + ",firebaseBackTaskWay:" + myConfig.firebaseBackTaskWay() + ",useCountTimeWay:" + myConfig.useCountTimeWay() + ",stacks:" + stacks, "", 3, 0, 0, costTime);
            }
            // Drops the references to the pending result, thread and intent once the action ends;
            // key is null afterwards as well.
            pendingResult = null;
            threadRef = null;
            intent = null;
            key = null;
        }

        @Override
        public void run() {
            long costTime = getCostTime();
            MatrixLog.i(TAG, "FirebaseWorker::run --> beginTime : " + beginTime
                    + ", costTime : " + costTime + ", isCancel : " + isCancel + ", key : " + key);
            // A cancelled action does nothing; cancel, which finish calls, sets isCancel.
            if (!isCancel) {
                MyConfig myConfig = MyConfig.INSTANCE;
                long delayTime = myConfig.firebasePushDelayTime();

                int processDelay = myConfig.processFirebasePush();

                boolean isFinish = myConfig.isFinishApp(processDelay == 2, SnNetworHelper.INSTANCE.isAppForeground());
                // Reading threadRef once into a local means the null check and the stack capture
                // use the same thread even if finish clears the field meanwhile. With a recorded
                // thread, that thread's stack is reported; otherwise the main thread's stack is.
                Thread thread = threadRef;
                if (thread != null) {
                    String fstacks = StackUtil.getStack(thread.getStackTrace());
                    CommonUtils.INSTANCE.reportData("firebasePushTimeout", "processDelay:" + processDelay + ",isFinish:"
                            + isFinish + ",isCancel:" + isCancel + ",delayTime:" + delayTime + ",costTime:" + costTime
                            + ",isOrdered:" + isOrderedBroadcast + ",isFg:" + isForeground + ",brTime:" + getRealTime() + ",firebaseBackTaskWay:"
                            + myConfig.firebaseBackTaskWay() + ",useCountTimeWay:" + myConfig.useCountTimeWay()
                            + ",fstacks : " + fstacks, "", 3, 0, 0, costTime);
                } else {
                    String mstacks = StackUtil.getMainThreadJavaStackTrace();
                    CommonUtils.INSTANCE.reportData("firebasePushTimeout", "processDelay1:" + processDelay + ",isFinish:"
                            + isFinish + ",isCancel:" + isCancel + ",delayTime:" + delayTime + ",costTime:" + costTime
                            + ",isOrdered:" + isOrderedBroadcast + ",isFg:" + isForeground + ",brTime:" + getRealTime() + ",firebaseBackTaskWay:"
                            + myConfig.firebaseBackTaskWay() + ",useCountTimeWay:" + myConfig.useCountTimeWay()
                            + ",mstacks : " + mstacks, "", 3, 0, 0, costTime);
                }

                // processDelay chooses the response: 1 finishes the pending result early, 2 exits
                // only when isFinishApp returned true, and any other value exits only when the app
                // is in the background.
                if (processDelay == 1) {
                    finishPendingResult(pendingResult);
                } else if (processDelay == 2) {
                    if (isFinish) {
                        CommonUtils.INSTANCE.exitApp();
                    }
                } else {
                    CommonUtils.INSTANCE.exitAppWhenBackground();
                }
            }
        }

        public void updateRealTime() {
            realTime = CommonUtils.INSTANCE.getStartTime();
        }

        /**
         * Time from the start point to startAsync: beginTime 1000 and realTime 1250 give 250, and
         * the result is negative if startAsync never ran.
         */
        public long getRealTime() {
            return realTime - beginTime;
        }
    }

}
