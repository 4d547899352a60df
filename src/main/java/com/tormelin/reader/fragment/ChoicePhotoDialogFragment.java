/*
 * Offers a dialog for getting a photo, either from the album or from the camera. The camera path
 * goes through the generated PermissionsDispatcher class, so openCamera runs only once CAMERA is
 * granted. A PhotoPicker, created in initViews, handles activity results and saved state. When the
 * picker reports a Uri, an AsyncTask copies it to a file in the external cache and shrinks files
 * over 5 MB. The result is then decoded on the main thread and handed with its JPEG bytes to the
 * callback set through setCallback.
 */
package com.tormelin.reader.fragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.common.PhotoPicker;
import file.io.FileUtils;
import com.jr.cdxs.idreader.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import reader.changdu.com.reader.databinding.ChoiceHeaderLayoutBinding;

import org.jetbrains.annotations.NotNull;

@RuntimePermissions
public class ChoicePhotoDialogFragment extends BaseDialogFragment {
    private PhotoCallback callback;

    private PhotoPicker picker;

    @Override
    public int getLayoutRes() {
        return R.layout.choice_header_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped here. The null check covers results that arrive
        // before initViews has created the picker.
        if (resultCode == Activity.RESULT_OK && picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher matches the request code and calls openCamera only if the
        // permission was granted.
        ChoicePhotoDialogFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        // The picker writes its state before super saves the bundle; picker is null until initViews
        // has run.
        if (picker != null) {
            picker.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initViews(View view) {
        picker = new PhotoPicker(this,
                new PhotoPicker.OnPhotoPickedListener() {
                    @Override
                    public void onPhotoPicked(final Uri uri) {
                        // Copying and resampling run on the shared executor so disk and decode
                        // work stay off the main thread.
                        new AsyncTask<Void, Void, String>() {

                            @Override
                            protected String doInBackground(Void... params) {
                                FileOutputStream localFileOutputStream = null;
                                // Each pick gets a new file named after the current time in
                                // milliseconds.
                                File file = new File(getContext().getExternalCacheDir(), String.valueOf(System.currentTimeMillis()));
                                // The copy result is not checked. An empty or missing file stays
                                // below the limit, its path is returned, and the decode in
                                // onPostExecute yields null, so nothing is delivered.
                                FileUtils.copyUriToFile(getContext(), uri, file.getPath());
                                // 5 * 1024 * 1024 = 5,242,880 bytes.
                                long maxSize = 5 * 1024 * 1024;
                                if (file.length() > maxSize) {
                                    // Integer division plus one. For example, a 12,582,912-byte
                                    // file gives 12582912 / 5242880 = 2, plus 1, so 3.
                                    int minSampleSize = (int) ((file.length() / maxSize) + 1);

                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // A bounds-only decode fills outWidth and outHeight without
                                    // allocating pixels.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(file.getPath(), options);
                                    int exceedsWidth = 1440;
                                    int exceedsHeight = 2560;
                                    // Averages the width and height ratios against 1440x2560 and
                                    // never goes below the size-based minimum. For a 4000x6000
                                    // image, 4000/1440 = 2 and 6000/2560 = 2, so (2+2)/2 = 2, and
                                    // max(3, 2) = 3. The decoder then rounds the sample size down
                                    // to a power of two, so it uses 2.
                                    int resizeRatio = Math.max(minSampleSize, (options.outWidth / exceedsWidth + options.outHeight / exceedsHeight) / 2);

                                    options.inJustDecodeBounds = false;
                                    options.inSampleSize = resizeRatio;
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                                    // If the downsampled decode fails, the original, unresized
                                    // file path is returned.
                                    if (bitmap == null) {
                                        return file.getPath();
                                    }

                                    try {
                                        // Opening the stream truncates the copied file, so the
                                        // JPEG at quality 100 overwrites it in place.
                                        localFileOutputStream = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
                                    } catch (IOException e) {
                                        Logger.printException(e);
                                    } finally {
                                        FileUtils.closeQuietly(localFileOutputStream);
                                    }
                                }
                                // Files at or under the limit are returned exactly as copied.
                                return file.getPath();
                            }

                            @SuppressLint("WrongThread")
                            @Override
                            protected void onPostExecute(String itemData) {
                                // Runs on the main thread and decodes the full file, resized or
                                // not.
                                Bitmap bitmap = BitmapFactory.decodeFile(itemData);
                                if (bitmap == null) {
                                    return;
                                }

                                ByteArrayOutputStream os = new ByteArrayOutputStream();

                                // Re-encodes to JPEG at quality 100 so the callback gets both the
                                // bitmap and its bytes, whatever format the source was.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                                byte[] jpegBytes = os.toByteArray();

                                // The callback is read at delivery time, so setting or clearing it
                                // while the task runs takes effect.
                                if (callback != null) {
                                    callback.onPhotoReady(bitmap, jpegBytes);
                                }
                            }

                            @Override
                            protected void onCancelled(String s) {
                                super.onCancelled(s);
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }
                        }.executeOnExecutor(com.tormelin.net.utils.ExecutorHolder.getExecutor());
                    }
                }, true);

        // Gives the dialog root a white shape background, passing 10dp converted to pixels.
        com.tormelin.commonlib.view.ViewStyleHelper.setBackground(view, DrawableUtils.createShapeDrawable(getContext(), Color.WHITE, com.tormelin.commonlib.utils.DimenUtils.dp2px(10.0f)));
        ChoiceHeaderLayoutBinding binding = ChoiceHeaderLayoutBinding.bind(view);
        binding.fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.pickFromAlbum();
            }
        });
        binding.fromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the generated check, which may prompt for CAMERA first.
                // onRequestPermissionsResult then completes the call.
                ChoicePhotoDialogFragmentPermissionsDispatcher.openCameraWithPermissionCheck(ChoicePhotoDialogFragment.this);
            }
        });
    }

    /**
     * Meant to be reached through the dispatcher, which calls it only once CAMERA is granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    protected void openCamera() {
        picker.takePhoto();
    }

    public void setCallback(PhotoCallback photoChoice) {
        this.callback = photoChoice;
    }

    public interface PhotoCallback {
        /**
         * Receives the decoded bitmap and the JPEG bytes re-encoded from it.
         */
        void onPhotoReady(Bitmap bitmap, byte[] byteBuffer);
    }
}
