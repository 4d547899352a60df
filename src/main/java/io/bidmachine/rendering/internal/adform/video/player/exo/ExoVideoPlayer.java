/*
 * Adapts an ExoPlayer to the VideoPlayer base class so ads can be rendered with it. The
 * constructor builds the player, registers an inner listener and attaches a PlayerView. The base
 * class drives playback through the protected overrides, which forward straight to the player. The
 * listener sends player events back into the base class's callbacks.
 */
package io.bidmachine.rendering.internal.adform.video.player.exo;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;
import io.bidmachine.rendering.utils.UnitFraction;

public class ExoVideoPlayer extends VideoPlayer {

    @NonNull
    private final ExoPlayer player;
    @NonNull
    private final PlayerView playerView;

    public ExoVideoPlayer(@NonNull Context context) {
        player = new ExoPlayer.Builder(context)
            .build();
        // The listener is registered before any source is set, so no state or error event is
        // missed.
        player.addListener(new PlayerListener());
        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        // Built-in controls are hidden, so only the calling code can start, pause or seek
        // playback.
        playerView.setUseController(false);
    }

    @Override
    protected long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    protected void setSource(@NonNull Uri videoUri) {
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoUri)
                .build();
        player.t(mediaItem);
    }

    @Override
    protected long getDuration() {
        // Before the media's duration is known, ExoPlayer reports C.TIME_UNSET rather than zero.
        return player.getDuration();
    }

    @Override
    @UnitFraction
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    protected boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    protected boolean isSeekable() {
        // Reports false in every case, while seekTo below still forwards to the player.
        return false;
    }

    @Override
    protected void pause() {
        player.pause();
    }

    @Override
    protected void play() {
        player.play();
    }

    @Override
    protected void prepare() {
        player.prepare();
    }

    @Override
    public void release() {
        // The base class is released first; then the player is freed and the view is detached from
        // it.
        super.release();
        player.release();
        playerView.setPlayer(null);
    }

    @Override
    protected void stop() {
        player.stop();
    }

    @Override
    @NonNull
    public View getView() {
        return playerView;
    }

    @Override
    protected void setVolume(@UnitFraction float volume) {
        player.setVolume(volume);
    }

    @Override
    protected void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    protected class PlayerListener implements Player.Listener {

        @Override
        public void onPositionDiscontinuity(
                @NonNull Player.PositionInfo oldPosition,
                @NonNull Player.PositionInfo newPosition,
                int reason) {
            onPositionChanged(newPosition.g);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException playbackException) {
            onError(playbackException);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Each change of the isPlaying flag maps to exactly one callback.
            if (isPlaying) {
                onPlaying();
            } else {
                onPaused();
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Only READY and ENDED are forwarded; IDLE and BUFFERING are dropped. READY can arrive
            // again after each rebuffer, so onReady may fire more than once.
            if (playbackState == Player.STATE_READY) {
                onReady();
            } else if (playbackState == Player.STATE_ENDED) {
                onEnded();
            }
        }

        @Override
        public void onVolumeChanged(@UnitFraction float volume) {
            // The outer-class qualifier is required; without it this call would recurse into the
            // listener's own method of the same name.
            ExoVideoPlayer.this.onVolumeChanged(volume);
        }
    }
}
