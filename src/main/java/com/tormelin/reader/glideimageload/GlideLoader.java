/*
 * Implements the app's image-loading interface on Glide: images into views, blurred view
 * backgrounds, async and blocking bitmap fetches, cache-only downloads with an optional copy to a
 * file, and clearing the memory cache. One lazily created instance is shared through getInstance.
 * Each entry point returns early on a null context or view, and most of them also return on an
 * empty url. Load errors are logged rather than thrown, and async callers hear of them through
 * onLoadFailed. pullForViewBgWithBlur builds on getBitmap.
 */
package com.tormelin.reader.glideimageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormelin.commonlib.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import image.BitmapLoadListener;
import image.ImageLoaderApi;

/**
 * The image loader over Glide.
 */
public class GlideLoader implements ImageLoaderApi {

    /**
     * Created on the first getInstance call; the method is synchronized so two threads cannot
     * create two instances.
     */
    private static GlideLoader instance;

    public static synchronized GlideLoader getInstance() {
        if (instance == null) {
            instance = new GlideLoader();
        }
        return instance;
    }

    /**
     * Glide needs the view's context, so a null view or context skips the load silently.
     */
    private static boolean canLoad(View view) {
        return view != null && view.getContext() != null;
    }

    @Override
    public void pullForImageView(String url, ImageView imageView) {
        pullForImageView(url, 0, imageView);
    }

    @Override
    public void pullForImageView(String url, int defaultRes, ImageView imageView) {
        if (!canLoad(imageView)) {
            return;
        }
        try {
            // An empty url is passed to Glide as null instead of being skipped, so the request
            // still runs and shows defaultRes when one is given.
            RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(TextUtils.isEmpty(url) ? null : url);
            // 0 means no default image: neither a placeholder nor an error drawable is set.
            if (defaultRes != 0) {
                request = request.placeholder(defaultRes).error(defaultRes);
            }
            request.into(imageView);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void pullForViewBgWithBlur(String url, final int radius, final View view) {
        if (!canLoad(view) || TextUtils.isEmpty(url)) {
            return;
        }
        getBitmap(view.getContext(), url, new BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                // The background is the shrunken bitmap; the drawable stretches it over the view,
                // which is what gives the blur.
                view.setBackground(new BitmapDrawable(view.getResources(), blur(bitmap, radius)));
            }
        });
    }

    /**
     * A cheap blur: the image is scaled down by the radius and stretched back when drawn.
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        // Radius 25 gives scale 5, so a 500x300 image becomes 100x60. Any radius under 10 gives
        // scale 1 and leaves the size unchanged, and the max keeps the divisor from being 0.
        int scale = Math.max(1, radius / 5);
        // The max of 1 keeps a tiny image from reaching a zero width or height, which
        // createScaledBitmap rejects.
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    public void getBitmap(Context context, final String url, final BitmapLoadListener listener) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        // The url may be a local path. When that file exists, Glide loads the file and the
        // listener gets onFileLoaded; otherwise it gets onBitmapLoaded with the url.
        final File file = new File(url);
        final boolean isFile = file.exists();
        if (listener != null) {
            // onLoadStart comes before the request; the empty-input case above reports failure
            // with no start.
            listener.onLoadStart();
        }
        try {
            Glide.with(context).asBitmap().load(isFile ? file : url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (listener == null) {
                        return;
                    }
                    if (isFile) {
                        listener.onFileLoaded(file, resource);
                    } else {
                        listener.onBitmapLoaded(url, resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }

                // Nothing to release, because the bitmap is handed straight to the listener and
                // this target keeps no reference to it.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
            // A failure while starting the request, such as Glide.with on a destroyed activity,
            // also reaches the listener.
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }

    @Override
    public Bitmap getBitmapSync(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Blocks until Glide has the bitmap, so this must run off the main thread; the
            // application context keeps the request free of any activity's lifecycle. Any failure
            // returns null.
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    @Override
    public void downloadOnly(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Fire and forget: it fills Glide's disk cache without waiting for the result.
        Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit();
    }

    @Override
    public void downloadOnly(Context context, String url, File file) {
        if (context == null || TextUtils.isEmpty(url) || file == null) {
            return;
        }
        try {
            // Waits for Glide's cached copy, then copies it into the target file, creating the
            // parent directories first and overwriting any existing target; this blocks, so call
            // it off the main thread.
            File cached = Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // try-with-resources closes both streams even when the copy fails partway.
            try (InputStream in = new FileInputStream(cached); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void clearMemoryCache(Context context) {
        if (context != null) {
            // Glide only allows clearMemory on the main thread.
            Glide.get(context).clearMemory();
        }
    }
}
