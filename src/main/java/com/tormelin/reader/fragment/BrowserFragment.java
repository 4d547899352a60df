/*
 * Hosts a WebView page inside a fragment and connects it to native code. initView configures the
 * view, wraps the JavaScript interface, downloads, page events and file chooser, and then loads a
 * URL taken from the arguments or the welfare-center fallback. That first load happens at once, or
 * on the next resume when shouldDeferLoad returns true. Page events go from the client set on the
 * WebView to webViewClientDelegate, which updates the title, reports errors, settles SSL errors
 * and routes navigation. Bridge methods hand their work to webViewListener when running outside
 * the app's own process, and lifecycle methods keep visibility notices in step and tear the view
 * down.
 */
package com.tormelin.reader.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.app.AdPreloadHelper;
import com.tormelin.advertise.app.AdPreloadManager;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.common.RemoteConfig;
import com.tormelin.common.record.RecordManager;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.WebSslHelper;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.component.webviewcache.CDWebView;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.reader.activity.BrowserActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.common.UrlIntentOpener;
import com.tormelin.reader.utils.BundleUtils;
import com.tormelin.reader.view.WebViewJsListener;
import com.tormelin.reader.webview.WebJsBridge;
import com.tormelin.share.ChangduShareApi;
import com.tormelin.share.ShareCallback;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config3.ApiRequest;
import share.AuthApiProvider;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActivitySimpleBrowserBinding;

public class BrowserFragment extends BaseFragment<ActivitySimpleBrowserBinding> implements WebJsBridge {

    /**
     * Parsed URL and local file path saved by initView when shouldDeferLoad is true; onResume
     * loads them once and then clears both.
     */
    private String pendingUrl;
    private String pendingFilePath;

    /**
     * Set by onShown and cleared by onHidden. updateTitle re-sends the visible notice only while
     * this is true, and onHidden sends the hidden notice only on a true-to-false change.
     */
    private boolean isVisible = false;

    /**
     * Receives every page event passed on by the client installed on the WebView. onDestroyView
     * clears it outside MainActivity, after which nothing is passed on.
     */
    private WebViewClient webViewClientDelegate;
    /**
     * Target for bridge calls when the fragment runs outside the current app process; callJs,
     * invokeNative and shouldHandleUrl hand their work to it in that case.
     */
    public WebJsBridge webViewListener;

    public int index = -1;

    public interface FileSelectionListener {
        void onComplete();
    }

    private FileSelectionListener fileListener;

    /**
     * Request code used by launchImageChooser and matched in onActivityResult and
     * handleFileChooserResult.
     */
    private static final int fileChooserRequestCode = 10000;
    /**
     * Single-URI callback stored by the openFileChooser variants. uploadCallbackArray holds the
     * multi-URI callback from onShowFileChooser. Each is answered and cleared when the chooser
     * result arrives.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * Subclass hooks: a non-empty path here is loaded instead of the URL only when hasLocalFile
     * also returns true, and shouldDeferLoad moves the first load from initView to onResume.
     */
    protected String getLocalFilePath() {
        return "";
    }

    protected boolean shouldDeferLoad() {
        return false;
    }

    public long getLoadTimeout() {
        return 90000000;
    }

    protected boolean hasLocalFile() {
        return false;
    }

