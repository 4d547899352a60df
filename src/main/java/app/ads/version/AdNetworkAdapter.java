/*
 * Declares what an ad network adapter exposes: a minimum device API level, the version it was
 * compiled against and the version found at runtime, availability and initialization for a
 * Context, and creation of an ad for a format and listener. initialize and getVersion may throw
 * any Throwable, and getVersion and createAd may return null.
 */
package app.ads.version;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.InternalGAMAd;
import io.bidmachine.ads.networks.gam.k_2;
import io.bidmachine.ads.networks.gam.u_2;
import io.bidmachine.utils.version.a_2;

public interface AdNetworkAdapter {
   int getMinApiVersion();

   @NonNull
   a_2 getCompiledVersion();

   void initialize(@NonNull Context context) throws Throwable;

   boolean isAvailable(@NonNull Context context);

   @Nullable
   a_2 getVersion() throws Throwable;

   @Nullable
   InternalGAMAd createAd(@NonNull k_2 params, @NonNull AdsFormat adsFormat, @NonNull u_2 listener);
}
