package ctv.ad;

import annotation.Nullable2;

import androidx.annotation.RestrictTo;

/**
 * Passing null is accepted by the signature.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AdShowListener {
    void setListener(@Nullable2 AdEventListener adEventListener);
}
