/*
 * Delivered on load; exposes the renderer (AdShowListener) and loader (AdListenerRegistrar), both
 * non-null.
 */
package ctv.ad;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AdComponents {
    @NotNull
    AdShowListener getRenderer();

    @NotNull
    AdListenerRegistrar getLoader();
}
