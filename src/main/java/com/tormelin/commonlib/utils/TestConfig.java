/*
 * Loads test switches from "C2_TEST_CONFIG.json" in the storage root into a TestConfigData object
 * held by a lazily created singleton. The constructor does the first load, and loadConfig can be
 * called again to re-read the file; the getters only return the held fields. The isDebug value is
 * also copied to CommonConfig.debugEnabled.
 */
package com.tormelin.commonlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

import com.tormelin.common.CommonConfig;
import com.tormelin.commonlib.storage.StorageUtils;

public class TestConfig {
    private static TestConfig instance;
    private TestConfigData data = new TestConfigData();

    private TestConfig() {
        loadConfig();
    }

    public static TestConfig getInstance() {
        // Creation is locked on the class, so the constructor, and with it the first file read,
        // runs once even when threads race.
        synchronized (TestConfig.class) {
            if (instance == null) {
                instance = new TestConfig();
            }
        }
        return instance;
    }

    public boolean isSharedFlag() {
        return data.sharedFlag;
    }

    public boolean isClearNetRetry() {
        return data.clearNetRetry;
    }

    public boolean isFirstNew() {
        return data.firstNew;
    }

    public boolean isForceNotConsume() {
        return data.forceNotConsume;
    }

    public boolean isForceRetry() {
        return data.forceRetry;
    }

    public boolean isUrlForceRetry() {
        return data.urlForceRetry;
    }

    public TestConfigData getData() {
        return data;
    }

    public long getMaxAdShowTime() {
        return data.maxAdShowTime;
    }

    public boolean isIgnoreDowngrade() {
        return data.ignoreDowngrade;
    }

    public boolean isDebug() {
        return data.isDebug;
    }

    public boolean isUserCancelPay() {
        return data.userCancelPay;
    }

    public void loadConfig() {
        String dataStr = "";
        try {
            // The stream is closed once it has been read.
            File file = new File(StorageUtils.getStorageDir().getRootPath(), "C2_TEST_CONFIG.json");
            InputStream is = new FileInputStream(file);
            try {
                dataStr = StreamUtil.readString(is);
            } finally {
                is.close();
            }
        } catch (Throwable throwable) {
            // A missing or unreadable file is logged and leaves dataStr empty, so the parse below
            // fails and every field keeps its current value.
            FileLogger.logThrowable(throwable);
        }

        try {
            JSONObject obj = new JSONObject(dataStr);
            // Missing keys read as false or 0 through optBoolean and optLong; the file key for
            // ignoreDowngrade is all lower case, "ignoredowngrade", and sharedFlag and noRetryFlag
            // are never read from the file.
            data.urlForceRetry = obj.optBoolean("urlForceRetry");
            data.forceRetry = obj.optBoolean("forceRetry");
            data.forceNotConsume = obj.optBoolean("forceNotConsume");
            data.writeLog = obj.optBoolean("writeLog");
            data.maxAdShowTime = obj.optLong("maxAdShowTime");
            data.isDebug = obj.optBoolean("isDebug");
            data.firstNew = obj.optBoolean("firstNew");
            data.userCancelPay = obj.optBoolean("userCancelPay");
            data.clearNetRetry = obj.optBoolean("clearNetRetry");
            data.ignoreDowngrade = obj.optBoolean("ignoredowngrade");
        } catch (Throwable ex) {
            Logger.logException(ex);
        }
        // Runs even when parsing failed, in which case debugEnabled follows whatever isDebug
        // already held, false on the first load.
        CommonConfig.debugEnabled = data.isDebug;
    }

    public boolean isNoRetryFlag() {
        return data.noRetryFlag;
    }

    public boolean isWriteLog() {
        return data.writeLog;
    }

    /**
     * Handed out directly by getData, so callers can change these flags at run time;
     * ignoreDowngrade is private and set only through setIgnoreDowngrade.
     */
    public static class TestConfigData {
        public boolean urlForceRetry;
        public boolean forceRetry;
        public boolean forceNotConsume;
        public boolean userCancelPay;
        public boolean writeLog;
        public long maxAdShowTime;
        public boolean isDebug;
        public boolean firstNew;
        public boolean clearNetRetry;
        public boolean sharedFlag;
        public boolean noRetryFlag = false;
        private boolean ignoreDowngrade;

        public void setIgnoreDowngrade(boolean ignoreDownGrade) {
            this.ignoreDowngrade = ignoreDownGrade;
        }
    }
}