    @Override
    protected ActivitySimpleBrowserBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ActivitySimpleBrowserBinding.inflate(inflater, parent, attachToParent);
    }

    @Override
    protected int getToolbarId() {
        return R.id.rl_titlebar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_browser;
    }


    @Override
    protected void initView() {

        // Each callback below reads the fragment through this reference and returns early, with
        // the default result shown, once it is gone or finishing.
        final WeakReference<BrowserFragment> weakFragment = new WeakReference<>(this);

        // The share API is fetched only in the app's own process. Elsewhere shareApi stays null,
        // so the authorization request does nothing and no activity results are forwarded to it.
        try {
            if (CommonUtils.isCurrentAppProcess(requireActivity())) {
                shareApi = AuthApiProvider.getShareApi(requireActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A secure page is never allowed to load content from an insecure origin.
        binding.webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        binding.navigationBar.setLeftVisible(false);

        // Methods exposed to page scripts by the custom web view; each one passes its arguments to
        // the fragment method of the same name.
        binding.webview.setWebViewJSInterface(new WebViewJsListener() {
            @Override
            public void callJs(String functionName, final Map<String, ?> jsonObject) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                f.callJs(functionName, jsonObject);
            }

            @Override
            public HashMap invokeNative(String functionName, JSONObject jsonObject) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return null;
                }
                return f.invokeNative(functionName, jsonObject);
            }

            @Override
            public void closeActivity() {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                f.closeActivity();
            }

            @Override
            public boolean setNavigationBarVisible(final boolean visible) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return false;
                }
                return f.setNavigationBarVisible(visible);
            }

            @Override
            public void setTitle(String title) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                f.setTitle(title);
            }

            @Override
            public void dispatchNdAction(final JSONObject json, final String ndAction) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                f.dispatchNdAction(json, ndAction);
            }

        });

        // JavaScript is enabled so the bridge and runJavaScript calls can work. Zoom is turned
        // off, and wide viewport with overview mode fits the page to the screen width.
        WebSettings ws = binding.webview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);


        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setDisplayZoomControls(false);

        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        ws.setLoadsImagesAutomatically(true);
        ws.setSaveFormData(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        // The bridge is created only once and registered under the name "reader", which page
        // scripts see as a global object. onDestroy removes the name and calls release.
        if (jsBridge == null) {
            jsBridge = new com.tormelin.reader.common.WebJsBridge(getActivity(), binding.webview);
        }
        binding.webview.addJavascriptInterface(jsBridge, "reader");

        // Downloads are not handled in the app: only http and https URLs are handed to an
        // ACTION_VIEW intent, and any other scheme is dropped.
        binding.webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    f.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        // Holds the real page handling; the client set on the WebView below only passes events on
        // to it. Navigation goes through handleUrlLoading, which returns true, so the WebView
        // never follows a link on its own.
        webViewClientDelegate = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                notifyPageFinished(f, view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }

                notifyReceivedError(f, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                notifySslError(f, view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return true;
                }
                return shouldOverrideUrl(BrowserFragment.this, view, url);
            }

        };

        // Forwarding client: each event first checks the fragment, then passes the event on to
        // webViewClientDelegate while that field is set. Once it is cleared, navigation falls back
        // to the default WebViewClient behaviour.
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }

                super.onPageFinished(view, url);
                if (getWebViewClient(f) != null) {
                    getWebViewClient(f).onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }

                super.onReceivedError(view, errorCode, description, failingUrl);
                if (getWebViewClient(f) != null) {

                    getWebViewClient(f).onReceivedError(view, errorCode, description, failingUrl);
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                if (getWebViewClient(f) != null) {
                    getWebViewClient(f).onReceivedSslError(view, handler, error);
                }

            }

            // Returning true tells the WebView system that the crash was handled, so the app keeps
            // running; the dead view is destroyed through releaseWebView.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return true;
                }

                destroyWebView(f);

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return true;
                }

                if (getWebViewClient(f) != null) {
                    return getWebViewClient(f).shouldOverrideUrlLoading(view, url);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // Covers the platform onShowFileChooser callback and the older openFileChooser signatures.
        // Every path stores its callback and launches the same image chooser, whose result comes
        // back in onActivityResult.
        binding.webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return true;
                }
                // Returning true commits to answering filePathCallback; handleFileChooserResult
                // does so, with null on cancel.
                setUploadCallbackArray(f, filePathCallback);
                BrowserFragment.openFileChooser(f);
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                setUploadCallback(f, filePathCallback);
                BrowserFragment.openFileChooser(f);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                setUploadCallback(f, valueCallback);
                BrowserFragment.openFileChooser(f);
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType,
                                        String capture) {
                final BrowserFragment f = weakFragment.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }
                setUploadCallback(f, filePathCallback);
                BrowserFragment.openFileChooser(f);
            }
        });

        AdvertiseFactory.ensureInitialized().registerWebView(binding.webview);

        // The welfare-center URL is the default and is replaced by a non-empty "url" argument. The
        // back button shows only when the "showBack" argument is true.
        String url = getWelfareCenterUrl();

        Bundle bundle = getArguments();
        if (bundle != null) {
            String uri = bundle.getString("url");
            if (!TextUtils.isEmpty(uri)) {
                url = uri;
            }

            boolean showBack = bundle.getBoolean("showBack", false);
            binding.navigationBar.setLeftVisible(showBack);
        }

        // A pre-parsed URL under BrowserActivity.parseUrlKey is used as is. If it is absent or
        // empty, the chosen URL goes through CDWebView.parseHtmlUrl together with the id map from
        // ApiRequest.createSendIdMap.
        String parseUrl = null;
        if (bundle != null && bundle.containsKey(BrowserActivity.parseUrlKey)) {
            parseUrl = bundle.getString(BrowserActivity.parseUrlKey, "");
        }
        if (TextUtils.isEmpty(parseUrl)) {
            parseUrl = CDWebView.parseHtmlUrl(url, ApiRequest.createSendIdMap(getContext()));
        }

        String new_filePath = getLocalFilePath();
        // When deferred, nothing loads yet and onResume performs the load. Otherwise the pending
        // fields are cleared so onResume does not load a second time.
        if (shouldDeferLoad()) {
            pendingUrl = parseUrl;
            pendingFilePath = new_filePath;
        } else {
            loadPageUrl(parseUrl, new_filePath);
            pendingUrl = null;
            pendingFilePath = null;
        }
    }

    public boolean isCacheable() {
        return false;
    }

    @Override
    protected void onHidden() {
        if (isVisible) {
            isVisible = false;
            try {
                binding.webview.notifyVisible(false);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    protected void onShown() {
        isVisible = true;
        notifyWebViewVisible();
    }

    /**
     * Standalone means the host is any activity other than MainActivity.
     */
    protected boolean isStandalonePage() {
        return !(getActivity() instanceof MainActivity);
    }


    @SuppressLint("WrongConstant")
    protected boolean shouldLaunchExternal(String url) {
        return UrlIntentOpener.openExternalUrl(getActivity(), url);
    }

    @Override
    public void callJs(String functionName, Map<String, ?> jsonobj) {
        if (jsonobj != null) {
            if (!CommonUtils.isCurrentAppProcess(getContext()) && webViewListener != null) {
                webViewListener.callJs(functionName, jsonobj);
                return;
            }
            Bundle bundle = BundleUtils.mapToBundle(jsonobj);
            AnalyticsApiProvider.getApi().onEvent(getContext(), functionName, bundle);
        }
    }

    //for js关闭框架
    public void closeActivity() {
        // Only a standalone host is finished. Inside MainActivity the request is ignored, so the
        // main screen stays open.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (getActivity() instanceof MainActivity) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public HashMap invokeNative(final String functionName, JSONObject jsonObject) {
        if (TextUtils.isEmpty(functionName)) {
            return null;
        }

        // Outside the app's own process, handling belongs to webViewListener and its result is
        // returned as is.
        if (!CommonUtils.isCurrentAppProcess(getContext()) && webViewListener != null) {
            return webViewListener.invokeNative(functionName, jsonObject);
        }

        switch (functionName) {
            case "price_convertFromItemId":
                try {
                    JSONArray jsonArray = convertItemPrices(jsonObject);
                    if (jsonArray != null) {
                        Map<String, Object> response = new HashMap<>();
                        // The org.json array is parsed again with fastjson, so the response map
                        // holds fastjson values rather than org.json ones.
                        response.put("itemids", JSON.parseArray(jsonArray.toString()));
                        return (HashMap) response;
                    }
                } catch (Exception e) {
                    FileLogger.logThrowable(e);
                    AnalyticsFacade.reportException(e);
                }
                break;
            case "ad_preloadBySceneId": {
                preloadAdScene(jsonObject);
                break;
            }
            case "ad_unloadById": {
                unloadAd(jsonObject);
                break;
            }
            case "facebookAuthorize": {
                authorizeFacebook(jsonObject);
            }
        }

        return null;
    }

    /**
     * optString yields an empty string for a missing key, so a request without "adId" does
     * nothing. A null request throws inside the try, is logged, and also ends in the early return.
     */
    private void unloadAd(JSONObject jsonObject) {
        String adId = null;
        try {
            adId = jsonObject.optString("adId");
        } catch (Throwable throwable) {
            Logger.logException(throwable);
        }

        if (TextUtils.isEmpty(adId)) return;

        AdPreloadManager.unloadAds(adId);
    }

    /**
     * Set in initView only in the app's own process; onActivityResult forwards results to it and
     * onDestroy clears it.
     */
    ChangduShareApi shareApi;

    /**
     * Asks the share API for platform info. On success the uid and access token are sent back to
     * the page through the JavaScript function named by "jsfunctionname" in the request.
     */
    private void authorizeFacebook(final JSONObject jsonObject) {
        if (shareApi != null) {
            shareApi.getPlatformInfo(getActivity(), 901, new ShareCallback() {
                @Override
                public void onFailure(int platform, int action, java.lang.Throwable throwable) {
                    String reasonmessage = throwable.getMessage();
                    ToastUtil.showTextShort(platform + BrowserFragment.this.getString(R.string.share_reason) + reasonmessage);
                }

                @Override
                public void onComplete(int platform, int action, java.util.Map<java.lang.String, java.lang.String> data) {
                    if (CommonUtils.isActivityFinishing(getActivity())) {
                        return;
                    }
                    String uid = data.get("uid");
                    // The token is read from "accessToken" first, then from "access_token" when
                    // the first is empty.
                    String accesstoken = data.get("accessToken");
                    if (TextUtils.isEmpty(accesstoken)) {
                        accesstoken = data.get("access_token");
                    }
                    notifyLoginResult(BrowserFragment.this, jsonObject, uid, accesstoken);
                }

                @Override
                public void onStart(int platform, int action) {
                    ToastUtil.showResIdShort(R.string.share_cancel);
                }
            });
        }
    }

    private static void notifyLoginResult(BrowserFragment f, JSONObject jsonObject, String uid, String accesstoken) {
        f.invokeLoginCallback(jsonObject, uid, accesstoken);
    }

    /**
     * The json argument is not used; ndAction is passed to shouldHandleUrl as though it were a
     * navigated URL.
     */
    public void dispatchNdAction(JSONObject json, String ndAction) {
        if (isAdded() && getActivity() != null) {
            shouldHandleUrl(binding.webview, ndAction);
        }
    }

    @Override
    public void sendResult(int errorCode, HashMap map) {
    }

    // 福利中心
    private String getWelfareCenterUrl() {
        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
        String welfareUrl = "";
        if (userInfoData != null && TextUtils.isEmpty(welfareUrl)) {
            if (userInfoData.bonusLink != null
                    && !TextUtils.isEmpty(userInfoData.bonusLink.welfareCenterUrl)) {
                welfareUrl = userInfoData.bonusLink.welfareCenterUrl;
            }
        }

        Response_12041 response = RemoteConfig.getInstance().getResponse();
        if (response != null) {
            if (TextUtils.isEmpty(welfareUrl)) {
                welfareUrl = response.welfareCenterUrl;
            }
        }
        if (TextUtils.isEmpty(welfareUrl)) {
            welfareUrl = ResourceUtil.getString(R.string.ndaction_WelfareCenter);
        }

        return welfareUrl;
    }

    /**
     * Updates the "itemids" array in place and returns that same array. Null input, or a missing
     * or non-array "itemids", gives null. Each entry needs a non-empty "itemid" and a "rate" above
     * zero; a missing rate reads as -1.0 and fails.
     */
    private JSONArray convertItemPrices(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        JSONArray array = null;
        try {
            array = jsonObject.getJSONArray("itemids");
        } catch (JSONException e) {
            FileLogger.logThrowable(e);
            return null;
        }

        JSONArray output_array = array;

        // A bad entry is logged and skipped, so one failure does not stop the rest. Example:
        // {itemid "a", rate 0.5} gains ratePrice from getOriginString("a", 0.5f) and price from
        // getPriceString("a"), while {itemid "b"} with no rate is left unchanged.
        for (int i = 0, size = array.length(); i < size; i++) {
            JSONObject j = null;
            try {
                try {
                    j = array.getJSONObject(i);

                    String itemid = j.optString("itemid");
                    if (TextUtils.isEmpty(itemid)) {
                        throw new IllegalArgumentException("itemid cannot be empty");
                    }

                    double rate = j.optDouble("rate", -1.0);
                    if (rate <= 0) {
                        throw new IllegalArgumentException("rate must be greater than 0");
                    }

                    LocalPriceHelper localPriceHelper = LocalPriceHelper.INSTANCE;
                    String ratePrice = localPriceHelper.getOriginString(itemid, (float) rate);
                    String price = localPriceHelper.getPriceString(itemid);

                    j.put("ratePrice", ratePrice);
                    j.put("price", price);
                } catch (JSONException e) {
                    throw e;
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            } catch (Throwable throwable) {
                FileLogger.logThrowable(throwable);
            }
        }

        return output_array;
    }

    /**
     * Nothing runs once the activity is finishing, and an empty "jsfunctionname" makes
     * runJsFunction do nothing.
     */
    private void invokeLoginCallback(JSONObject jsonObject, String uid, String accesstoken) {
        if (!CommonUtils.isActivityFinishing(getActivity())) {
            try {
                String functionname = jsonObject.optString("jsfunctionname", "");
                runJsFunction(functionname, uid, accesstoken);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private static WebViewClient getWebViewClient(BrowserFragment f) {
        return f.webViewClientDelegate;
    }

    private static void setUploadCallback(BrowserFragment f, ValueCallback v) {
        f.uploadCallback = v;
    }

    private static void setUploadCallbackArray(BrowserFragment f, ValueCallback v) {
        f.uploadCallbackArray = v;
    }

    /**
     * Each load in this class calls JSHookAop.loadUrl with the same view and URL just before
     * WebView.loadUrl.
     */
    public void loadUrl(String url) {
        JSHookAop.loadUrl(binding.webview, url);
        binding.webview.loadUrl(url);
    }

    /**
     * Always returns true, so the WebView never navigates by itself. The URL is first offered to
     * ndAction handling, then to external opening; only when both decline is it loaded in this
     * view. A null view is consumed without action.
     */
    private boolean handleUrlLoading(WebView view, String url) {
        if (view == null) {
            return true;
        }
        if (!shouldHandleUrl(view, url) && !shouldLaunchExternal(url)) {
            JSHookAop.loadUrl(view, url);
            view.loadUrl(url);
        }
        return true;
    }

    private static boolean shouldOverrideUrl(BrowserFragment browserFragment, WebView view, String url) {
        return browserFragment.handleUrlLoading(view, url);
    }

    @Override
    public boolean shouldHandleUrl(WebView view, String url) {
        if (view == null) {
            return false;
        }
        if (!CommonUtils.isCurrentAppProcess(getContext()) && webViewListener != null) {
            return webViewListener.shouldHandleUrl(view, url);
        }
        try {
            return ((BaseActivity) getActivity()).executeNdAction(view, url);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == fileChooserRequestCode && (uploadCallback != null || uploadCallbackArray != null)) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            if (uploadCallbackArray != null) {
                handleFileChooserResult(requestCode, resultCode, data);
                return;
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    private static void openFileChooser(BrowserFragment f) {
        f.launchImageChooser();
    }

    @Override
    public void onDestroy() {
        if (fileListener != null) {
            fileListener = null;
        }
        if (shareApi != null) {
            shareApi = null;
        }
        if (jsBridge != null) {
            jsBridge.release();
        }
        if (webViewListener != null) {
            webViewListener = null;
        }

        try {
            if (binding != null) {
                binding.webview.removeJavascriptInterface("reader");
                binding.webview.setDownloadListener(null);
                binding.webview.destroy();
            }

        } catch (Exception e) {
            Logger.logException(e);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (!(getActivity() instanceof MainActivity)) {
            if (webViewClientDelegate != null) {
                webViewClientDelegate = null;
            }
            if (binding != null) {
                JSHookAop.loadUrl(binding.webview, "");
                binding.webview.loadUrl("");
            }
        }

        super.onDestroyView();
    }

    public void setTitle(String title) {
        try {
            binding.navigationBar.setTitle(title);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // return true 处理了导航栏显示与否
    //        false 没处理该回调
    public boolean setNavigationBarVisible(boolean visible) {
        try {
            // GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
            binding.navigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Hook called by loadPageUrl just before loading; hasLocalFile tells whether filePath or url
     * is the address being loaded.
     */
    protected void onPageLoad(boolean hasLocalFile, String url, String filePath) {
    }

    /**
     * Empty names are ignored; otherwise the custom web view runs the named function with paras as
     * its arguments.
     */
    public void runJsFunction(String responseJsFunctionName, Object... paras) {
        if (!TextUtils.isEmpty(responseJsFunctionName)) {
            binding.webview.runJavaScript(responseJsFunctionName, paras);
        }
    }

    private com.tormelin.reader.common.WebJsBridge jsBridge;

    private static void notifyPageFinished(BrowserFragment f, WebView view) {
        f.updateTitle(view);
    }

    /**
     * Runs on each finished page: the bar shows the page title, and while the fragment is marked
     * visible the WebView gets the visible notice again.
     */
    private void updateTitle(WebView view) {
        if (view != null) {
            try {
                binding.navigationBar.setTitle(view.getTitle());
            } catch (Exception e) {
                Logger.logException(e);
            }
            if (isVisible) {
                notifyWebViewVisible();
            }
        }
    }

    private static void notifySslError(BrowserFragment f, WebView view, SslErrorHandler handler, SslError error) {
        f.handleSslError(view, handler, error);
    }

    /**
     * WebSslHelper decides per error whether to proceed or cancel, so every call with a non-null
     * view answers the handler exactly once. Focus goes back to the view afterwards.
     */
    private void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (view == null) {
            return;
        }
        if (WebSslHelper.shouldIgnoreSslError(view, error)) {
            handler.proceed();
        } else {
            handler.cancel();
        }
        view.requestFocus();
    }

    private static void notifyReceivedError(BrowserFragment f, int errorCode, String description, String failingUrl) {
        f.reportWebViewError(errorCode, description, failingUrl);
    }

    /**
     * Errors on URLs starting with "intent", and errors after the fragment is detached, are not
     * reported. A null failingUrl throws inside the try and is only logged.
     */
    private void reportWebViewError(int errorCode, String description, String failingUrl) {
        try {
            HashMap<String, Object> attr = new HashMap<String, Object>();
            attr.put("url", failingUrl);

            if (!failingUrl.startsWith("intent") && isAdded() && getActivity() != null) {
                AnalyticsFacade.reportAppClientBiz("WebViewError", String.valueOf(errorCode), description, RecordManager.getInstance().getRecord(), "", attr);
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public void setFileListener(FileSelectionListener iFileListener) {
        fileListener = iFileListener;
    }

    /**
     * The local file is chosen only when filePath is non-empty and hasLocalFile returns true; the
     * chosen address is passed to setFirstUrl before loading. Example: filePath "x.html" with
     * hasLocalFile false loads url instead.
     */
    private void loadPageUrl(String url, String filePath) {
        if (!TextUtils.isEmpty(filePath) && hasLocalFile()) {
            binding.webview.setFirstUrl(filePath);

            onPageLoad(true, url, filePath);

            JSHookAop.loadUrl(binding.webview, filePath);
            binding.webview.loadUrl(filePath);
        } else {
            binding.webview.setFirstUrl(url);
            onPageLoad(false, url, filePath);

            JSHookAop.loadUrl(binding.webview, url);
            binding.webview.loadUrl(url);
        }
    }

    /**
     * 重置webview并重新加载
     */
    protected void resetToBlankPage() {
        String url = getWelfareCenterUrl();

        if (binding == null || binding.webview == null) {
            return;
        }

        JSHookAop.loadUrl(binding.webview, "about:blank");
        binding.webview.loadUrl("about:blank");

        loadPageUrl(url, getLocalFilePath());
    }

    /**
     * Sends the visible notice only when the fragment is added, the binding exists and the view is
     * actually shown; a failure is logged.
     */
    private void notifyWebViewVisible() {
        if (!isAdded() || binding == null || !binding.webview.isShown()) {
            return;
        }
        try {
            binding.webview.notifyVisible(true);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onPause() {
        // The hidden notice is sent before WebView.onPause; onResume reverses both in the opposite
        // order.
        super.onPause();
        if (binding != null && binding.webview != null) {
            binding.webview.notifyVisible(false);
            binding.webview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Performs the load deferred by initView at most once, since the pending values are
        // cleared after use.
        if (shouldDeferLoad() && (!TextUtils.isEmpty(pendingFilePath) || !TextUtils.isEmpty(pendingUrl))) {
            loadPageUrl(pendingUrl, pendingFilePath);
            pendingUrl = null;
            pendingFilePath = null;
        }

        if (binding != null && binding.webview != null) {
            binding.webview.onResume();
            binding.webview.notifyVisible(true);
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != fileChooserRequestCode || uploadCallbackArray == null) {
            return;
        }

        Uri[] results = null;
        if (null != intent && Activity.RESULT_OK == resultCode) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
        return;
    }

    /**
     * Offers only images, through the system chooser; the result returns to onActivityResult under
     * fileChooserRequestCode.
     */
    private void launchImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), fileChooserRequestCode);
    }

    //预加载广告
    private void preloadAdScene(JSONObject jsonObject) {
        // Debug builds show the raw request and the chosen scene as toasts.
        if (TestConfig.getInstance().isDebug()) {
            ToastUtil.showText("加载广告:jsRequestParamJson :" + jsonObject);
        }
        Object sceneId = null;
        try {
            sceneId = jsonObject.get("sceneId");
        } catch (Throwable throwable) {
            Logger.logException(throwable);
        }

        int v = -1;
        if ((sceneId instanceof Integer)) {
            v = (int) sceneId;
        } else if (sceneId instanceof String) {
            String value = (String) sceneId;
            try {
                v = Integer.parseInt(value);
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }
        } else {
            try {
                v = (int) sceneId;
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }
        }

        if (v != -1) {
            if (TestConfig.getInstance().isDebug()) {
                ToastUtil.showText("加载广告:sceneId :" + v);
            }
            AdPreloadHelper.schedulePreload(v);
        }
    }

    private static void destroyWebView(BrowserFragment f) {
        f.releaseWebView();
    }

    /**
     * Called after the render process dies: clears the bridge listener and the download listener,
     * then destroys the view.
     */
    private void releaseWebView() {
        if (binding != null && binding.webview != null) {
            binding.webview.setCdJsBridgeListener(null);
            binding.webview.setDownloadListener(null);
            binding.webview.destroy();
        }
    }
}
