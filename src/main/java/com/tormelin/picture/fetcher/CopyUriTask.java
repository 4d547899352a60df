/*
 * Background job that copies a picked image into the helper's temp photo file so the cropper can
 * read it. It then posts a CopyResultTask to the UI thread with a flag saying whether the copy
 * worked.
 */
package com.tormelin.picture.fetcher;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

class CopyUriTask implements Runnable {
    final Uri sourceUri;
    final WeakReference helperRef;
    final PhotoCaptureHelper helper;

    CopyUriTask(PhotoCaptureHelper helper, Uri sourceUri, WeakReference helperRef) {
        this.helper = helper;
        this.sourceUri = sourceUri;
        this.helperRef = helperRef;
    }

    @Override
    public void run() {
        File photoFile = helper.getPhotoFile();
        boolean compressed = true;
        // With the fragment detached there is no content resolver, so the task ends without any
        // callback.
        Context activity = helper.fragment.getActivity();
        if (null == activity) {
            return;
        }

        // Any failure here, including an IOException rethrown as RuntimeException or a null photo
        // file, is caught and marks the copy as failed, so the result task delivers the uncropped
        // source.
        try (InputStream inStream = activity.getContentResolver().openInputStream(sourceUri)) {
            FileOutputStream outStream = new FileOutputStream(photoFile);
            try {
                StreamUtils.copyStream(inStream, outStream);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            } finally {
                StreamUtils.closeQuietly(outStream);
            }
        } catch (Throwable t) {
            compressed = false;
        }

        // Only the weakly held helper is checked before posting; if it has been collected, nothing
        // is delivered.
        PhotoCaptureHelper helper = (PhotoCaptureHelper) helperRef.get();
        if (null == helper) {
            return;
        }

        CopyResultTask copyResultTask = new CopyResultTask(this, compressed, photoFile);

        helper.runOnUi(copyResultTask);
    }
}
