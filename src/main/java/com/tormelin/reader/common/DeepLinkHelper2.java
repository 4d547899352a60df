/*
 * Collects deep links from three sources and lets the first successful one open content: an
 * analytics SDK callback (dispatchLinkData), a server request for tag 1202 made by DeepLinkTask
 * (dispatchNdData, then dispatchResponse), and, on first launch, an install-referrer listener
 * (handleResolvedLink). The sources share static flags. deepLinkHandled blocks most later opens
 * once any source has opened something, and clipboardDone blocks the server path. extractBookId
 * and resolveBookId pull book ids out of link names, values and ad JSON, trying several formats in
 * turn. The paths report their outcome and elapsed time through DeepLinkHelper upload calls,
 * including when nothing opened.
 */
package com.tormelin.reader.common;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.analytics.DataCallback;
import com.tormelin.analytics.EventInfo;
import com.tormelin.beandata.Response_1202;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.changelanguage.LanguageSwitcher;
import app.util.strings.StringUtils;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <p>
 * a simple helper class for processing deep links;
 */
public class DeepLinkHelper2 {
    public static final String DEEPLINK_KEY = "deeplink";

    /**
     * Set from outside through setClipboardDone. While it is true, dispatchResponse opens nothing
     * from the server response, though it still uploads the link info.
     */
    private static boolean clipboardDone;
    /**
     * Process-wide gate that allows one deep link per run. It is set when a source opens a link,
     * and openNdAction, handleResolvedLink, dispatchNdData and the foreground branch of
     * dispatchResponse check it before opening anything.
     */
    private static boolean deepLinkHandled;

    /**
     * Holds the delayed server-response runnable from dispatchNdData while it waits; the runnable
     * clears this field as its first step.
     */
    private static Runnable pendingTask;
    private static boolean bookOpened;
    private static boolean foreground = true;

    /**
     * Keys read in this order from an AppsFlyer value JSON in resolveBookId; the first key whose
     * value yields a book id wins.
     */
    public static String[] appsflyerKeys = {"af_dp", "af_ad", "af_adset", "campaign", "deep_link_value"};

    static boolean isClipboardDone() {
        return clipboardDone;
    }

    static boolean isDeepLinkHandled() {
        return deepLinkHandled;
    }

    static void setPendingTask(Runnable pendingTask) {
        DeepLinkHelper2.pendingTask = pendingTask;
    }

    /**
     * Package-level entry points used by DeepLinkDispatch and by the delayed and retried
     * runnables; each one only forwards to its private dispatch method.
     */
    static void handleDeepLinkData(BaseData ndData, WeakReference<BaseActivity> wrAct, long handleDeepLinkTime, boolean fromBackground, boolean isFirst) {
        dispatchNdData(ndData, wrAct, handleDeepLinkTime, fromBackground,isFirst);
    }

    static void handleLinkData(EventInfo linkData, BaseActivity act, long handleDeepLinkTime) {
        dispatchLinkData(linkData, act, handleDeepLinkTime);
    }

    static void handleResponse(Response_1202 ndData, long handleDeepLinkTime, WeakReference<BaseActivity> wrAct, boolean fromBackground, boolean clipboardDone, boolean isFirst) {
        dispatchResponse(ndData, handleDeepLinkTime, wrAct, fromBackground, clipboardDone, isFirst);
    }

    /**
     * Reads the advertise JSON and tries the adgroup field first, falling back to campaign.
     * Malformed JSON is logged and yields an empty string.
     */
    private static String parseAdGroupValue(String advertiseData) {
        String bookId = "";
        try {

            JSONObject jsonObject = new JSONObject(advertiseData);
            bookId = extractBookId(jsonObject.optString("adgroup"));
            if (com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
                bookId = extractBookId(jsonObject.optString("campaign"));
            }
        } catch (Throwable e) {
            LogHelper.logException(e);
        }

        return bookId;
    }

