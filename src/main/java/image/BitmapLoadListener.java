package image;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Result of ImageLoaderApi.getBitmap, called on the main thread; override what is needed.
 */
public abstract class BitmapLoadListener {

    public void onLoadStart() {
    }

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    /**
     * Called instead of onBitmapLoaded when url names a local file.
     */
    public void onFileLoaded(File file, Bitmap bitmap) {
        onBitmapLoaded(file.getPath(), bitmap);
    }

    public void onLoadFailed() {
    }
}
