/*
 * Downloads the image and the video whose URLs a page passed in the action's argument map, then
 * hands the results to the UI thread. run fetches the "img" entry and then the "file" entry, one
 * after the other. Each is a synchronous, resumable download that records a success flag and a
 * local path. Unless the activity is finishing, it then posts a PermissionSaveTask carrying those
 * four values, which asks for storage permission and then saves the files.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.extend.DownResponseData;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.ResultCode;

import java.util.Map;

class MediaDownloadTask implements Runnable {
    /**
     * Action that started the task; later steps reach its activity, permission request and save
     * methods through this field.
     */
    final SavedFilePhotosAlbumNdAction outer;
    final Map map;
    final WebView view;
    final NdActionHandler ndActionHandler;

    MediaDownloadTask(final SavedFilePhotosAlbumNdAction savedFilePhotosAlbumNdAction, final Map map, final WebView webView, final NdActionHandler ndActionHandler) {
        this.outer = savedFilePhotosAlbumNdAction;
        this.map = map;
        this.view = webView;
        this.ndActionHandler = ndActionHandler;
    }

    @Override
    public void run() {
        boolean imgDownloadSuccess = false;
        String imgFilePath = "";
        // A missing or non-string "img" entry skips the download and leaves the flag false and the
        // path empty.
        Object img = map.get("img");
        if (img instanceof String) {
            String imgUrl = (String) img;
            if (!TextUtils.isEmpty(imgUrl)) {
                // When parseSuffix finds no suffix, "jpg" is used, so the URL "a" gets ".jpg".
                String suffix = SavedFilePhotosAlbumNdAction.parseSuffix(imgUrl);
                if (TextUtils.isEmpty(suffix)) {
                    suffix = "jpg";
                }
                // The file name is the URL's string hash, so the same URL maps to the same name:
                // for "a" the hash is 97, giving "/download/97.jpg" before
                // StorageUtils.resolvePath.
                imgFilePath = StorageUtils.resolvePath("/download/" + img.hashCode() + "." + suffix);
                DownResponseData downResponseData = HttpHelper.Companion.getInstance().newBuilder()
                        .setDataClass(String.class)
                        .setUrl(imgUrl)
                        .setFilePath(CommonUtils.removeIllegalFileChars(imgFilePath))
                        .setResume(true)
                        .setSyncRequest(true)
                        .download();
                // A null response or any status code other than ResultCode.OK_0 counts as failure.
                if (downResponseData != null && ResultCode.OK_0.getCode() == downResponseData.getStatusCode()) {
                    imgDownloadSuccess = true;
                }
            }
        }

        boolean mp4DownloadSuccess = false;
        String mp4FilePath = "";
        Object file = map.get("file");
        if (file instanceof String) {
            String mp4Url = (String) file;
            if (!TextUtils.isEmpty(mp4Url)) {
                String suffix = SavedFilePhotosAlbumNdAction.parseSuffix(mp4Url);
                if (TextUtils.isEmpty(suffix)) {
                    suffix = "mp4";
                }
                mp4FilePath = StorageUtils.resolvePath("/download/" + mp4Url.hashCode() + "." + suffix);
                DownResponseData downResponseData = HttpHelper.Companion.getInstance().newBuilder()
                        .setDataClass(String.class)
                        .setUrl(mp4Url)
                        .setFilePath(CommonUtils.removeIllegalFileChars(mp4FilePath))
                        .setResume(true)
                        .setSyncRequest(true)
                        .download();
                if (downResponseData != null && ResultCode.OK_0.getCode() == downResponseData.getStatusCode()) {
                    mp4DownloadSuccess = true;
                }
            }
        }

        Activity activity = outer.getActivity();
        // A finishing activity ends the task here, so no permission request and no page callback
        // follow.
        if (CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        activity.runOnUiThread(new PermissionSaveTask(MediaDownloadTask.this, activity, imgDownloadSuccess, mp4DownloadSuccess, imgFilePath, mp4FilePath));
    }
}
