/*
 * Converts image bytes into PNG output, either written to a file or decoded back into a Bitmap.
 * Every path goes through transcodeToStreamWithOptions, which decodes with the given
 * BitmapFactory.Options and hands the result to compressAndRecycle to encode and free it. The save
 * and re-decode entry points force inJustDecodeBounds to false on the caller's options object
 * before decoding. createDecodeOptions supplies the shared default of RGB_565 output.
 */
package io.bidmachine.rendering.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.iab.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Encodes the bitmap as PNG into out and then recycles it, so the caller's Bitmap can no
     * longer be drawn after this call; a null bitmap (an undecodable input) writes nothing.
     */
    public static void compressAndRecycle(
            @Nullable Bitmap bitmap,
            @NonNull OutputStream out) {
        if (bitmap == null) {
            return;
        }
        // PNG is lossless, so Android ignores the quality value 85 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
        bitmap.recycle();
    }

    public static void transcodeToStream(@NonNull byte[] imageBytes, @NonNull OutputStream out) {
        transcodeToStreamWithOptions(imageBytes, out, createDecodeOptions());
    }

    public static void transcodeToStreamWithOptions(
            @NonNull byte[] imageBytes, @NonNull OutputStream out, @NonNull BitmapFactory.Options decodeOpts) {
        // Returns null when the bytes are not a decodable image, and then the stream gets no bytes
        // at all.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, decodeOpts);
        compressAndRecycle(bitmap, out);
    }

    public static void saveImageWithDefaults(@NonNull File file, @NonNull byte[] imageBytes) throws FileNotFoundException {
        saveImage(file, imageBytes, createDecodeOptions());
    }

    public static void saveImage(@NonNull File file, @NonNull byte[] imageBytes, @NonNull BitmapFactory.Options decodeOpts) throws FileNotFoundException {
        // Without this, a caller's options with inJustDecodeBounds set would yield a null bitmap
        // and an empty file; note the passed options object is changed.
        decodeOpts.inJustDecodeBounds = false;
        FileOutputStream out = null;
        try {
            // Creates or truncates the file before decoding, so an undecodable input leaves an
            // empty file behind.
            out = new FileOutputStream(file);
            transcodeToStreamWithOptions(imageBytes, out, decodeOpts);
        } finally {
            // Runs even when transcoding throws, flushing before closing.
            IoUtils.flush(out);
            IoUtils.close(out);
        }
    }

    @Nullable
    public static Bitmap decodeFileSafe(@NonNull File file, @NonNull BitmapFactory.Options decodeOpts) {
        // Returns null without decoding when FileUtils.isInvalid reports the file; decodeFile
        // below skips this check.
        if (FileUtils.isInvalid(file)) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath(), decodeOpts);
    }

    @Nullable
    public static Bitmap decodeFile(@NonNull File file, @NonNull BitmapFactory.Options decodeOpts) {
        return BitmapFactory.decodeFile(file.getPath(), decodeOpts);
    }

    @Nullable
    public static Bitmap decodeByteArray(@NonNull byte[] byteArray) {
        return decodeByteArrayReencoded(byteArray, createDecodeOptions());
    }

    @Nullable
    public static Bitmap decodeByteArrayReencoded(@NonNull byte[] byteArray, @NonNull BitmapFactory.Options decodeOpts) {
        decodeOpts.inJustDecodeBounds = false;
        ByteArrayOutputStream out = null;
        try {
            // Starts the buffer at the input length as an initial capacity only; it grows if the
            // PNG is larger.
            out = new ByteArrayOutputStream(byteArray.length);
            transcodeToStreamWithOptions(byteArray, out, decodeOpts);
            // Decodes the PNG a second time with default options, so the returned bitmap does not
            // use decodeOpts; empty output gives null.
            return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        } finally {
            IoUtils.flush(out);
            IoUtils.close(out);
        }
    }

    @NonNull
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        // Asks the decoder for 2 bytes per pixel with no alpha, e.g. 100x100 pixels takes 20,000
        // bytes rather than 40,000 for ARGB_8888.
        decodeOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        return decodeOpts;
    }

}