    /**
     * Works like parseAdGroupValue, except that the creative field is tried before campaign.
     */
    private static String parseCreativeValue(String ad) {
        String bookId = "";
        try {
            JSONObject jsonObject = new JSONObject(ad);
            bookId = extractBookId(jsonObject.optString("creative"));
            if (com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
                bookId = extractBookId(jsonObject.optString("campaign"));
            }
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
        return bookId;
    }

    /**
     * for both ndaction and normal link;
     *
     * @param currentActivity current activity as environment parameter;
     * @return opened
     */
    public static boolean openNdAction(BaseActivity currentActivity, String ndaction) {
        // A string that NdActionUrl cannot parse is still executed below; it just has no bookid
        // from which to set the language.
        NdAction.NdActionUrl ndActionUrl = NdAction.NdActionUrl.parse(ndaction);
        String bookId = null;
        if (ndActionUrl != null) {
            bookId = ndActionUrl.getParam("bookid");
        }
        // Short-circuits, so executeNdAction is not called at all once a deep link has been
        // handled. Opening a link here leaves deepLinkHandled unchanged.
        boolean opened = !deepLinkHandled && currentActivity.executeNdAction(ndaction);
        if (opened && !com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
            LanguageSwitcher.applyBookLanguage(bookId);
        }
        return opened;
    }

    /**
     * parse bookId from an advertise value;
     * this will extract bookId like "$*******@"
     *
     * @param advertiseValue random string
     * @return bookId like "21440226", empty string if not found;
     */
    public static String extractBookId(String advertiseValue) {
        // Tries three extractions in turn, each only if the previous one left bookId blank: a
        // $...@ marker, then a _bookid segment, then links inside a JSON value.
        if (com.tormelin.bookread.lib.util.StringUtils.isBlank(advertiseValue)) {
            return "";
        }

        String bookId = "";
        try {
            if (!TextUtils.isEmpty(advertiseValue)) {
                // The lazy match runs from the first $ to the nearest @. For "x$ 21440226@y@",
                // group 1 is " 21440226", which is then trimmed to "21440226".
                Pattern pattern = Pattern.compile("\\$(.*?)@");
                Matcher matcher = pattern.matcher(advertiseValue);
                if (matcher.find()) {
                    String tempValue = matcher.group(1);
                    if (!StringUtils.isEmpty(tempValue)) {
                        bookId = tempValue.trim();
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logException(e);
        }

        // 取 _bookid 之后、下一个下划线之前的部分
        if (com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
            // For "ad_bookid123_v2" the split gives the tail "123_v2" and bookId "123". A tail
            // with no further underscore, as in "ad_bookid123", yields nothing here.
            String[] split = advertiseValue.split("_bookid");
            if (split.length > 1) {
                String tail = split[1];
                int bitId = tail.indexOf("_");
                if (bitId > -1) {
                    bookId = tail.substring(0, bitId);
                }
            }
        }

        if (com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
            try {
                // Input that is not a JSON object ends up in the catch below. The error is only
                // logged, and the method returns the blank bookId it has.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(advertiseValue);
                String deeplinkJson = jsonObject.getString("ndactionstr");

                String linkBookId = null;
                if (!StringUtils.isEmpty(deeplinkJson)) {
                    linkBookId = DeepLinkHelper.getBookIdFromLink(deeplinkJson);
                    if (StringUtils.isEmpty(linkBookId)) {
                        try {
                            // The ndactionstr value may arrive percent-encoded, so a failed lookup
                            // is retried once on its UTF-8 decoded form.
                            String deeplinkJson_ = URLDecoder.decode(deeplinkJson, "UTF-8");
                            linkBookId = DeepLinkHelper.getBookIdFromLink(deeplinkJson_);
                        } catch (Throwable e) {
                            Logger.logException(e);
                        }
                    }
                }

                // The plain link field is consulted only when ndactionstr gave no book id.
                if (com.tormelin.bookread.lib.util.StringUtils.isBlank(linkBookId)) {
                    linkBookId = DeepLinkHelper.getBookIdFromLink(jsonObject.getString("link"));
                }
                if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(linkBookId)) {
                    bookId = linkBookId;
                }
            } catch (Throwable e) {
                FileLogger.logThrowable(e);
            }
        }

        return bookId;
    }

    /**
     * Returns null rather than an empty string when no source yields a book id.
     */
    public static String resolveBookId(EventInfo linkData) {
        // AppsFlyer links get extra lookups first: a link_id query parameter, then SDK-specific
        // URI parsing, then the keys in appsflyerKeys. An exception in these steps is logged, and
        // the generic name/value fallback below still runs.
        if (linkData.type == AdSdkType.APPSFLYER.ordinal()) {
            try {
                if (!StringUtils.isEmpty(linkData.name)) {
                    Uri uri = Uri.parse(linkData.name);

                    // 拿到 link_id 直接返回
                    String linkId = uri.getQueryParameter("link_id");
                    // A non-blank link_id is returned as the book id unchanged, without passing
                    // through extractBookId.
                    if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(linkId)) {
                        return linkId;
                    }
                    else {
                        String bookId = DeepLinkHelper.getBookIdFromUriBySdk(uri, AdSdkType.APPSFLYER);
                        if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
                            return bookId;
                        }
                    }
                }
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }

            try {
                if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(linkData.value)) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(linkData.value);
                    if (json != null) {
                        for (String item : appsflyerKeys) {
                            String bookId = json.getString(item);
                            if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
                                bookId = extractBookId(bookId);
                                if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
                                    return bookId;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                FileLogger.logThrowable(e);
            }
        }

        // For every SDK type, including AppsFlyer when the lookups above found nothing, the name
        // is tried before the value.
        String bookId = extractBookId(linkData.name);
        if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
            return bookId;
        }

        bookId = extractBookId(linkData.value);
        if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(bookId)) {
            return bookId;
        }

        return null;
    }

