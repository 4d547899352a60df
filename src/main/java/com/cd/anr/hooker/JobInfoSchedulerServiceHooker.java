/*
 * Detects scheduled-job and job-message work that runs too long, reports it, and may exit the app.
 * start/end bracket a job and jobMsgBegin/jobMsgEnd bracket a message. Each begin call registers a
 * TaskManager.DelayAction under a string key and posts it. The matching end call removes that
 * action by the same key and calls finish, and run checks isCancel before taking action.
 * Separately, saveReportData, getReportData and reportDatas keep one record string under a single
 * SharedPreferences key, append to it, then upload and clear it. They share the class monitor and
 * the static currentLog.
 */
package com.cd.anr.hooker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cd.anr.hooker.checker.TaskManager;
import com.cd.anr.hooker.config.MyConfig;
import com.cd.anr.hooker.util.CommonUtils;
import com.tormelin.shennong.SnNetworHelper;
import com.tormelin.shennong.config.SnServerConfig;
import com.tormelin.shennong.utils.AppInfoUtils;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.matrix.util.StackUtil;

public class JobInfoSchedulerServiceHooker {
    private static final String TAG = "Matrix.JobInfoSchedulerServiceHooker";
    private static final String JobInfoSchedulerServiceClass = "com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService";

    /**
     * Reads, appends and writes the whole stored string, so it is synchronized on the class;
     * reportDatas takes the same lock. Example: stored "a,b,1,2" plus type "c", message "d",
     * costTime 7 gives "a,b,1,2;c,d,<now>,7". A type or message containing ',' or ';' changes the
     * field count, and reportDatas then skips that record.
     */
    public static synchronized void saveReportData(String type, String message, long costTime) {
        StringBuilder builder = new StringBuilder(getReportData());
        if (builder.length() > 0) {
            builder.append(";");
        }
        // The "" + prefix turns a null type or message into the text "null" rather than throwing.
        builder.append("" + type).append(",").append("" + message).append(",").append(System.currentTimeMillis()).append(",").append(costTime);
        saveReportData(builder.toString());
    }

    private static final String ANRHOOKER_REPORT = "anrhooker_reportdata";
    private static final String ANRHOOKER_REPORT_KEY = "anrhooker_reportdata_key";

    /**
     * Replaces the entire stored value, so passing "" clears the buffer. A null value or a missing
     * application context makes it a no-op, and apply() writes asynchronously.
     */
    public static void saveReportData(String data) {
        MatrixLog.i(TAG, "saveReportData --> data : " + data);
        Context application = AppInfoUtils.getApplication();
        if (application == null || data == null) {
            return;
        }
        SharedPreferences sharedPreferences = application.getSharedPreferences(ANRHOOKER_REPORT, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(ANRHOOKER_REPORT_KEY, data).apply();
        }
    }

    /**
     * Falls back to "" when there is no application context or preferences, or when anything
     * throws, so callers can always wrap the result in a StringBuilder without a null check here.
     */
    public static String getReportData() {
        try {
            String data = "";
            Context application = AppInfoUtils.getApplication();
            if (application != null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences(ANRHOOKER_REPORT, Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    data = sharedPreferences.getString(ANRHOOKER_REPORT_KEY, "");
                } else {
                    MatrixLog.i(TAG, "getReportData --> sp == null ");
                }
            } else {
                MatrixLog.i(TAG, "getReportData --> app == null ");
            }
            return data;
        } catch (Throwable e) {
            MatrixLog.e(TAG, "getReportData --> error : " + e.getMessage());
        }
        return "";
    }

