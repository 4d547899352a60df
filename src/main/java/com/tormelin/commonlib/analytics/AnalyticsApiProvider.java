/*
 * Discovers every AnalyticsApi implementation registered for ServiceLoader and wraps them in one
 * composite that forwards each call to all of them, in the order they were found. getApi builds
 * that composite on its first call and keeps it in the static cachedApi, so from then on getApi
 * and getInstance return the same object. Each forwarded call skips null entries and catches a
 * failure from one implementation so that later ones can still run. The event-logging calls also
 * pass through shouldSkip, which keeps ad impression events away from AppsFlyer.
 */
package com.tormelin.commonlib.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AdEventCallback;
import com.tormelin.analytics.AnalyticsApi;
import com.tormelin.analytics.AnalyticsApiAdapter;
import com.tormelin.analytics.AnalyticsEvents;
import com.tormelin.analytics.DataCallback;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.TestConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public class AnalyticsApiProvider {

    /**
     * Null until the first getApi call; once set it is never replaced, even when discovery found
     * nothing and the composite holds an empty list.
     */
    static CompositeAnalyticsApi cachedApi;

    private static class CompositeAnalyticsApi extends AnalyticsApiAdapter {

        /**
         * Every forwarded method calls the apis in this list's order: discovery order first, then
         * any apis appended later by addApi.
         */
        private final List<AnalyticsApi> apis = new ArrayList<>();

        public CompositeAnalyticsApi(List<AnalyticsApi> list) {
            // Copies the entries, so later changes to the caller's list do not reach the
            // composite.
            apis.addAll(list);
        }

        // AppsFlyer does not receive ad impression events
        private boolean shouldSkip(AnalyticsApi api, String eventId) {
            // Null entries count as skipped, so the logEvent and onEvent loops need no separate
            // null check.
            if (api == null) return true;

            // The match is exact and case-sensitive: for an AppsFlyer api "AdImpression" is
            // skipped, while "adImpression" or any other event id is forwarded.
            if (api.getSdkType() == AdSdkType.APPSFLYER
                    && "AdImpression".equals(eventId)) {
                return true;
            }

            return false;
        }

        public void addApi(AnalyticsApi api) {
            // contains compares with equals, so an api equal to one already held is ignored rather
            // than called twice for each event.
            if (!apis.contains(api)) apis.add(api);
        }

        @Override
        public void handleAppLink(Context context, DataCallback callBack) {
            TestConfig.getInstance().isDebug();
            for (AnalyticsApi api : apis) {
                if (api != null) {
                    if (TestConfig.getInstance().isDebug()) {
                        api.toString();
                    }
                    try {
                        // Every api receives the same callback object.
                        api.handleAppLink(context, callBack);
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                }
            }
        }

        @Override
        public void init(Context context) {
            // init, onReceive and the logEvent overloads catch only Exception, so an Error thrown
            // by one api leaves the loop and the remaining apis are not called; handleAppLink,
            // onEvent and the two request methods catch Throwable and carry on.
            for (AnalyticsApi api : apis) {
                if (api != null) {
                    try {
                        api.init(context);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        }

        @Override
        public void logEvent(String eventId) {
            for (AnalyticsApi api : apis) {
                if (shouldSkip(api, eventId)) continue;
                try {
                    api.logEvent(eventId);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        @Override
        public void onEvent(Context context, String key, Bundle bundle) {
            for (AnalyticsApi api : apis) {
                if (shouldSkip(api, key)) continue;
                try {
                    api.onEvent(context, key, bundle);
                } catch (Throwable e) {
                    Logger.logException(e);
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            for (AnalyticsApi api : apis) {
                if (api != null) {
                    try {
                        api.onReceive(context, intent);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        }

        @Override
        public void requestInstallRefer(DataCallback callBack) {
            for (AnalyticsApi api : apis) {
                if (api != null) {
                    try {
                        api.requestInstallRefer(callBack);
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                }
            }
        }

        @Override
        public void requestRemoteConfig(AdEventCallback remoteConfigCallBack) {
            for (AnalyticsApi api : apis) {
                if (api != null) {
                    try {
                        api.requestRemoteConfig(remoteConfigCallBack);
                    } catch (Throwable e) {
                        // Unlike the other methods, failures here are only printed to the stack
                        // trace and not sent to Logger.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void logEvent(String eventId, String key) {
            for (AnalyticsApi api : apis) {
                try {
                    if (shouldSkip(api, eventId)) continue;
                    api.logEvent(eventId, key);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        @Override
        public void logEvent(String eventName, Map<String, String> map) {
            for (AnalyticsApi api : apis) {
                try {
                    if (shouldSkip(api, eventName)) continue;
                    api.logEvent(eventName, map);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        @Override
        public void logEvent(Context context, String eventName, Map<String, String> map) {
            for (AnalyticsApi api : apis) {
                try {
                    if (shouldSkip(api, eventName)) continue;
                    api.logEvent(context, eventName, map);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    public static AnalyticsApi getApi() {
        // Discovery runs only while cachedApi is null, so its cost is paid on the first call.
        if (cachedApi == null) {
            List<AnalyticsApi> list = new ArrayList<>();
            try {
                // ServiceLoader reads the provider entries for AnalyticsApi and creates each
                // implementation lazily as the iterator advances, so a broken provider entry can
                // throw from hasNext or next.
                ServiceLoader<AnalyticsApi> loader = ServiceLoader.load(AnalyticsApi.class);
                Iterator<AnalyticsApi> iterator = loader.iterator();
                while (iterator.hasNext()) {
                    AnalyticsApi api = iterator.next();
                    list.add(api);
                }
            } catch (Throwable e) {
                // If one provider fails, the ones already added stay in the list, the error is
                // logged and reported, and the composite is still built and cached, so discovery
                // is not retried.
                LogHelper.logException(e);
                AnalyticsEvents.reportError(e);
            }

            cachedApi = new CompositeAnalyticsApi(list);
        }

        return cachedApi;
    }

    public static AnalyticsApi getInstance() {
        return getApi();
    }
}
