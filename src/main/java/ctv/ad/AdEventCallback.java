/*
 * Callback set through AdListenerRegistrar.setCallback: a jz2 event hook plus click, dismiss and
 * shown notifications.
 */
package ctv.ad;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

import yads.jz2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AdEventCallback {
    void onEvent(@NotNull jz2 event);

    void onAdClicked();

    void onAdDismissed();

    void onAdShown();
}