    /**
     * Posts the work to the Matrix default handler, so parsing and uploading run off the caller's
     * thread. Holding the class lock from read to clear means an append made in between cannot be
     * wiped unseen.
     */
    public static void reportDatas() {
        MatrixHandlerThread.getDefaultHandler().post(() -> {
          synchronized (JobInfoSchedulerServiceHooker.class) {
            String data = getReportData();
            MatrixLog.i(TAG, "reportDatas --> data : " + data);
            if (TextUtils.isEmpty(data))
                return;
            // records are separated by ';', fields within a record by ','
            String[] records = data.split(";");
            if (records != null && records.length > 0) {
                for (int i = 0; i < records.length; i++) {
                    try {
                        String[] fields = records[i].split(",");
                        // Only records with exactly four fields are uploaded; malformed ones are
                        // silently skipped.
                        if (fields == null || fields.length != 4)
                            continue;
                        String type = fields[0];
                        String message = fields[1];
                        // A number that fails to parse is caught per record, so the remaining
                        // records are still reported.
                        Long saveTime = Long.parseLong(fields[2]);
                        Long costTime = Long.parseLong(fields[3]);
                        CommonUtils.INSTANCE.reportData(type, message, "", 3, 0L, 0L, costTime, saveTime);
                    } catch (Throwable e) {
                        MatrixLog.e(TAG, "reportDatas --> " + e);
                    }
                }
            }
            // Clears the buffer after the loop, so skipped or failed records are discarded rather
            // than retried.
            saveReportData("");
          }
        });
    }

    /**
     * Null arguments do nothing, yet initWorkManagerEx runs before the config check. With server
     * config loaded, a configured delay under 5000 ms disables the watchdog; without config, a
     * fixed 59000 ms delay is used.
     */
    public static void start(Object jobObject, Object jobParameters) {
        if (jobObject == null || jobParameters == null) {
            return;
        }
        TaskManager.initWorkManagerEx(jobObject);
        if (SnServerConfig.INSTANCE.isConfigLoaded()) {
            long delayTime = MyConfig.INSTANCE.jobInfoSchedulerServiceDelayTime();
            if (delayTime >= 5000) {
                postNewAction(jobObject, jobParameters, delayTime);
            }
        } else {
            postNewAction(jobObject, jobParameters, 59000);
        }
    }

    /**
     * The action is added to TaskManager before it is posted, so end can find and cancel it by
     * key. It captures currentLog, the key of the latest job message.
     */
    private static void postNewAction(Object jobObject, Object jobParameters, long delayTime) {
        JobInfoAction jobInfoAction = JobInfoAction.newAction(jobObject, jobParameters, delayTime);
        jobInfoAction.setLog(currentLog);
        TaskManager.add(jobInfoAction.getKey(), jobInfoAction);
        jobInfoAction.checkTime();
        jobInfoAction.post();
    }

    /**
     * Only one message is tracked at a time: jobMsgBegin overwrites currentLog, and jobMsgEnd
     * removes by currentLog, not by its own argument.
     */
    private static String currentLog;
    public static void jobMsgBegin(String log) {
        currentLog = log;
        // With config loaded, a delay under 4000 ms disables message tracking; without config,
        // 5000 ms is used.
        if (SnServerConfig.INSTANCE.isConfigLoaded()) {
            int delayTime = MyConfig.INSTANCE.jobServiceMsgDelayTime();
            if (delayTime >= 4000) {
                JobMsgAction jobMsgAction = new JobMsgAction(log, delayTime);
                TaskManager.add(jobMsgAction.getKey(), jobMsgAction);
                jobMsgAction.post();
            }
        } else {
            JobMsgAction jobMsgAction = new JobMsgAction(log, 5000);
            TaskManager.add(jobMsgAction.getKey(), jobMsgAction);
            jobMsgAction.post();
        }
    }

    /**
     * currentLog is not reset here, so a later end call repeats the lookup for the same key.
     */
    public static void jobMsgEnd(String log) {
        if (!TextUtils.isEmpty(currentLog)) {
            JobMsgAction jobMsgAction = (JobMsgAction) TaskManager.remove(currentLog);
            if (jobMsgAction != null) {
                jobMsgAction.finish();
            }
        }
    }

    /**
     * The key must equal the one built in newAction, "" + jobParameters.hashCode(), so the same
     * parameters object has to be passed to start and end.
     */
    public static void end(Object jobObject, Object jobParameters) {
        if (jobObject == null || jobParameters == null) {
            return;
        }
        JobInfoAction jobInfoAction = (JobInfoAction) TaskManager.remove("" + jobParameters.hashCode());
        if (jobInfoAction != null) {
            jobInfoAction.finish();
        }
    }

