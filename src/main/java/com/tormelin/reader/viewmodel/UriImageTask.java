/*
 * Reads the image behind a content Uri, re-encodes it as a full-quality JPEG and wraps the bytes
 * under the "img" key with DataCodec. It then posts an ImageUploadTask through UiTasks, which
 * sends the bytes with the field map through UserViewModel.updateProfileWithImage. The Bitmap is
 * recycled in the finally block. A failure while opening or decoding leaves the bytes null, and
 * the profile update still goes ahead without an image.
 */
package com.tormelin.reader.viewmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.frame.UiTasks;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;

class UriImageTask implements Runnable {
    final UserViewModel viewModel;
    final Uri uri;
    final WeakReference modelRef;
    final Map map;
    final ActionCallback callBack;

    UriImageTask(final UserViewModel viewModel,
                 final Uri uri,
                 final WeakReference modelRef,
                 final Map map,
                 final ActionCallback callBack) {
        this.viewModel = viewModel;
        this.uri = uri;
        this.modelRef = modelRef;
        this.map = map;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        byte[] imageBytes = null;

        try {
            try (InputStream in = AppContext.context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at maximum quality; if decodeStream returned null for
            // undecodable data, this call throws, the generic catch logs it, and imageBytes stays
            // null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            imageBytes = stream.toByteArray();
            // The JPEG is replaced by its DataCodec form, which is the request body; if encoding
            // throws, imageBytes keeps the plain JPEG bytes from the line above.
            imageBytes = DataCodec.encode(new DataCodec.KeyValuePair("img", imageBytes));
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            BitmapUtils.recycleBitmap(bitmap);
        }

        // Posted after the try block so the upload is queued whether or not reading succeeded.
        UiTasks.post(new ImageUploadTask(this, imageBytes));
    }
}
