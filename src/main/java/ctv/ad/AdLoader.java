/*
 * Main-thread ad loader bound to a Context; requestAd takes request data, a target size, the
 * largest size the device allows, and an AdLoadListener for the result.
 */
package ctv.ad;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AdLoader {
    @NotNull
    private final Context context;

    public AdLoader(@NotNull Context context) {
        this.context = context;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final void requestAd(@NotNull CtvAdRequestData adRequest,
                                @NotNull AdSize targetSize,
                                @NotNull AdSize maxSizeOnDevice,
                                @NotNull AdLoadListener adLoadListener
                                ) {
    }
}
