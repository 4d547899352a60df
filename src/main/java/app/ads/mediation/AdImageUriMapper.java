/*
 * Maps a Yandex NativeAdImage to a Uri built from its hash code, e.g. hash 42 gives
 * "admob.image.url.42".
 */
package app.ads.mediation;

import android.net.Uri;

import com.yandex.mobile.ads.nativeads.NativeAdImage;

public final class AdImageUriMapper {
    public static Uri toUri(NativeAdImage image) {
        int hashCode = image.hashCode();

        return Uri.parse(String.format("%s.url.%s", "admob.image", Integer.valueOf(hashCode)));
    }
}
