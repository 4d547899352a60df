/*
 * Drives one picture request for its fragment through launchers registered in the constructor:
 * camera permission, taking a picture into a temp file, picking content, and cropping. A camera
 * shot goes straight to the cropper or to the callback. When cropping is on, a picked Uri is first
 * copied into the same temp file off the main thread by CopyUriTask, after which CopyResultTask
 * opens the cropper. Results and errors end in deliverResult or notifyError, which detach the
 * fragment; a denied permission reports onPermissionRequest and also detaches.
 */
package com.tormelin.picture.fetcher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.lang.ref.WeakReference;

class PhotoCaptureHelper {

    public static final String TAG = "PhotoCaptureHelper";

    private final PictureFetcher.FetchCallback callback;
    final FetchPictureAttachFragment fragment;

    ActivityResultLauncher<CropImageContractOptions> cropLauncher;
    ActivityResultLauncher<Uri> cameraLauncher;
    ActivityResultLauncher<String> pickLauncher;
    ActivityResultLauncher<String> permissionLauncher;

    /**
     * Defaults to true through the two-argument constructor; the fragment overwrites it from its
     * options before starting.
     */
    boolean cropEnabled;

    public PhotoCaptureHelper(@NonNull FetchPictureAttachFragment fragment, PictureFetcher.FetchCallback callback) {
        this(fragment, callback, true);
    }

