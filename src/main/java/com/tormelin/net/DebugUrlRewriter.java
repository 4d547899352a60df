/*
 * A DataSource that rewrites request URLs to mapped hosts through UrlHostMapper. When test logging
 * is on, it writes the old and new URL to the file log. The other methods pass to
 * DataSourceDefaults, except isExpired, which is fixed at true.
 */
package com.tormelin.net;

import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.extend.data.DataSource;
import com.tormelin.extend.data.DataSourceDefaults;

public class DebugUrlRewriter implements DataSource{
    @Override
    public long getLong2() {
        return DataSourceDefaults.getLong(this);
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
        // The key is the URL. UrlHostMapper returns it unchanged when no host mapping matches, and
        // returns null for a null key.
        String newUrlInfo = UrlHostMapper.rewriteUrl(key);

        // The log lines say "replace start", "old url", "new url" and "replace end".
        if (TestConfig.getInstance().isWriteLog()) {
            FileLogger.writeLog("========替换开始=====");
            FileLogger.writeLog("旧的url======>");
            FileLogger.writeLog(key);
            FileLogger.writeLog("新的url======>");
            FileLogger.writeLog(newUrlInfo);
            FileLogger.writeLog("========替换结束=====");
        }
        return newUrlInfo;
    }

    @Override
    public boolean isOffline() {
        return DataSourceDefaults.isEnabled(this);
    }

    @Override
    public boolean isExpired() {
        return true;
    }
}