    /**
     * Fires when a job message has not been ended within its delay; the key is the message log
     * string.
     */
    private static class JobMsgAction extends TaskManager.DelayAction {

        public JobMsgAction(String key, long delayTime) {
            super(key, MyConfig.INSTANCE.jobMsgBackTaskWay(), delayTime);
        }

        @Override
        public void run() {
            // With config loaded, it acts only if costTime reaches the configured delay. A value
            // of processJobServiceMsg > 0 means finish, and 1 defers the decision to isFinishApp.
            // A finish exits and returns early. Otherwise, including when costTime is below the
            // delay, control falls through to exitAppWhenBackground.
            long costTime = getCostTime();
            MatrixLog.i(TAG, "JobMsgAction::run --> costTime : " + costTime + ",isCancel:" + isCancel + ", key : " + key);
            if (!isCancel) {
                int processJobServiceMsg;
                if (SnServerConfig.INSTANCE.isConfigLoaded()) {
                    MyConfig myConfig = MyConfig.INSTANCE;
                    int delayTime = myConfig.jobServiceMsgDelayTime();
                    if (costTime >= delayTime) {
                        processJobServiceMsg = myConfig.processJobServiceMsg();
                        boolean isAppForeground = SnNetworHelper.INSTANCE.isAppForeground();
                        boolean isFinish = processJobServiceMsg > 0;
                        if (processJobServiceMsg == 1) {
                            isFinish = myConfig.isFinishApp(isFinish, isAppForeground);
                        }
                        CommonUtils.INSTANCE.reportData("jobServiceMsgTimeout", "processJobServiceMsg:" + processJobServiceMsg + ",isFinish:" + isFinish + ",isAppForeground:" + isAppForeground + ",isCancel:" + isCancel + ",delayTime:" + delayTime + ",costTime:" + costTime + ",jobMsgBackTaskWay:" + myConfig.jobMsgBackTaskWay() + ",useCountTimeWay:" + myConfig.useCountTimeWay(), key, 3, 0L, 0L, 5000);
                        if (isFinish) {
                            CommonUtils.INSTANCE.exitApp();
                            return;
                        }
                    }
                } else {
                    // Without config, the report records processJobServiceMsg 3 and isFinish true,
                    // but exitApp is not called here; only exitAppWhenBackground below runs.
                    boolean isAppForeground = SnNetworHelper.INSTANCE.isAppForeground();
                    boolean isFinish = true;
                    processJobServiceMsg = 3;
                    CommonUtils commonUtils = CommonUtils.INSTANCE;
                    boolean cancelled = isCancel;
                    String message = "processJobServiceMsg:" + processJobServiceMsg + ",isFinish:" + isFinish + ",isAppForeground:" + isAppForeground + ",isCancel:" + cancelled + ",delayTime:" + 5000 + ",costTime:" + costTime + ",jobMsgBackTaskWay:" + MyConfig.INSTANCE.jobMsgBackTaskWay() + ",useCountTimeWay:" + MyConfig.INSTANCE.useCountTimeWay();
                    commonUtils.reportData("jobServiceMsgTimeout", message, key, 3, 0L, 0L, 5000);
                }
                CommonUtils.INSTANCE.exitAppWhenBackground();
            }
        }
    }


    /**
     * Keeps the job object and its parameters so that run can call the service's onStartJob
     * lambda; finish clears both references.
     */
    private static class JobInfoAction extends TaskManager.DelayAction {
        public Object jobParameters;
        public Object jobObject;

        public JobInfoAction(String key, long msDelay) {
            super(key, MyConfig.INSTANCE.jobInfoBackTaskWay(), msDelay);
        }

