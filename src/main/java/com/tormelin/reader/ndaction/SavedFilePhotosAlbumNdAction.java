/*
 * Handles the "savedfilesphotosalbum" action that a web page raises to save an image and/or a
 * video to the device's media collections. shouldUrlLoading decodes the JSON argument map and
 * schedules a MediaDownloadTask. That task, PermissionSaveTask and SaveToLocalTask lead back into
 * requestPermission and saveToLocal here. Saving copies each downloaded file into a new MediaStore
 * row and posts saveSuccess or saveError to the handler. The page learns the outcome through its
 * savedfilesphotosalbum JavaScript function, called with "1" or "0". The permission launcher is
 * kept in a field shared by requestPermission and unRegisterLauncher.
 */
package com.tormelin.reader.ndaction;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.webview.WebActionHandler;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import file.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SavedFilePhotosAlbumNdAction extends NdAction {

    /**
     * Page callback: the result text goes inside single quotes as the only argument to
     * savedfilesphotosalbum.
     */
    private static String JS_FORMAT = "javascript:savedfilesphotosalbum('%s')";

    /**
     * Used as Message.what for the handler: 0 after a successful copy, -1 after a failed one.
     */
    public static int saveSuccess = 0;
    public static int saveError = -1;
    private ActivityResultLauncher activityResultLauncher;

    /**
     * Inserts the argument as given, without encoding; shouldUrlLoading URL-decodes it and expects
     * a JSON object.
     */
    public static String create(String imgUrl) {
        return StringFormatter.format("ndaction:savedfilesphotosalbum(%s)", imgUrl);
    }

    /**
     * Delivers the result by two routes: the script is loaded on the web view's own thread when a
     * view exists, and a handler that is a WebActionHandler also receives message 4 with the same
     * script under "js_callback".
     */
    private void notifyWebView(final WebView webView, String text, NdActionHandler ndActionHandler) {
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String js = StringFormatter.format(JS_FORMAT, text);
                    JSHookAop.loadUrl(webView, js);
                    webView.loadUrl(js);
                }
            });
        }
        if (ndActionHandler instanceof WebActionHandler) {
            Bundle data = new Bundle();
            data.putString("js_callback", StringFormatter.format(JS_FORMAT, text));
            Message msg = Message.obtain(null, 4);
            msg.setData(data);
            ndActionHandler.sendMessage(msg);
        }
    }

    /**
     * Matches any string containing a question mark, because both \S* parts may be empty; it only
     * tells parseSuffix whether a query string must be cut off.
     */
    static final Pattern pattern = Pattern.compile("\\S*[?]\\S*");

    static String parseSuffix(String url) {
        String suffix = "";
        Matcher matcher = pattern.matcher(url);
        String[] split = url.toString().split("/");
        url = split[split.length - 1];
        if (matcher.find()) {
            String[] nameParts = url.split("\\?")[0].split("\\.");
            if (nameParts.length > 1) {
                suffix = nameParts[1];
            }
        } else {
            // A one-character segment is not split and yields "".
            if (url.length() > 1) {
                String[] nameParts = url.split("\\.");
                if (nameParts.length > 1) {
                    suffix = nameParts[1];
                }
            }
        }

        return suffix;
    }

    @Override
    protected int shouldUrlLoading(WebView webView, NdActionUrl ndActionUrl, NdActionHandler ndActionHandler) {
        if (ndActionUrl != null) {
            String argsValue = ndActionUrl.getArgs();
            if (!TextUtils.isEmpty(argsValue)) {
                // URLDecoder.decode without a charset uses the platform default encoding.
                String argsJson = URLDecoder.decode(argsValue);
                Map map = JSON.parseObject(argsJson, Map.class);
                if (map != null && !map.isEmpty()) {
                    // saveError = -1 ,saveSuccess = 0
                    KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new MediaDownloadTask(this, map, webView, ndActionHandler));
                }
            }
        }
        return 0;
    }

    /**
     * Registers a new launcher on each call, under a key made unique by the activity's counter,
     * overwrites the field with it and requests WRITE_EXTERNAL_STORAGE. On grant, saveToLocal is
     * scheduled and the launcher is handed to unRegisterLauncher; on denial, the page gets "0" at
     * once.
     */
    void requestPermission(WebView webView, Runnable saveToLocal, NdActionHandler ndActionHandler) {
        // Needs the activity to be a BaseActivity; otherwise the cast throws, and
        // PermissionSaveTask swallows the exception.
        activityResultLauncher = ((BaseActivity) getActivity()).registerLauncher("startRequestPermission" + ((BaseActivity) getActivity()).getAndIncrement(), new ActivityResultContracts.RequestPermission()
                , new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean result) {
                        if (result) {
                            KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                                @Override
                                public void run() {
                                    saveToLocal.run();
                                    unRegisterLauncher();
                                }
                            });
                        } else {
                            notifyWebView(webView, "0", ndActionHandler);
                            unRegisterLauncher();
                        }
                    }
                });
        activityResultLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Copies a downloaded file into a new row of the external images collection, created with
     * empty ContentValues and opened in "rw" mode. It reports only to the handler: saveSuccess if
     * the copy returns true, saveError if the copy returns false or the stream cannot be opened.
     * The web view is unused here because saveToLocal notifies the page itself.
     */
    private void saveFileToContent(File file, WebView webView, NdActionHandler ndActionHandler) {
        if (file != null) {
            ContentResolver resolver = getActivity().getContentResolver();
            Uri insertImgUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            try {
                OutputStream imgOutputStream = getActivity().getContentResolver().openOutputStream(insertImgUri, "rw");
                if (FileUtils.copyFileToStream(file.getAbsolutePath(), imgOutputStream)) {
                    if (ndActionHandler != null) {
                        ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveSuccess));
                    }
                } else {
                    if (ndActionHandler != null) {
                        ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveError));
                    }
                }
            } catch (FileNotFoundException exception) {
                Logger.logException(exception);
                if (ndActionHandler != null) {
                    ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveError));
                }
            }
        }
    }

    /**
     * Writes a bitmap as PNG into a new external images row; the quality value 100 has no effect
     * on PNG, which is lossless. Unlike the file-based savers, it notifies the page directly with
     * "1" or "0" as well as the handler. On FileNotFoundException it only logs and sends nothing.
     */
    private void saveImageToContent(Bitmap img, WebView webView, NdActionHandler ndActionHandler) {
        if (img != null) {
            ContentResolver resolver = getActivity().getContentResolver();
            Uri insertImgUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            try {
                OutputStream imgOutputStream = getActivity().getContentResolver().openOutputStream(insertImgUri, "rw");
                if (img.compress(Bitmap.CompressFormat.PNG, 100, imgOutputStream)) {
                    if (null != webView) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                String js = StringFormatter.format(JS_FORMAT, "1");
                                JSHookAop.loadUrl(webView, js);
                                webView.loadUrl(js);
                            }
                        });
                    }
                    if (ndActionHandler != null) {
                        ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveSuccess));
                    }
                } else {
                    if (null != webView) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                String js = StringFormatter.format(JS_FORMAT, "0");
                                JSHookAop.loadUrl(webView, js);
                                webView.loadUrl(js);
                            }
                        });
                    }
                    if (ndActionHandler != null) {
                        ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveError));
                    }
                }
            } catch (FileNotFoundException exception) {
                Logger.logException(exception);
            }
        }
    }

    /**
     * Runs after permission is granted. The image and the video are saved independently, each
     * sending its own handler message. The page is then told once: "0" only when neither download
     * succeeded, otherwise "1", whatever the copies returned.
     */
    void saveToLocal(boolean imgDownloadSuccess, boolean mp4DownloadSuccess, String imgFilePath, String mp4FilePath
            , WebView webView, NdActionHandler ndActionHandler) {

        if (imgDownloadSuccess) {
            saveFileToContent(new File(imgFilePath), webView, ndActionHandler);
        }

        if (mp4DownloadSuccess) {
            saveVideoToContent(new File(mp4FilePath), webView, ndActionHandler);
        }

        if (!imgDownloadSuccess && !mp4DownloadSuccess) {
            notifyWebView(webView, "0", ndActionHandler);
            return;
        }
        notifyWebView(webView, "1", ndActionHandler);
    }

    /**
     * Same steps as saveFileToContent, but inserts into the external video collection.
     */
    private void saveVideoToContent(File file, WebView webView, NdActionHandler ndActionHandler) {
        if (file != null) {
            ContentResolver resolver = getActivity().getContentResolver();
            Uri insertImgUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            try {
                OutputStream imgOutputStream = getActivity().getContentResolver().openOutputStream(insertImgUri, "rw");
                if (FileUtils.copyFileToStream(file.getAbsolutePath(), imgOutputStream)) {
                    if (ndActionHandler != null) {
                        ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveSuccess));
                    }
                } else {
                    if (ndActionHandler != null) {
                        ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveError));
                    }
                }
            } catch (FileNotFoundException exception) {
                Logger.logException(exception);
                if (ndActionHandler != null) {
                    ndActionHandler.sendMessage(ndActionHandler.obtainMessage(saveError));
                }
            }
        }
    }

    /**
     * Does not unregister right away. It posts to the main handler a task that adds an observer to
     * the activity's lifecycle, and that observer unregisters on ON_DESTROY. The field is read
     * when that event arrives, so the launcher stored at that moment is the one unregistered. Each
     * call adds one more observer, and nothing happens if there is no launcher or
     * ApplicationReader.mainHandler is null.
     */
    private void unRegisterLauncher() {
        //仅在onDestroy时候unregister()
        if (activityResultLauncher != null && ApplicationReader.mainHandler != null) {
            ApplicationReader.mainHandler.post(new Runnable() {
                private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        if (activityResultLauncher != null) {
                            activityResultLauncher.unregister();
                        }
                    }
                }

                @Override
                public void run() {
                    try {
                        ((BaseActivity) getActivity()).getLifecycle().addObserver(new LifecycleEventObserver() {
                            @Override
                            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                                onLifecycleEvent(source, event);
                            }
                        });
                    } catch (Exception exception) {
                        Logger.logException(exception);
                    }
                }
            });
        }
    }

    /**
     * Asks the media scanner to scan the file; the platform connects, scans and disconnects on its
     * own.
     */
    public void scannerToMedia(File file) {
        MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    @Override
    public String getActionType() {
        // Same name as in the URL built by create and as the page function in JS_FORMAT.
        return "savedfilesphotosalbum";
    }
}
