/*
 * A DataSource that marks data dirty by when the language last changed, and reports offline mode
 * from the test config's force-retry flag. Its other methods pass to DataSourceDefaults.
 */
package com.tormelin.net;

import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.extend.data.DataSource;
import com.tormelin.extend.data.DataSourceDefaults;

public class LanguageNetConfig implements DataSource{
    @Override
    public long getLong2() {
        // Returns -1 when the preference is missing or reading it throws.
        long time = -1;
        try {
            time =   AppPrefs.getPreferences().getLong("LAST_LANGUAGE_CHANGE_TIME", -1);
        } catch (Exception e) {
        }
        return time;
    }

    @Override
    public String getString2(String key) {
        return DataSourceDefaults.findString(this, key);
    }

    @Override
    public boolean isReady() {
        return DataSourceDefaults.isAvailable(this);
    }

    @Override
    public void reportError(String url, Throwable e) {
        DataSourceDefaults.reportError(this,url,e);
    }

    @Override
    public String findString(String key) {
        return DataSourceDefaults.getString(this,key);
    }

    @Override
    public boolean isOffline() {
        // The offline state follows only the test config's force-retry switch.
        return TestConfig.getInstance().isForceRetry();
    }

    @Override
    public boolean isExpired() {
        return DataSourceDefaults.isReady(this);
    }


}
