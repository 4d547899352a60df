/*
 * Gathers install-referrer links and hands each resolved target to one registered listener.
 * requestInstallReferrer asks the analytics API for referrer data and passes it to dispatchLink on
 * the main thread. AppsFlyer links become ReferItems at once. Google and Facebook links are first
 * resolved by a server request with tag 1029, and any other type is dropped. Resolved items go
 * into the static pendingList, and flushPending drains that list whenever a listener is present,
 * so items that arrive before setListener wait there.
 */
package com.tormelin.reader.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config3.ApiRequest;
import app.util.strings.StringUtils;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.EventInfo;
import com.tormelin.beandata.Response_1029;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.net.JsonBaseDataResolver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InstallReferManager {

    static void onInstallLink(EventInfo linkData) {
        dispatchLink(linkData);
    }

    static void refreshPending() {
        flushPending();
    }

    @NonNull
    private static ReferItem createItem(EventInfo linkData) {
        ReferItem item = new ReferItem();
        item.linkData = linkData;
        String bookId = DeepLinkHelper2.resolveBookId(linkData);
        String link = linkData.name;
        item.bookId = bookId;
        item.link = link;
        item.sdkCode = DeepLinkHelper.getSdkReferCode(linkData.type, true, false);
        return item;
    }

    private static void fetchLinkReward(ReferItem item) {
        if (item != null && item.linkData != null) {
            final EventInfo linkData = item.linkData;
            // Computed before the request and copied onto the item only when the server response
            // succeeds.
            final int sdkCode = DeepLinkHelper.getSdkReferCode(linkData.type, true, false);
            // only Google and Facebook referrers are resolved by the server
            int tag;
            // A Google link sends 11 as the "sdk" parameter and a Facebook link sends 21. Any
            // other type returns here and sends no request.
            if (linkData.type == AdSdkType.GOOGLE.ordinal()) {
                tag = 11;
            } else if (linkData.type == AdSdkType.FACEBOOK.ordinal()) {
                tag = 21;
            } else {
                return;
            }
            ApiRequest request = new ApiRequest();
            request.putParam("sdk", tag);
            byte[] postBytes = null;
            try {
                // The link value is URL-encoded and sent as the "content" field, and an empty
                // value sends an empty string. If encoding throws, the exception is logged and the
                // request still goes out with a null body.
                postBytes = DataCodec.encode(new DataCodec.KeyValuePair("content", StringUtils.isEmpty(linkData.value) ? "" : URLEncoder.encode(linkData.value)));
            } catch (Exception e) {
                LogHelper.logException(e);
            }

            String url = request.buildUrlForTag(1029);

            HttpHelper.Companion.getHttpClient()
                    .newBuilder()
                    .setResponseClass(Response_1029.class)
                    .setTag(1029)
                    .setUrl(url)
                    .setBody(postBytes)
                    .setResolver(JsonBaseDataResolver.class)
                    .setCallback(new HttpCallback<BaseData<Response_1029>>() {
                        // Errors are ignored, so the item is never queued.
                        @Override
                        public void onError(int code, @Nullable Throwable exception) {

                        }

                        @Override
                        public void onPulled(BaseData<Response_1029> ndData) {
                            if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                                Response_1029 bean = ndData.get();
                                // Either a positive book id or a non-empty link is enough. For
                                // example, bookId 0 with a link set gives item.bookId the value
                                // "0".
                                if (bean != null && (bean.bookId > 0 || !StringUtils.isEmpty(bean.link))) {
                                    item.bookId = String.valueOf(bean.bookId);
                                    item.link = bean.link;
                                    item.sdkCode = sdkCode;
                                    pendingList.add(item);
                                    // Hands the item over at once if a listener is already set;
                                    // otherwise it waits in the list.
                                    refreshPending();
                                }
                            }
                        }

                    })
                    .postByteArray();
        }
    }

    public static class ReferItem {
        public String bookId;
        public String link;
        public int sdkCode;
        public EventInfo linkData;
    }

    public interface ReferListener {
        void onReferItem(ReferItem item);
    }

    /**
     * Queue of items waiting for the listener. dispatchLink and successful server lookups add to
     * it, and flushPending empties it.
     */
    static List<ReferItem> pendingList = new ArrayList<>();

    private static void dispatchLink(EventInfo linkData) {
        if (linkData == null) {
            return;
        }

        // Only AppsFlyer links are queued without a server call; every other type goes through
        // fetchLinkReward.
        if (linkData.type == AdSdkType.APPSFLYER.ordinal()) {
            ReferItem item = createItem(linkData);
            pendingList.add(item);
            flushPending();
        } else {
            ReferItem item = new ReferItem();
            item.linkData = linkData;
            fetchLinkReward(item);
        }
    }

    private static void flushPending() {
        // With no listener, items stay queued. Each item is removed before it is passed on, so one
        // flush hands it over only once.
        if (listener != null) {
            Iterator<ReferItem> items = pendingList.iterator();
            while (items.hasNext()) {
                ReferItem item = items.next();
                items.remove();
                listener.onReferItem(item);
            }
        }
    }

    public static void requestInstallReferrer() {
        // Skips the whole request once the preference store records that a link has been
        // processed.
        if (PreferenceStore.getInstance().hasProcessedLink()) {
            return;
        }

        AnalyticsApiProvider.getApi().requestInstallRefer(info -> {
            if (info == null) {
                return;
            }
            // Keeps all list and listener access on the main thread by posting when the callback
            // arrives on another thread.
            if (AndroidUtils.isOnMainThread()) {
                InstallReferManager.onInstallLink(info);
            } else {
                UiTasks.post(() -> InstallReferManager.onInstallLink(info));
            }
        });
    }

    private static ReferListener listener;

    public static void setListener(ReferListener handle) {
        InstallReferManager.listener = handle;
        // Delivers any items queued before this listener was set. Passing null leaves later items
        // waiting in the queue.
        flushPending();
    }
}