    public static void handleDeepLink(WeakReference<BaseActivity> wrAct, boolean isFirst, boolean fromBackground, final long handleDeepLinkTime) {
        // The task carries the launch context and requests tag 1202 from the server. Its result
        // comes back through DeepLinkDispatch into dispatchNdData.
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new DeepLinkTask(isFirst, fromBackground, wrAct, handleDeepLinkTime));
    }

    /**
     * whether deep link has been handled, because we only support to open one deep like per time;
     *
     * @return result
     */
    public static boolean checkDeepLinkHandled() {
        return deepLinkHandled;
    }

    /**
     * Maps an SDK type ordinal to an upper-case label, and any unmatched ordinal gives "un". The
     * Firebase and universal cases compare against types held in DeepLinkHelper rather than
     * AdSdkType constants.
     */
    public static String sdkName(int sdk) {
        String value = "un";
        if (sdk == AdSdkType.FACEBOOK.ordinal()) {
            value = "FACEBOOK";
        } else if (sdk == DeepLinkHelper.firebaseType.ordinal()) {
            value = "FIREBASE";
        } else if (sdk == AdSdkType.APPSFLYER.ordinal()) {
            value = "APPSFLYER";
        } else if (sdk == AdSdkType.KOCHAVA.ordinal()) {
            value = "KOCHAVA";
        } else if (sdk == AdSdkType.HUAWEI.ordinal()) {
            value = "HUAWEI";
        } else if (sdk == AdSdkType.GOOGLE.ordinal()) {
            value = "GOOGLE";
        } else if (sdk == DeepLinkHelper.SDK104Type.ordinal()) {
            value = "UNIVERSAL";
        }
        return value;
    }

    public static String sdkNameOf(EventInfo linkData) {
        return sdkName(linkData.type);
    }

    /**
     * handle general app link;
     *
     * @param baseActivity activity
     */
    public static void handleAppLink(final BaseActivity baseActivity, final boolean isFirst) {
        // One timestamp is shared by all three sources started below, so each source reports time
        // measured from this call.
        final long handleDeepLinkTime = System.currentTimeMillis();
        // Weak so that late SDK, server or referrer callbacks do not keep a finished activity in
        // memory; each callback drops its work if the activity is gone.
        final WeakReference<BaseActivity> wrAct = new WeakReference<>(baseActivity);

        // First source: the analytics SDK reports its link asynchronously. Null data or a
        // collected activity ends that path here.
        AnalyticsApiProvider.getApi().handleAppLink(baseActivity, new DataCallback() {
            @Override
            public void accept(EventInfo linkData) {
                BaseActivity act = wrAct.get();
                if (act == null || linkData == null) {
                    return;
                }

                handleLinkData(linkData, act, handleDeepLinkTime);
            }
        });

        // Second source: the server request, started as a foreground launch.
        handleDeepLink(wrAct, isFirst, false, handleDeepLinkTime);

        // Third source, on first launch only: the install referrer, whose result goes to
        // handleResolvedLink. The three sources race, and in the paths that check deepLinkHandled
        // the first successful open wins.
        if (isFirst) {
            PreferenceStore.getInstance().setHasProcessLink();
            InstallReferManager.setListener(new InstallReferManager.ReferListener() {
                @Override
                public void onReferItem(InstallReferManager.ReferItem referItem) {
                    if (referItem == null) {
                        return;
                    }

                    BaseActivity act = wrAct.get();
                    if (AndroidUtils.isActivityDead(act)) {
                        return;
                    }

                    handleResolvedLink(act, referItem.bookId, referItem.link, referItem.linkData, referItem.sdkCode, handleDeepLinkTime);
                }
            });
        }
    }

    /**
     * handle resolved link;
     *
     * @param activity activity;
     * @param link     link;
     */
    public static void handleResolvedLink(BaseActivity activity, String bookId, String link, EventInfo linkData, int sdkCode, long handleDeepLinkTime) {
        boolean done = false;
        // A bookId of "0" counts as absent, so the link is tried instead.
        boolean useBookId = !StringUtils.isEmpty(bookId) && !"0".equals(bookId);

        boolean emptyLink = TextUtils.isEmpty(link);
        String sdk = sdkNameOf(linkData);

        if (useBookId) {
            if (!DeepLinkHelper2.checkDeepLinkHandled()) {
                done = true;
                DeepLinkHelper.openBookOnline(activity, bookId, true, sdk);
            }
        } else if (!emptyLink && link.toLowerCase().startsWith("ndaction:") && !DeepLinkHelper2.checkDeepLinkHandled()) {
            bookId = DeepLinkHelper.getBookIdFromLink(link);
            LinkOpenResult result = DeepLinkHelper.openLink(activity, bookId, link, sdk, false, true);
            done = result != null && result.opened;
        }

        if (done) {
            // The flag is set only on a real open, so a failed attempt leaves other sources free
            // to try.
            DeepLinkHelper2.setDeepLinkHandled(true);
        }

        // The long is divided by 10 before the float conversion: 2345 ms elapsed gives 234, which
        // becomes 2.34 seconds in the upload below.
        float deepLinkHandleTime = (System.currentTimeMillis() - handleDeepLinkTime) / 10;
        // Uploads on every call, whether or not anything opened, using the bookId that may have
        // been replaced from the link above.
        DeepLinkHelper.uploadSdkInfo(bookId, LinkResolver.INSTANCE.resolveLink(linkData, true), false, false, deepLinkHandleTime / 100f, done, new DeepLinkHelper.DefaultUploadCallback(sdkCode));
    }

    private static void dispatchNdData(BaseData ndData, WeakReference<BaseActivity> wrAct, long handleDeepLinkTime, boolean fromBackground, boolean isFirst) {
        // Nothing happens without a live activity and a response. A non-success status or an empty
        // body is dropped as well.
        Activity activity = wrAct.get();

        if (activity == null) {
            return;
        }

        if (ndData == null) {
            return;
        }

        Response_1202 response1202 = (Response_1202) ndData.get();
        if (response1202 != null && ndData.StatusCode == BaseData.SUCCESS) {
            // The book id comes from the server's default ndaction and is used only for reporting
            // in this method.
            String bookId = DeepLinkHelper.getBookIdFromLink(response1202.defaultNdaction);
            // Whole seconds since the launch timestamp, truncated, so 5999 ms gives 5.
            long spentTime = (System.currentTimeMillis() - handleDeepLinkTime) / 1000;
            // Background launches skip the OpenSeconds wait. A positive Type goes straight to
            // dispatchResponse; otherwise the default ndaction is opened directly by URL.
            if (fromBackground) {
                if (response1202.Type > 0) {
                    handleResponse(response1202, spentTime, wrAct, fromBackground, clipboardDone, isFirst);
                    return;
                }
                if (!TextUtils.isEmpty(response1202.defaultNdaction)) {
                    // 是否成功打开 Ndaction
                    boolean opened = false;
                    // The flag is set before openUrl, so opened records that an open was attempted
                    // rather than confirmed.
                    if (!DeepLinkHelper2.checkDeepLinkHandled()) {
                        opened = true;
                        DeepLinkHelper2.setDeepLinkHandled(true);
                        UrlActionDispatcher.openUrl(activity, response1202.defaultNdaction);
                    }
                    DeepLinkHelper.uploadLinkInfoWithResponse(bookId, response1202.defaultNdaction, AdSdkType.CHANGDU.ordinal(), false, false, spentTime, opened, response1202);
                    return;
                }
            } else {
                // In a foreground launch where another source has already opened a link, the
                // response is only reported as not opened.
                if (DeepLinkHelper2.checkDeepLinkHandled()) {
                    if (!TextUtils.isEmpty(response1202.defaultNdaction)) {
                        DeepLinkHelper.uploadLinkInfoWithResponse(bookId, response1202.defaultNdaction, AdSdkType.CHANGDU.ordinal(), false, false, spentTime, false, response1202);
                    }
                } else {
                    // A positive Type skips the OpenSeconds wait and is handled at once.
                    if (response1202.Type > 0) {
                        handleResponse(response1202, spentTime, wrAct, fromBackground, clipboardDone, isFirst);
                        return;
                    }
                    // OpenSeconds is compared against the seconds already spent. With OpenSeconds
                    // 5 and spentTime 2, the wait is 3 s (3000 ms below); once spentTime reaches
                    // OpenSeconds, the response is handled now.
                    long time = response1202.OpenSeconds - spentTime;
                    if (time <= 0) {
                        handleResponse(response1202, spentTime, wrAct, fromBackground, clipboardDone, isFirst);
                        return;
                    }
                    // The delayed run recomputes the elapsed time and checks deepLinkHandled
                    // again, because the SDK or referrer path may have opened a link during the
                    // wait.
                    Runnable pendingTask = () -> {
                        DeepLinkHelper2.setPendingTask(null);
                        long timeUse = (System.currentTimeMillis() - handleDeepLinkTime) / 1000;
                        if (isDeepLinkHandled()) {
                            if (!TextUtils.isEmpty(response1202.defaultNdaction)) {
                                DeepLinkHelper.uploadLinkInfoWithResponse(bookId, response1202.defaultNdaction, AdSdkType.CHANGDU.ordinal(), false, false, timeUse, false, response1202);
                            }
                        } else {
                            // Reads clipboardDone again through isClipboardDone instead of using
                            // the value from scheduling time, so a clipboard result that arrives
                            // during the wait still blocks the open.
                            handleResponse(response1202, timeUse, wrAct, fromBackground, isClipboardDone(), isFirst);
                        }
                    };
                    // Stored before posting so the pending runnable stays reachable while it
                    // waits.
                    setPendingTask(pendingTask);
                    UiTasks.postDelayedGlobal(pendingTask, time * 1000);
                }
            }
        }
    }

    private static void dispatchLinkData(final EventInfo linkData, final BaseActivity activity, final long handleDeepLinkTime) {
        // A finishing activity gets no link at all, and nothing is reported.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Off the main thread, the whole call is retried on the main thread after 1000 ms through
        // handleLinkData, holding the activity only weakly. The retry runs the activity and thread
        // checks again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final WeakReference<BaseActivity> activityRef = new WeakReference<>(activity);
            UiTasks.postDelayedGlobal(new Runnable() {
                @Override
                public void run() {
                    BaseActivity act = activityRef.get();
                    if (act == null) {
                        return;
                    }

                    handleLinkData(linkData, act, handleDeepLinkTime);
                }
            }, 1000);
            return;
        }

        String bookId = resolveBookId(linkData);

        String sdkNo = LinkResolver.INSTANCE.resolveLink(linkData, false);

        boolean opened = false;

        // Hundredths of a second since launch, divided by 100 in the upload below: 2345 ms gives
        // 234.5, which becomes 2.345 seconds.
        float timeConsume = (System.currentTimeMillis() - handleDeepLinkTime) / 10f;

        boolean fbIsValid = linkData.type == AdSdkType.FACEBOOK.ordinal();
        boolean firebaseValid = linkData.type == DeepLinkHelper.firebaseType.ordinal();

        String link = linkData.name;
        // Only the link name is opened, and openLink is called here without consulting
        // deepLinkHandled first. An empty name means no open attempt and no upload.
        if (!TextUtils.isEmpty(link)) {
            LinkOpenResult result = DeepLinkHelper.openLink(activity, bookId, link, sdkNameOf(linkData), false, false);

            if (firebaseValid || fbIsValid) {
                // Facebook and Firebase links are also reported as push events, with "1" for
                // Firebase and "2" for Facebook.
                AnalyticsReporter2.reportWithS1("push", link, firebaseValid ? "1" : "2");
            }

            opened = result != null && result.opened;

            if (opened) {
                DeepLinkHelper2.setDeepLinkHandled(true);
            }

            DeepLinkHelper.uploadLinkInfo(bookId, sdkNo, linkData.type, firebaseValid, fbIsValid,
                    timeConsume / 100f, opened);
        }
    }

    /**
     * @param isFirst        isFirstInstall
     */
    private static void dispatchResponse(Response_1202 ndData, long timeUse, WeakReference<BaseActivity> wrAct, boolean fromBackground, boolean clipboardDone, boolean isFirst) {
        if (ndData == null) {
            return;
        }
        try {
            // With no activity, nothing opens, and the report below carries an empty bookId.
            BaseActivity activity = wrAct.get();
            boolean opened = false;
            String bookId = "";
            LinkOpenResult result = null;
            if (activity != null && !TextUtils.isEmpty(ndData.defaultNdaction)) {
                bookId = DeepLinkHelper.getBookIdFromLink(ndData.defaultNdaction);
                // Background launches open even if another link has already been handled; only a
                // finished clipboard check stops them. Foreground launches need both
                // deepLinkHandled and clipboardDone to be false.
                if (fromBackground) {
                    if (!clipboardDone) {
                        result = DeepLinkHelper.openLink(activity, bookId,
                                ndData.defaultNdaction, "changdu", fromBackground, isFirst);
                    }
                } else {
                    if (!DeepLinkHelper2.checkDeepLinkHandled() && !clipboardDone) {
                        result = DeepLinkHelper.openLink
                                (activity, bookId,
                                        ndData.defaultNdaction,
                                        "changdu", fromBackground, isFirst);
                    }
                }
            }
            opened = result != null && result.opened;
            if (opened) {
                DeepLinkHelper2.setDeepLinkHandled(true);
            }
            // Reported even when nothing opened, as long as the server sent an action.
            if (!TextUtils.isEmpty(ndData.defaultNdaction)) {
                DeepLinkHelper.uploadLinkInfoWithResponse(bookId, ndData.defaultNdaction, AdSdkType.CHANGDU.ordinal(), false, false, timeUse, opened, ndData);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 用于标记粘贴板监听是否完成
     */
    public static void setClipboardDone(boolean clipboardDone) {
        DeepLinkHelper2.clipboardDone = clipboardDone;
    }

    /**
     * 用于标记深链是否已处理
     *
     */
    public static void setDeepLinkHandled(boolean deepLinkHandled) {
        DeepLinkHelper2.deepLinkHandled = deepLinkHandled;
    }

    /**
     * Set once a book has been opened in this process.
     */
    public static boolean isBookOpened() {
        return bookOpened;
    }

    public static void setBookOpened(boolean bookOpened) {
        DeepLinkHelper2.bookOpened = bookOpened;
    }

    public static void setForeground(boolean foreground) {
        DeepLinkHelper2.foreground = foreground;
    }
}
