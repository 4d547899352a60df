// Stand-in for SVGAPlayer's SVGAParser (com.github.yyued:SVGAPlayer-Android, JitPack only, not
// served by Maven Central): reads an SVGA 2.x file (a zlib-deflated protobuf movie) off the main
// thread and keeps only its header: view box width and height, frame rate and frame count. The
// result, or an error for a stream that is not such a file, is delivered on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.utils.SVGARect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Receives the audio files of a movie; this stand-in plays no audio. */
    public interface PlayCallback {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here; the library keeps it to open assets for its asset decoding.
     */
    public SVGAParser(Context context) {
    }

    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream,
                                      final PlayCallback playCallback, final String alias) {
        // Each call starts its own thread, and cacheKey, playCallback and alias are ignored, so
        // nothing is cached or reused between decodes as the library's cache would allow.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    entity = parse(readAll(inputStream));
                } catch (IOException | DataFormatException | RuntimeException ignored) {
                    entity = null;
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }, "SVGAParser").start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Only zlib-deflated input is read; an SVGA 1.x zip archive fails to inflate and is reported
     * through onError, where the library would unzip and load it.
     */
    private static SVGAVideoEntity parse(byte[] data) throws DataFormatException {
        if (data.length == 0) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        byte[] movie = out.toByteArray();
        // MovieEntity: field 2 (length-delimited) holds MovieParams.
        ProtoReader reader = new ProtoReader(movie, 0, movie.length);
        while (reader.hasMore()) {
            int key = reader.varint();
            if ((key >>> 3) == 2 && (key & 7) == 2) {
                int len = reader.varint();
                return parseParams(new ProtoReader(movie, reader.pos, reader.pos + len));
            }
            reader.skip(key & 7);
        }
        return null;
    }

    // MovieParams: 1 viewBoxWidth (float), 2 viewBoxHeight (float), 3 fps (int), 4 frames (int).
    private static SVGAVideoEntity parseParams(ProtoReader reader) {
        float width = 0;
        float height = 0;
        int fps = 20;
        int frames = 0;
        while (reader.hasMore()) {
            int key = reader.varint();
            int field = key >>> 3;
            int type = key & 7;
            if (field == 1 && type == 5) {
                width = reader.fixed32Float();
            } else if (field == 2 && type == 5) {
                height = reader.fixed32Float();
            } else if (field == 3 && type == 0) {
                fps = reader.varint();
            } else if (field == 4 && type == 0) {
                frames = reader.varint();
            } else {
                reader.skip(type);
            }
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new SVGAVideoEntity(new SVGARect(width, height), fps, frames);
    }

    private static final class ProtoReader {
        private final byte[] data;
        private final int end;
        int pos;

        ProtoReader(byte[] data, int start, int end) {
            if (end > data.length || start < 0 || start > end) {
                throw new IllegalArgumentException("truncated");
            }
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        int varint() {
            int shift = 0;
            long result = 0;
            while (true) {
                if (pos >= end || shift > 63) {
                    throw new IllegalArgumentException("bad varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return (int) result;
                }
                shift += 7;
            }
        }

        float fixed32Float() {
            if (pos + 4 > end) {
                throw new IllegalArgumentException("truncated");
            }
            float f = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            pos += 4;
            return f;
        }

        void skip(int wireType) {
            switch (wireType) {
                case 0:
                    varint();
                    break;
                case 1:
                    pos += 8;
                    break;
                case 2:
                    int len = varint();
                    pos += len;
                    break;
                case 5:
                    pos += 4;
                    break;
                default:
                    throw new IllegalArgumentException("wire type " + wireType);
            }
            if (pos > end) {
                throw new IllegalArgumentException("truncated");
            }
        }
    }
}
