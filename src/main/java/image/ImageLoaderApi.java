package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * The app's image loader, handed out by app.imageload.ImageLoader.
 */
public interface ImageLoaderApi {

    void pullForImageView(String url, ImageView imageView);

    /**
     * defaultRes (0 for none) shows while loading and when the load fails.
     */
    void pullForImageView(String url, int defaultRes, ImageView imageView);

    /**
     * Loads the image blurred by radius as the background of view.
     */
    void pullForViewBgWithBlur(String url, int radius, View view);

    void getBitmap(Context context, String url, BitmapLoadListener listener);

    /**
     * Blocks until the image is loaded; null when it fails. Not for the main thread.
     */
    Bitmap getBitmapSync(Context context, String url);

    /**
     * Fetches the image into the loader's cache only.
     */
    void downloadOnly(Context context, String url);

    /**
     * Fetches the image and copies it to file.
     */
    void downloadOnly(Context context, String url, File file);

    void clearMemoryCache(Context context);
}