        @Override
        public void run() {
            long costTime = getCostTime();
            MatrixLog.i(TAG, "JobInfoAction::run --> beginTime : " + beginTime + ", costTime : " + costTime + ", key : " + key + ", isCancel : " + isCancel);
            // Requires beginTime > 0 as well as not cancelled, so an action whose timing never
            // started does nothing.
            if (!isCancel && beginTime > 0) {
                MyConfig myConfig = MyConfig.INSTANCE;
                long delayTime = myConfig.jobInfoSchedulerServiceDelayTime();
                int processType = myConfig.processJobInfoSchedulerService();
                String stacks = StackUtil.getMainThreadJavaStackTrace();
                // Mapping of processType: 1 invokes the lambda by reflection, 2 exits only if
                // isFinishApp agrees, 3 always exits, and any other value calls
                // exitAppWhenBackground. For example, 4 reports isFinish true but still takes the
                // background-only exit.
                boolean isFinish = processType >= 2;
                if (processType == 2) {
                    isFinish = myConfig.isFinishApp(isFinish, SnNetworHelper.INSTANCE.isAppForeground());
                }
                CommonUtils commonUtils = CommonUtils.INSTANCE;
                String message = "isStopJobService:" + processType + ",isFinish:" + isFinish + ",isCancel:" + isCancel + ",delayTime:" + delayTime + ",costTime:" + costTime + ",jobInfoBackTaskWay:" + MyConfig.INSTANCE.jobInfoBackTaskWay() + ",useCountTimeWay:" + MyConfig.INSTANCE.useCountTimeWay() + ",log:" + log + ",stacks:" + stacks;
                commonUtils.reportData("jobInfoSchedulerServiceTimeout", message, "", 3, 0L, 0L, costTime);
                MatrixLog.i(TAG, "JobInfoAction::run --> delayTime : " + delayTime + ", isFinish : " + isFinish + ", processJobInfoSchedulerService : " + processType);
                if (processType == 1) { // run the service's onStartJob lambda directly
                    if (this.jobObject != null && jobParameters != null) {
                        CommonUtils.INSTANCE.invokeMethodByName(JobInfoSchedulerServiceClass, "lambda$onStartJob$0", jobObject, jobParameters);
                    }
                } else if (processType == 2) {
                    if (isFinish) {
                        CommonUtils.INSTANCE.exitApp();
                    }
                } else if (processType == 3) {
                    CommonUtils.INSTANCE.exitApp();
                } else {
                    CommonUtils.INSTANCE.exitAppWhenBackground();
                }
            }
        }


        /**
         * The key comes from the parameters' hashCode so that end can locate this action from the
         * same parameters object.
         */
        public static JobInfoAction newAction(Object jobObject, Object jobParameters, long delayTime) {
            JobInfoAction jobInfoAction = new JobInfoAction("" + jobParameters.hashCode(), delayTime);
            jobInfoAction.jobParameters = jobParameters;
            jobInfoAction.jobObject = jobObject;
            return jobInfoAction;
        }

        /**
         * super.finish runs first, then cost is measured. A report is sent only when
         * jobServiceReportTime is positive and exceeded: 3000 with a cost of 4500 reports, and 0
         * disables it. processJobInfoSchedulerService is read straight from SnServerConfig here.
         */
        @Override
        public void finish() {
            super.finish();
            long costTime = getCostTime();
            SnServerConfig snServerConfig = SnServerConfig.INSTANCE;
            long reportTime = snServerConfig.getInt("jobServiceReportTime");
            MatrixLog.i(TAG, "JobInfoAction::finish --> costTime : " + costTime + ", jobServiceReportTime : " + reportTime + ", key : " + key);
            if (reportTime > 0 && costTime > reportTime) {
                int processType = snServerConfig.getInt("processJobInfoSchedulerService");
                String stack = StackUtil.getMainThreadJavaStackTrace();
                CommonUtils commonUtils = CommonUtils.INSTANCE;
                MyConfig myConfig = MyConfig.INSTANCE;
                String message = "end  --> stopJobInfoSchedulerService:" + processType + ",jobInfoBackTaskWay:" + myConfig.jobInfoBackTaskWay() + ",useCountTimeWay:" + myConfig.useCountTimeWay() + ",costTime:" + costTime + ",log:" + log + ",stacks : " + stack;
                commonUtils.reportData("jobInfoSchedulerServiceTimeout", message, "", 3, 0L, 0L, 5000);
            }
            jobObject = null;
            jobParameters = null;
        }
    }
}