    /**
     * Detaches the fragment before calling onSuccess; the Uri may be null, for instance when no
     * activity was available to build it.
     */
    final void deliverResult(Uri uri) {
        fragment.removeFragment();
        PictureFetcher.FetchCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onSuccess(uri);
        }
    }

    private void handlePickedUri(Uri uri) {
        // A null Uri means the picker returned nothing, reported as an error with no cause.
        if (uri == null) {
            cancel();
            return;
        }

        if (!cropEnabled) {
            deliverResult(uri);
            return;
        }

        // The copy runs on PictureFetcher's executor, and the weak reference lets it skip posting
        // a result once the helper is collected.
        final WeakReference<PhotoCaptureHelper> helperRef = new WeakReference<>(this);

        PictureFetcher.execute(new CopyUriTask(this, uri, helperRef));
    }

    /**
     * Depth-first, so children are deleted before their directory, since delete fails on a
     * non-empty directory; delete results are ignored.
     */
    private void deleteRecursively(File parent) {
        if (parent == null) {
            return;
        }
        if (parent.isDirectory()) {
            File[] children = parent.listFiles();
            if (children != null) {
                for (File f : children) {
                    deleteRecursively(f);
                }
            }
        }
        parent.delete();
    }

    //在Android SDK高于等于7.0需要通过FileProvider将File转为ContentUri
    final Uri toContentUri(File file) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }
        // The authority is the package name plus ".fileProvider", and getUriForFile resolves the
        // file against the provider registered under it.
        return FileProvider.getUriForFile(
                activity, activity.getPackageName() + ".fileProvider", file);
    }

    //获取拍照及裁剪用的临时图片文件
    final File getPhotoFile() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }
        // Returns null without an activity or external files dir; otherwise the same fixed path on
        // every call, so camera shots and copied picks overwrite one file.
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (file == null) {
            return null;
        }
        File photoFile = new File(file, "/temp/cache_file/photo.jpg");
        try {
            // A directory at the file's path would block writing, so it is removed, and a file
            // where the parent directory should be is deleted so mkdirs can build the path;
            // failures here are ignored and the File is still returned.
            if (photoFile.exists() && photoFile.isDirectory()) {
                this.deleteRecursively(photoFile);
            }

            if (!photoFile.exists()) {
                File parent = photoFile.getParentFile();
                if (parent.isFile()) {
                    parent.delete();
                }
                parent.mkdirs();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return photoFile;
    }

    private Uri getPhotoUri() {
        File file = getPhotoFile();
        if (file == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return toContentUri(file);
        }

        // Versions before N get a plain file Uri.
        return Uri.fromFile(file);
    }

    private void onCameraResult(Boolean success) {
        // On success the temp file holds the shot and its Uri is rebuilt; a false result, such as
        // a cancelled capture, is reported as an error with no cause.
        if (success) {
            Uri uri = getPhotoUri();
            if (cropEnabled) {
                startCrop(uri);
            } else {
                deliverResult(uri);
            }
        } else {
            cancel();
        }
    }

    private void onPermissionResult(Boolean granted) {
        // A denial is not reported through onError: the callback gets onPermissionRequest with the
        // camera permission instead.
        if (granted) {
            launchCamera();
        } else {
            PictureFetcher.FetchCallback cb = this.callback;
            if (null != cb) {
                cb.onPermissionRequest(Manifest.permission.CAMERA);
            }

            fragment.removeFragment();
        }
    }

    private void cancel() {
        notifyError(null);
    }

    private void launchCamera() {
        // If no Uri can be built, nothing is launched and no callback is made.
        Uri uri = getPhotoUri();
        if (uri == null) {
            return;
        }

        PictureFetcher.FetchCallback cb = this.callback;
        if (null != cb) {
            cb.onIntentStart(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        cameraLauncher.launch(uri);
    }

    /**
     * Called from the fragment's onDestroy; all four launchers are set in the constructor, so none
     * is null here.
     */
    void unregisterLaunchers() {
        cropLauncher.unregister();
        cameraLauncher.unregister();
        pickLauncher.unregister();
        permissionLauncher.unregister();
    }

    //输出错误信息
    public void notifyError(Throwable error) {
        // cancel passes a null error; the fragment is detached after the callback returns.
        PictureFetcher.FetchCallback cb = this.callback;
        if (null != cb) {
            cb.onError(error);
        }

        fragment.removeFragment();
    }

    public void runOnUi(Runnable runnable) {
        // The runnable is dropped when the activity is gone, so a posted CopyResultTask never runs
        // then.
        Fragment fragment = this.fragment;
        if (null != fragment) {
            Activity activity = fragment.getActivity();
            if (null != activity) {
                activity.runOnUiThread(runnable);
            }
        }
    }

    //有相机权限则拍照，否则先申请权限
    public void startCamera() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // With permission granted the camera launches directly; otherwise the answer comes back
        // through onPermissionResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    public void startCrop(Uri uri) {
        CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON;

        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.guidelines = guidelines;
        // Guidelines on, white menu icons and text, and a fixed 1:1 crop.
        cropImageOptions.activityBackgroundColor = Color.TRANSPARENT;
        cropImageOptions.activityMenuIconColor = Color.WHITE;
        cropImageOptions.activityMenuTextColor = Color.WHITE;
        cropImageOptions.aspectRatioX = 1;
        cropImageOptions.aspectRatioY = 1;
        cropImageOptions.fixAspectRatio = true;

        // The outcome arrives in the crop callback registered in the constructor.
        cropLauncher.launch(new CropImageContractOptions(uri, cropImageOptions));
    }

    public void startPick() {
        PictureFetcher.FetchCallback cb = this.callback;
        if (null != cb) {
            cb.onIntentStart(Intent.ACTION_PICK);
        }

        // The MIME filter limits the content picker to images; the chosen Uri arrives in
        // handlePickedUri.
        pickLauncher.launch("image/*");
    }

    public PhotoCaptureHelper(@NonNull FetchPictureAttachFragment fragment, PictureFetcher.FetchCallback callback, boolean cropEnabled) {
        this.fragment = fragment;
        this.callback = callback;
        this.cropEnabled = cropEnabled;

        // Shared by the pick, camera and permission callbacks so they do nothing once the helper
        // is collected; the crop callback calls this instance directly.
        final WeakReference<PhotoCaptureHelper> photoCaptureHelperRef = new WeakReference<>(this);

        //裁剪
        CropImageContract cropImageContract = new CropImageContract();
        // Register the launchers
        cropLauncher = fragment.registerForActivityResult(cropImageContract, new ActivityResultCallback<CropImageView.CropResult>() {
            @Override
            public void onActivityResult(CropImageView.CropResult result) {
                // A failed or cancelled crop passes the result's error to notifyError.
                if (result.isSuccessful()) {
                    Uri uri = result.getUriContent();
                    deliverResult(uri);
                } else {//失败
                    Exception e = result.getError();
                    notifyError(e);
                }
            }
        });

        //选择图片
        pickLauncher = fragment.registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                PhotoCaptureHelper helper = photoCaptureHelperRef.get();
                if (null == helper) {
                    return;
                }
                helper.handlePickedUri(uri);
            }
        });

        //拍照
        cameraLauncher = fragment.registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean success) {
                PhotoCaptureHelper helper = photoCaptureHelperRef.get();
                if (null == helper) {
                    return;
                }
                helper.onCameraResult(success);
            }
        });

        //相机权限
        permissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean isGranted) {
                PhotoCaptureHelper helper = photoCaptureHelperRef.get();
                if (null == helper) {
                    return;
                }
                helper.onPermissionResult(isGranted);
            }
        });
    }
}
