package io.bidmachine.rendering.ad.fullscreen;

/**
 * Callback for a {@link FullscreenAd}.
 */
public interface FullscreenCallback extends callback.Callback<FullscreenAd> {
}
