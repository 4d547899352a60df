package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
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
     * As getBitmapSync, scaled to width x height (when both are positive) with its corners
     * rounded by cornerRadius px; null when it fails.
     */
    default Bitmap getBitmapSync(Context context, String url, int width, int height, int cornerRadius) {
        Bitmap source = getBitmapSync(context, url);
        if (source == null) {
            return null;
        }
        Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(source, width, height, true) : source;
        if (cornerRadius <= 0) {
            return scaled;
        }
        Bitmap rounded = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, scaled.getWidth(), scaled.getHeight()), cornerRadius, cornerRadius, paint);
        return rounded;
    }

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
