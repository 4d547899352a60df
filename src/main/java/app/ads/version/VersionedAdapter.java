/*
 * Base adapter that fixes the minimum device API level and the compiled version at construction
 * and returns them unchanged. Subclasses still supply initialization, availability, the runtime
 * version and ad creation.
 */
package app.ads.version;

import androidx.annotation.NonNull;

import io.bidmachine.utils.version.a_2;

public abstract class VersionedAdapter implements AdNetworkAdapter {
   private final int minApiVersion;
   @NonNull
   private final a_2 compiledVersion;

   public VersionedAdapter(int minDeviceApiVersion, @NonNull a_2 versionForWhichCompiled) {
      this.minApiVersion = minDeviceApiVersion;
      this.compiledVersion = versionForWhichCompiled;
   }

   @Override
   public int getMinApiVersion() {
      return this.minApiVersion;
   }

   @Override
   @NonNull
   public a_2 getCompiledVersion() {
      return this.compiledVersion;
   }
}
