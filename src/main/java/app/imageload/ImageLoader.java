/*
 * Hands out one image.ImageLoaderApi, created from GlideLoader.getInstance() on the first request
 * and then cached. getInstance is an alias for getLoader.
 */
package app.imageload;

import com.tormelin.reader.glideimageload.GlideLoader;

public class ImageLoader {
    private static image.ImageLoaderApi loader;

    public static image.ImageLoaderApi getLoader() {
        if (loader == null) {
            loader = GlideLoader.getInstance();
        }
        return loader;
    }

    public static image.ImageLoaderApi getInstance() {
        return getLoader();
    }
}
