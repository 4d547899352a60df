package ads.network.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam_dynamic.G_2;
import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.ads.networks.gam_dynamic.V_2;
import io.bidmachine.ads.networks.gam_dynamic.Y_2;
import io.bidmachine.protobuf.Waterfall;

/**
 * Interface describes required features from adapter for every network.
 */
public interface NetworkAdapter2 {

    /**
     * May throw any Throwable, so callers must catch Throwable, not just Exception.
     */
    void initialize(@NonNull Context context) throws Throwable;

    /**
     * Minimum device API level this adapter needs, as passed to AbstractVersionedAdapter.
     */
    int getMinApiVersion();

    /**
     * Returns the version for which the adapter was compiled.
     *
     * @return compiled version of the adapter.
     */
    @NonNull
    io.bidmachine.utils.version.a_2 getCompiledVersion();

    /**
     * Takes a non-null context and reports whether this network can be used on it.
     */
    boolean isAvailable(@NonNull Context context);

    /**
     * Returns the version; may throw a {@link Throwable}.
     *
     * @return the version, or {@code null}.
     * @throws Throwable
     */
    @Nullable
    io.bidmachine.utils.version.a_2 getVersion() throws Throwable;

    /**
     * Returns null when no ad is created; every argument is declared non-null.
     */
    @Nullable
    InternalAd createAd(
            @NonNull V_2 context,
            @NonNull Y_2 params,
            @NonNull AdsFormat adsFormat,
            @NonNull Waterfall.Configuration.AdUnit networkAdObject,
            @NonNull G_2 sslConfig
    );
}
