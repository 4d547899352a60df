/*
 * Public entry point for getting a picture. Each capture or pick call packs the action and crop
 * flag into FetchOptions and passes them with the callback to FetchPictureAttachFragment.launch,
 * which does the work. Overloads taking a UriCallback adapt it so only the success Uri is passed
 * on. The static executor, set through setExecutor and read by execute, runs the background copies
 * of every request.
 */
package com.tormelin.picture.fetcher;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.UriCallback;

import java.util.concurrent.Executor;

public class PictureFetcher {

    /**
     * 打开相机拍照
     *
     * @param activity FragmentActivity 容器
     * @param callback 回调
     */
    public static void captureImage(FragmentActivity activity, FetchCallback callback) {
        // The shorter variants enable cropping.
        captureImageWithCrop(activity, true, callback);
    }

    /**
     * 打开相机拍照
     *
     * @param activity FragmentActivity 容器
     * @param callback 回调
     */
    public static void captureImageWithCrop(FragmentActivity activity, boolean crop, FetchCallback callback) {
        FetchOptions options = new FetchOptions();
        options.action = MediaStore.ACTION_IMAGE_CAPTURE;
        options.crop = crop;
        // The fragment reads action to choose the camera or the picker; any action other than the
        // capture one opens the picker.
        FetchPictureAttachFragment.launch(activity, options, callback);
    }

    /**
     * Process-wide, shared by every request.
     */
    private static Executor executor;

    public static void setExecutor(Executor executor) {
        PictureFetcher.executor = executor;
    }

    // 未设置executor时使用AsyncTask线程池
    public static void execute(Runnable runnable) {
        Executor executor = PictureFetcher.executor;
        (executor == null ? AsyncTask.THREAD_POOL_EXECUTOR : executor).execute(runnable);
    }

    /**
     * 从相册中选择
     *
     * @param activity FragmentActivity 容器
     * @param callback 回调
     */
    public static void pickImage(FragmentActivity activity, FetchCallback callback) {
        // Cropping is enabled, as for captureImage.
        pickImageWithCrop(activity, true, callback);
    }

    /**
     * 从相册中选择
     *
     * @param activity FragmentActivity 容器
     * @param callback 回调
     */
    public static void pickImageWithCrop(FragmentActivity activity, boolean crop, FetchCallback callback) {
        FetchOptions options = new FetchOptions();
        options.action = Intent.ACTION_PICK;
        options.crop = crop;
        FetchPictureAttachFragment.launch(activity, options, callback);
    }

    /**
     * 打开相机拍照，只回调结果 Uri
     */
    public static void captureImageWithCrop(FragmentActivity activity, boolean crop, UriCallback callback) {
        captureImageWithCrop(activity, crop, toFetchCallback(callback));
    }

    /**
     * 从相册中选择，只回调结果 Uri
     */
    public static void pickImageWithCrop(FragmentActivity activity, boolean crop, UriCallback callback) {
        pickImageWithCrop(activity, crop, toFetchCallback(callback));
    }

    /**
     * Hands only a successful result on; permission requests, intent starts and errors end
     * without a call.
     */
    private static FetchCallback toFetchCallback(final UriCallback callback) {
        // A null UriCallback makes every event a no-op.
        return new FetchCallback() {
            @Override
            public void onPermissionRequest(String permission) {
            }

            @Override
            public void onIntentStart(String action) {
            }

            @Override
            public void onSuccess(Uri uri) {
                if (callback != null) {
                    callback.onResult(uri);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    /**
     * 结果回调
     */
    public interface FetchCallback {

        /**
         * 缺少权限
         *
         * @param permission 指定权限
         */
        void onPermissionRequest(String permission);

        /**
         * Intent已经启动
         */
        void onIntentStart(String action);

        /**
         * 操作成功
         *
         * @param uri 图片Uri
         */
        void onSuccess(Uri uri);

        /**
         * 操作失败
         *
         * @param e 异常信息
         */
        void onError(Throwable e);
    }

    /**
     * Package-private fields, filled only by the static entry points of this class.
     */
    public static class FetchOptions {
        boolean crop;
        String action;
    }
}
