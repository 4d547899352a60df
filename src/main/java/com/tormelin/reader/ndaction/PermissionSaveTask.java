/*
 * Runs on the UI thread with the download results and asks the action for storage permission. It
 * passes a SaveToLocalTask that reads this object's fields once permission is granted.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;

import com.tormelin.commonlib.common.CommonUtils;

class PermissionSaveTask implements Runnable {
    final MediaDownloadTask mediaTask;
    final Activity activity;
    final boolean imgDownloadSuccess;
    final boolean mp4DownloadSuccess;
    final String imgFilePath;
    final String mp4FilePath;

    PermissionSaveTask(final MediaDownloadTask mediaDownloadTask, final Activity activity, final boolean imgDownloadSuccess, final boolean mp4DownloadSuccess, final String imgFilePath, final String mp4FilePath) {
        this.mediaTask = mediaDownloadTask;
        this.activity = activity;
        this.imgDownloadSuccess = imgDownloadSuccess;
        this.mp4DownloadSuccess = mp4DownloadSuccess;
        this.imgFilePath = imgFilePath;
        this.mp4FilePath = mp4FilePath;
    }

    @Override
    public void run() {
        if (!CommonUtils.isActivityFinishing(activity)) {
            // Any exception from the request, such as a failed cast of the activity inside
            // requestPermission, is caught and dropped, and the page then gets no callback.
            try {
                //请求保存图片到相册权限
                mediaTask.outer.requestPermission(mediaTask.view, new SaveToLocalTask(this), mediaTask.ndActionHandler);
            } catch (Exception e) {
            }
        }
    }
}
