/*
 * Accepts a nullable AdEventListener; AdComponents exposes an implementation as its renderer.
 */
package ctv.ad;

import androidx.annotation.Nullable;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AdShowListener {
    void setListener(@Nullable AdEventListener adEventListener);
}
