/*
 * Declares five callbacks for AdformAd events; loaded, shown and clicked each receive a non-null
 * ErrorMessage beside the ad, while closed and error receive only the ad.
 */
package io.bidmachine.rendering.internal.adform;

import org.jetbrains.annotations.NotNull;

import ad.params.ErrorMessage;

/**
 * Receives callbacks on {@link AdformAd} events.
 */
public interface AdformListener {

    void onLoaded(@NotNull AdformAd ad, @NotNull ErrorMessage error);

    void onShown(@NotNull AdformAd ad, @NotNull ErrorMessage error);

    void onClicked(@NotNull AdformAd ad, @NotNull ErrorMessage error);

    void onClosed(@NotNull AdformAd ad);

    void onError(@NotNull AdformAd ad);

}
