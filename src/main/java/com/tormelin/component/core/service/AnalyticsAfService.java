package com.tormelin.component.core.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * AppsFlyer attribution service, looked up through CDRouter (SERVICE_ANALYTICS_AF). No module in
 * this build registers one, so CDRouter.getAnalyticsAfService() returns null.
 */
public interface AnalyticsAfService extends IProvider {
}
