/*
 * Adapts an already-loaded Drawable and its Uri into Google's NativeAd.Image, returning both
 * unchanged from the getters.
 */
package app.ads.mediation;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

public final class DrawableImage extends NativeAd.Image {
    public final Drawable drawable;
    public final Uri uri;

    public DrawableImage(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    @Override
    public final double getScale() {
        // Scale is fixed at 1.0 whatever the drawable's size.
        return 1.0;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }
}
