/*
 * Holds the two fixed values every NetworkAdapter2 must report, the minimum device API version and
 * the compiled version, set once in the constructor and returned unchanged by the getters;
 * subclasses supply the remaining methods.
 */
package ads.network.adapter;

import androidx.annotation.NonNull;

public abstract class AbstractVersionedAdapter implements NetworkAdapter2 {
    private final int minApiVersion;
    @NonNull
    private final io.bidmachine.utils.version.a_2 compiledVersion;

    public AbstractVersionedAdapter(
            int minDeviceApiVersion,
            @NonNull io.bidmachine.utils.version.a_2 versionForWhichCompiled
    ) {
        this.minApiVersion = minDeviceApiVersion;
        this.compiledVersion = versionForWhichCompiled;
    }

    @Override
    public int getMinApiVersion() {
        return minApiVersion;
    }

    @NonNull
    @Override
    public io.bidmachine.utils.version.a_2 getCompiledVersion() {
        return compiledVersion;
    }

}
