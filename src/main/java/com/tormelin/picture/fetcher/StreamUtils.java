/*
 * Stream helpers used when copying a picked image: copyStream moves all bytes from one stream to
 * another, and closeQuietly closes without throwing.
 */
package com.tormelin.picture.fetcher;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        // Closing the buffered wrapper also closes in, but out stays open for the caller to close.
        try (BufferedInputStream bin = new BufferedInputStream(in)) {
            int len;
            // Writes only the len bytes each read returned, so a short final read of 300 bytes
            // writes 300, not 1024.
            while ((len = bin.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
    }

    public static final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Errors on close are ignored.
                closeable.close();
            } catch (Throwable t) {
                t.getMessage();
            }
        }
    }
}
