/*
 * Runs on the UI thread after a copy: on failure it delivers the original source Uri without
 * cropping, and on success it turns the copied file into a content Uri and opens the cropper on
 * it.
 */
package com.tormelin.picture.fetcher;

import android.net.Uri;

import java.io.File;

class CopyResultTask implements Runnable {

    final CopyUriTask outer;
    final boolean success;
    final File outputFile;

    CopyResultTask(CopyUriTask outer, boolean success, File output) {
        this.outer = outer;
        this.success = success;
        this.outputFile = output;
    }

    @Override
    public void run() {
        if (!success) {
            outer.helper.deliverResult(outer.sourceUri);
            return;
        }

        Uri outputUri = outer.helper.toContentUri(outputFile);

        outer.helper.startCrop(outputUri);
    }
}
