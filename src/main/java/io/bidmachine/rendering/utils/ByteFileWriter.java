/*
 * Writes a byte array to a file in one write call, creating or truncating the file first.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

import io.bidmachine.iab.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFileWriter {

    public static void writeBytes(@NonNull File file, @NonNull byte[] byteVideo) throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(byteVideo);
        } finally {
            // Runs even if the write throws, flushing before closing.
            IoUtils.flush(outputStream);
            IoUtils.close(outputStream);
        }
    }

}
