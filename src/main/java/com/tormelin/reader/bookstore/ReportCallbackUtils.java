/*
 * Holds two static notification helpers whose bodies are empty, so calling either has no effect on
 * the callback.
 */
package com.tormelin.reader.bookstore;

import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;

public final class ReportCallbackUtils {

    public static void notifyDetailLoaded(StoreDataLoader.ReportCallback callback, BaseData ndData) {}

    public static void notifyReport(StoreDataLoader.ReportCallback callback, ReportCDData reportCDData) {}
}
