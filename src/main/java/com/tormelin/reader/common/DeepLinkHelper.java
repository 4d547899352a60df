/*
 * Resolves deep links from the clipboard, from a link saved in PreferenceStore and from SDK URLs,
 * opens the linked book or ndaction in a BaseActivity, and reports each link to request 1029.
 * handleLaunchLink is the entry point: it resets the DeepLinkHelper2 flags, starts
 * ClipboardReadTask when remote config allows, then handles the saved link and either
 * handleDeepLink (background) or handleAppLink (foreground). The DeepLinkHelper2 handled flag is
 * shared state, and once it is set, openLink and clipboard handling stop opening links. Book ids
 * are tried in this order: an openwith path's bookid, then an ndactionstr query, then AppsFlyer
 * keys.
 */
package com.tormelin.reader.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.beandata.Response_1202;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdAction.NdActionUrl;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.net.JsonResolver;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.R;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.changelanguage.LanguageSwitcher;
import com.tormelin.reader.ndaction.ReadOnLineNdAction;
import com.tormelin.reader.viewmodel.BookShelfViewModel;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DeepLinkHelper {
    static AdSdkType SDK104Type = AdSdkType.SDK_104;
    static AdSdkType firebaseType = AdSdkType.FIREBASE;
    static AdSdkType appsFlyerType = AdSdkType.APPSFLYER;

    static void clearClipboard() {
        clearPrimaryClip();
    }

    static String readClipboard() {
        return readClipboardText();
    }

    /**
     * Called from ClipboardApplyTask; returns true only when the text was an ndaction that the
     * activity executed.
     */
    static boolean handleClipboardLink(final WeakReference wrAct, String boardString, final boolean fromBackground) {
        return handleClipboardNdAction(wrAct, boardString, fromBackground);
    }

    @WorkerThread
    private static void clearPrimaryClip() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) ApplicationReader.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Setting an empty plain-text clip clears the link, so a later readClipboard gets
            // blank text.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        } catch (Throwable th) {
            // Any throwable, such as one from a null clipboard service, is logged and swallowed.
            FileLogger.logThrowable(th);
        }
    }

    public static void addBookToShelf(String bookId) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        String url = apiRequest.buildUrlForTag(ResultCodes.MSG_ADD_BOOKSHELF_POST);
        // Fire-and-forget GET with forced pull. On a SUCCESS status it logs AddToBookshelf and, if
        // MainActivity.instance is set, reloads its bookshelf view model; errors are ignored.
        HttpHelper.Companion.getHttpClient().newBuilder().responseType(Void.class)
                .url(url)
                .tag(ResultCodes.MSG_ADD_BOOKSHELF_POST)
                .setForcePull(true)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> ndData) {
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            AnalyticsApiProvider.getApi().logEvent("AddToBookshelf");
                            BaseViewModelActivity mainActivity = MainActivity.instance;
                            if (mainActivity != null) {
                                ((BookShelfViewModel) mainActivity.getViewModel(BookShelfViewModel.class)).loadBookshelf();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                    }
                })
                .get();
    }

    public static String getBookIdFromUri(Uri uri) {
        return getBookIdFromUriBySdk(uri, null);
    }

    public static String getBookIdFromUriBySdk(Uri uri, AdSdkType sdkType) {
        String bookId = "";
        // Accepts the path both with and without a leading slash. For example, a link ending in
        // openwith?bookid=123 returns "123" here.
        if ("/openwith".equals(uri.getPath()) || "openwith".equals(uri.getPath())) {
            bookId = uri.getQueryParameter("bookid");
        }
        if (!StringUtils.isBlank(bookId))
            return bookId;
        // Falls back to an ndaction embedded in ndactionstr, resolved through getBookIdFromLink,
        // which may parse the nested value as a Uri again.
        try {
            String ndActionStr = uri.getQueryParameter("ndactionstr");
            if (!StringUtils.isBlank(ndActionStr))
                bookId = getBookIdFromLink(ndActionStr);
        } catch (Exception e) {
            Logger.logException(e);
        }
        // AppsFlyer-only last resort: the first appsflyerKeys parameter whose value extractBookId
        // turns into a non-blank id wins.
        if (StringUtils.isBlank(bookId) && sdkType == AdSdkType.APPSFLYER) {
            for (String paramName : DeepLinkHelper2.appsflyerKeys) {
                String paramValue = uri.getQueryParameter(paramName);
                if (!StringUtils.isBlank(paramValue)) {
                    paramValue = DeepLinkHelper2.extractBookId(paramValue);
                    if (!StringUtils.isBlank(paramValue)) {
                        bookId = paramValue;
                        break;
                    }
                }
            }
        }
        return bookId;
    }

    public static String getBookIdFromLink(String linkUrl) {
        return getBookIdFromLinkBySdk(linkUrl, null);
    }

    public static String getBookIdFromLinkBySdk(String linkUrl, AdSdkType sdkType) {
        if (StringUtils.isBlank(linkUrl))
            return "";
        String bookId = "";
        // ndaction strings are parsed first; a parse failure is printed and handling falls through
        // to Uri parsing.
        if (linkUrl.startsWith("ndaction:")) {
            NdActionUrl ndUrl = null;
            try {
                ndUrl = NdActionUrl.parse(linkUrl);
            } catch (Throwable tx) {
                tx.printStackTrace();
            }
            if (ndUrl != null)
                bookId = ndUrl.getParam("bookid");
        }
        if (!StringUtils.isBlank(bookId))
            return bookId;

        try {
            // Handles non-ndaction links, and ndactions that carry no bookid, as URIs with the
            // same SDK hint.
            Uri uri = Uri.parse(linkUrl);
            return getBookIdFromUriBySdk(uri, sdkType);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return "";
    }

    @WorkerThread
    private static String readClipboardText() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) ApplicationReader.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            // Only the first clip item's text is used; non-text clips, empty clips and exceptions
            // all yield "".
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null && item.getText() != null) {
                    return item.getText().toString();
                }
            }
        } catch (Throwable th) {
            FileLogger.logThrowable(th);
        }
        return "";
    }

    private static AdSdkType detectSdkType(String url) {
        // Matches only https links whose host begins with a value from string resources; anything
        // else is NONE.
        if (url.startsWith("https://" + ResourceUtils.getString(R.string.firebase_app_id))) {
            return firebaseType;
        } else if (url.startsWith("https://" + ResourceUtils.getString(R.string.adSdk104Host))) {
            return DeepLinkHelper.SDK104Type;
        } else if (url.startsWith("https://" + ResourceUtil.getString(com.tormelin.mainutil.R.string.appsFlyerHost))) {
            return appsFlyerType;
        }
        return AdSdkType.NONE;
    }

    /**
     * 将链接来源SDK转换为上报服务器的类型编号
     */
    public static int getSdkReferCode(int sdk, boolean fromInstallRefer, boolean fromIntent) {
        // Maps an AdSdkType ordinal to a server code. For example, APPSFLYER gives 2 from the
        // install referrer and 23 otherwise; FACEBOOK gives 22 only when fromInstallRefer is true
        // and fromIntent is false, and 0 in every other case; NONE and unknown ordinals give -1.
        if (sdk == AdSdkType.FACEBOOK.ordinal()) {
            return fromIntent ? 0 : fromInstallRefer ? 22 : 0;
        } else if (sdk == firebaseType.ordinal()) {
            return 1;
        } else if (sdk == AdSdkType.APPSFLYER.ordinal()) {
            return fromInstallRefer ? 2 : 23;
        } else if (sdk == AdSdkType.HUAWEI.ordinal()) {
            return 5;
        } else if (sdk == AdSdkType.KOCHAVA.ordinal()) {
            return 7;
        } else if (sdk == AdSdkType.ADJUST.ordinal()) {
            return 8;
        } else if (sdk == AdSdkType.GOOGLE.ordinal()) {
            return 12;
        } else if (sdk == AdSdkType.CLIPBOARD.ordinal()) {
            return 14;
        } else if (sdk == SDK104Type.ordinal()) {
            return 20;
        } else if (sdk == AdSdkType.CHANGDU.ordinal()) {
            return 17;
        } else if (sdk == AdSdkType.NONE.ordinal()) {
            return -1;
        }
        return -1;
    }

    // 打开网络书籍
    public static void openBookOnline(final BaseActivity activity, String bookId, final boolean needOpen, String linksdk) {
        // Does nothing when needOpen is false; otherwise it runs a ReadOnLine ndaction for the
        // book, tagged with linksdk.
        if (needOpen) {
            activity.executeNdAction(ReadOnLineNdAction.create(bookId, linksdk));
        }
    }

    /***
     * 读取并处理剪切板及本地保存的链接信息
     */
    public static void handleLaunchLink(final BaseActivity activity, final boolean fromBackground, boolean isFirstInstall) {

        // Only a foreground launch clears the handled flag. A return from background keeps it, so
        // openLink and clipboard handling still treat an earlier link as handled.
        if (!fromBackground)
            DeepLinkHelper2.setDeepLinkHandled(false);

        // Reset on every call; ClipboardApplyTask sets it again when a clipboard link succeeds.
        DeepLinkHelper2.setClipboardDone(false);

        // The weak reference means the clipboard task, which can finish seconds later after
        // retries, does not hold the activity.
        WeakReference weakReference = new WeakReference(activity);

        //处理剪切板的信息
        if (RemoteConfig.getInstance().getResponse().pasteboardEnable) {
            KotlinUtils.INSTANCE.runSafelyNoActivity(new ClipboardReadTask(weakReference, fromBackground));
        }

        // 处理deeplink
        if (fromBackground) {
            // In the background, the live deep-link check runs only when no saved link was handled
            // and the activity is not a TextViewerActivity.
            if (!handleSavedLink(weakReference, true, isFirstInstall) && !(activity instanceof TextViewerActivity)) {
                DeepLinkHelper2.handleDeepLink(weakReference, false, true, System.currentTimeMillis());
            }
        } else {
            // In the foreground, a handled saved link sets the handled flag before handleAppLink
            // runs.
            if (handleSavedLink(weakReference, false, isFirstInstall)) {
                DeepLinkHelper2.setDeepLinkHandled(true);
            }
            DeepLinkHelper2.handleAppLink(activity, isFirstInstall);
        }
    }

    /***
     * 处理保存在本地的Link
     */
    private static boolean handleSavedLink(final WeakReference<BaseActivity> wrAct, final boolean fromBackGround, boolean isFirstInstall) {

        boolean handled = false;
        try {
            String savedLink = PreferenceStore.getInstance().getDpLinkData();
            if (!StringUtils.isBlank(savedLink)) {
                // The saved link is cleared before parsing, so it is used once even if opening
                // fails or throws.
                PreferenceStore.getInstance().setDpLinkData("");
                Uri uri = null;
                try {
                    uri = Uri.parse(savedLink);
                } catch (Throwable th) {
                    th.getMessage();
                }
                if (uri != null) {
                    AdSdkType sdkType = detectSdkType(savedLink);
                    // The detected SDK type lets AppsFlyer links use their extra key lookup.
                    String bookIdStr = getBookIdFromLinkBySdk(savedLink, sdkType);
                    if (!StringUtils.isBlank(bookIdStr)) {
                        openBookOnline(wrAct.get(), bookIdStr, true, "");
                        handled = true;
                    } else {
                        // With no book id, openLinkUri tries openwith and ndactionstr handling,
                        // tagged with the SDK name.
                        handled = openLinkUri(wrAct.get(), uri, DeepLinkHelper2.sdkName(sdkType.ordinal()), fromBackGround, isFirstInstall);
                    }
                    // Saved links are coded with fromIntent true; for example, an AppsFlyer link
                    // maps to 23, Firebase to 1 and NONE to -1.
                    int sdk = getSdkReferCode(sdkType.ordinal(), false, true);
                    // The link is reported whether or not it opened, with handled sent as IsOpen.
                    DeepLinkHelper.uploadSdkInfo(bookIdStr, savedLink, false, false, 0, handled, new DefaultUploadCallback(sdk));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    public static LinkOpenResult openLink(BaseActivity baseActivity, String bookId, String linkUrl, String linksdk, boolean fromBackGround, boolean isFirstInstall) {
        // Returns null rather than a result once a link has already been handled, so callers must
        // check for null.
        if (DeepLinkHelper2.checkDeepLinkHandled()) {
            return null;
        }
        LinkOpenResult openResult = new LinkOpenResult();
        // Tries linkUrl as an ndaction first, then a ReadOnLine ndaction built from bookId, then
        // URI handling; opened becomes true when any step succeeds.
        boolean flag = DeepLinkHelper2.openNdAction(baseActivity, linkUrl);

        if (!flag && !StringUtils.isBlank(bookId)) {
            String ndAction = ReadOnLineNdAction.create(bookId, linksdk);
            flag = DeepLinkHelper2.openNdAction(baseActivity, ndAction);
        }

        openResult.opened = flag;

        if (!flag) {
            Uri uri = null;
            try {
                uri = Uri.parse(linkUrl);
            } catch (Throwable th) {
                Logger.logException(th);
            }
            try {
                if (uri != null && openLinkUri(baseActivity, uri, linksdk, fromBackGround, isFirstInstall)) {
                    openResult.opened = true;
                }
            } catch (Throwable th) {
                Logger.logException(th);
            }
        }

        return openResult;
    }


    private static boolean handleClipboardNdAction(final WeakReference<BaseActivity> wrAct, final String boardString, boolean fromBackground) {
        try {
            // Only ndaction text is acted on; anything else returns false and leaves the clipboard
            // as it is.
            if (!TextUtils.isEmpty(boardString) && boardString.startsWith("ndaction:")) {
                // If the activity is gone, this returns before the clipboard is cleared, so the
                // text is kept for a later read.
                if (wrAct.get() == null || wrAct.get().isDestroyed()) {
                    return false;
                }
                NdActionUrl ndUrl = NdActionUrl.parse(boardString);
                boolean success = false;
                String bookId = "";
                if (ndUrl != null) {
                    bookId = ndUrl.getParam("bookid");
                    // If another source already handled a link, the ndaction is not executed, but
                    // the clipboard is still cleared and the link is still reported with isOpen
                    // false.
                    if (!DeepLinkHelper2.checkDeepLinkHandled()) {
                        if (!StringUtils.isBlank(bookId)) {
                            LanguageSwitcher.applyBookLanguage(bookId);
                        }
                        success = wrAct.get().executeNdAction(boardString);
                    }
                }
                KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
                    @Override
                    public void run() {
                        clearClipboard();
                    }
                });

                // Reported as CLIPBOARD, which getSdkReferCode maps to 14.
                DeepLinkHelper.uploadLinkInfo(bookId, boardString, AdSdkType.CLIPBOARD.ordinal(), false, false, 0, success);

                if (success)
                    return true;
            }
        } catch (Throwable tx) {
            Logger.logException(tx);
        }

        return false;
    }


    /***
     * 执行Deep Link指定的功能
     */
    private static boolean openLinkUri(final BaseActivity activity, Uri uri, String linksdk, boolean fromBackground, boolean isFirstInstall) {
        // An openwith link with needOpen=1 opens the book and returns true. With any other
        // needOpen value, openBookOnline does nothing and handling continues to ndactionstr.
        if ("/openwith".equals(uri.getPath()) || "openwith".equals(uri.getPath())) {
            String bookId = uri.getQueryParameter("bookid");
            String needOpen = uri.getQueryParameter("needOpen");
            if (!StringUtils.isBlank(bookId)) {
                boolean open = "1".equals(needOpen);
                openBookOnline(activity, bookId, open, linksdk);
                if (open) {
                    // The book's language is applied only for a first-install foreground launch.
                    if (isFirstInstall && !fromBackground) {
                        LanguageSwitcher.applyBookLanguage(bookId);
                    }
                    return true;
                }
            }
        }

        String ndActioStr = uri.getQueryParameter("ndactionstr");
        if (!TextUtils.isEmpty(ndActioStr)) {
            if (activity != null && !activity.isFinishing()) {
                NdActionUrl ndUrl = NdActionUrl.parse(ndActioStr);
                if (ndUrl != null) {
                    // linksdk is added to the embedded ndaction so the executed action carries the
                    // link source.
                    ndUrl.putParam("linksdk", linksdk);
                    String bookId = ndUrl.getParam("bookid");
                    if (!StringUtils.isBlank(bookId)) {
                        if (isFirstInstall && !fromBackground) {
                            LanguageSwitcher.applyBookLanguage(bookId);
                        }
                    }
                    // The result is whatever executeNdAction returns; a null parse or a finishing
                    // activity falls through to false.
                    return activity.executeNdAction(ndUrl.toUrl());
                }
            }
        }

        return false;
    }

    public static void uploadLinkInfo(String bookId, String value, int sdk, boolean isFireBase, boolean isFbDeferred, float duration, boolean isOpen) {
        uploadLinkInfoWithResponse(bookId, value, sdk, isFireBase, isFbDeferred, duration, isOpen, null);
    }

    public static void uploadLinkInfoWithResponse(String bookId, String value, int sdk, boolean isFireBase, boolean isFbDeferred, float duration, boolean isOpen, Response_1202 response1202) {
        // Both flags are false here, so AppsFlyer maps to 23 and Facebook to 0.
        int sdk_type = getSdkReferCode(sdk, false, false);
        uploadSdkInfo(bookId, value, isFireBase, isFbDeferred, duration, isOpen, new DetailedUploadCallback(sdk_type, response1202));
    }

    public static void uploadSdkInfo(String bookId, String value, boolean isFireBase, boolean isFbDeferred, float duration, boolean isOpen, UploadCallback upload1029UrlCallBack) {
        ApiRequest apiRequest = new ApiRequest();
        // Stays -1 without a callback, which still lets the shelf rule below add the book.
        int type = -1;
        if (upload1029UrlCallBack != null) {
            upload1029UrlCallBack.fillParams(apiRequest);
            type = upload1029UrlCallBack.getSdkType();
        }

        if (!StringUtils.isBlank(bookId)) {
            apiRequest.addParam("bookid", bookId);
            // The book is shelved when it was opened, or for any source other than code 17
            // (CHANGDU in getSdkReferCode), so only an unopened CHANGDU link is not shelved.
            if (isOpen || type != 17) {
                DeepLinkHelper.addBookToShelf(bookId);
            }
        }
        apiRequest.addParam("isfirebase", isFireBase ? 1 : 0);
        apiRequest.addParam("IsFbDeferred", isFbDeferred ? 1 : 0);
        apiRequest.addParam("Duration", duration);
        apiRequest.addParam("IsOpen", isOpen ? 1 : 0);

        // Query parameters go into the URL, and the raw link text is posted as the Content body.
        String url = apiRequest.buildUrlForTag(1029);

        HashMap<String, Object> params = new HashMap<>();
        params.put("Content", value);

        HttpHelper.Companion.getHttpClient().newBuilder().responseType(Void.class)
                .url(url)
                .tag(1029)
                .setParams(params)
                .resolver(JsonResolver.class)
                .post();
    }

    /**
     * Lets callers add SDK parameters to the 1029 request and supply the code used by the shelf
     * rule.
     */
    public interface UploadCallback {
        void fillParams(ApiRequest privateInfoApiRequest);

        int getSdkType();
    }

    public static class DefaultUploadCallback implements UploadCallback {
        private final int sdkType;

        public DefaultUploadCallback(int uploadSdkType) {
            this.sdkType = uploadSdkType;
        }

        @Override
        @CallSuper
        public void fillParams(ApiRequest netWriter) {
            // @CallSuper makes overrides keep the "sdk" parameter on every request.
            netWriter.addParam("sdk", sdkType);
        }

        @Override
        public int getSdkType() {
            return sdkType;
        }
    }

    public static class DetailedUploadCallback extends DefaultUploadCallback {

        private final Response_1202 response;

        public DetailedUploadCallback(int uploadSdkType, Response_1202 response_1202) {
            super(uploadSdkType);
            this.response = response_1202;
        }

        @Override
        public void fillParams(ApiRequest netWriter) {
            super.fillParams(netWriter);
            if (response != null) {
                netWriter.addParam("DefaultDLType", response.Type);
                netWriter.addParam("DefaultDLLinkType", response.linkType);
            }
        }
    }


}
