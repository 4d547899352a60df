/*
 * Load result callback: success hands over AdComponents, failure delivers a non-null d4_2 value.
 */
package ctv.ad;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

import yads.d4_2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AdLoadListener {
    void onAdLoaded(@NotNull AdComponents adComponents);

    void onAdFailedToLoad(@NotNull d4_2 yadsError);
}
