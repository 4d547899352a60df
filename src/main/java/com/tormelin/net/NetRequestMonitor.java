/*
 * A DataSource whose role is error reporting: each failed request goes to analytics with its URL,
 * an error code, the message and the actionid query value. Its other methods pass to
 * DataSourceDefaults.
 */
package com.tormelin.net;

import android.net.Uri;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.extend.data.DataSource;
import com.tormelin.extend.data.DataSourceDefaults;
import com.tormelin.net.utils.ConnectException;

public class NetRequestMonitor implements DataSource{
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
        // The URL is lowercased first, so "actionId" or "ACTIONID" in the query still matches
        // "actionid". The reported URL and values are lowercased too.
        String lowerUrl = url.toLowerCase();
        String action = "";
        try {
            Uri uri = Uri.parse(lowerUrl);
            // If parsing throws, action stays "". A query without actionid gives null from
            // getQueryParameter.
            action = uri.getQueryParameter("actionid");
        } catch (Exception e2) {
        }
        //数据上传
        AnalyticsFacade.reportWebError(lowerUrl, (e instanceof ConnectException ? ((ConnectException) e).code : 0), e.getMessage(),action,e);
    }

    @Override
    public String findString(String key) {
        return DataSourceDefaults.getString(this,key);
    }

    @Override
    public boolean isOffline() {
        return DataSourceDefaults.isEnabled(this);
    }

    @Override
    public boolean isExpired() {
        return DataSourceDefaults.isReady(this);
    }
}
