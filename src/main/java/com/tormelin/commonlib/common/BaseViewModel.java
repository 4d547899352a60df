/*
 * A ViewModel base that creates an HttpHelper per instance and calls cancelAll on it when cleared;
 * getContext returns the application-wide AppContext.context, not a screen.
 */
package com.tormelin.commonlib.common;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.tormelin.commonlib.AppContext;
import com.tormelin.extend.HttpHelper;

/**
 * 页面 ViewModel 的基类
 */
public class BaseViewModel extends ViewModel {

    protected final HttpHelper apiClient = HttpHelper.Companion.newInstance();

    @Override
    protected void onCleared() {
        apiClient.cancelAll();
    }

    public Context getContext() {
        return AppContext.context;
    }
}
