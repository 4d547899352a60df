/*
 * Eagerly created singleton whose four boolean queries each read one flag from the TestConfig
 * singleton at call time, so no value is kept here.
 */
package com.tormelin.changdulib;

import com.tormelin.commonlib.utils.TestConfig;

public class LibConfig {
    static LibConfig instance;

    static {
        instance = new LibConfig();
    }

    public static LibConfig getInstance() {
        return instance;
    }

    public boolean isOnline() {
        return TestConfig.getInstance().isSharedFlag();
    }

    public boolean isVip() {
        return TestConfig.getInstance().isIgnoreDowngrade();
    }

    public boolean isNightMode() {
        return TestConfig.getInstance().isDebug();
    }

    public boolean isTeenMode() {
        return TestConfig.getInstance().isNoRetryFlag();
    }
}
