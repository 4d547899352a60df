/*
 * Reports the music stream volume, as a 0 to 1 ratio from VolumeRatio, to a VolumeListener
 * whenever it changes. register reads and reports the current ratio once, then subscribes to the
 * system settings URI and its descendants. Each onChange re-reads the volume from AudioManager and
 * notifies only if the ratio differs from lastVolume. unregister ends the subscription, and the
 * volume itself is never set.
 */
package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * 音量觀察者 只觀測音量變化，不改變音量。
 */
public final class VolumeObserver extends ContentObserver {

    private final Context context;

    private final AudioManager audioManager;

    private final VolumeRatio ratioCalculator;

    private final VolumeListener listener;

    /**
     * Last ratio sent to the listener, compared exactly by hasChanged; seeding it in register
     * means an unchanged volume is not reported twice.
     */
    private float lastVolume;

    public VolumeObserver(Handler handler,
                          Context context,
                          VolumeRatio ratioCalculator,
                          VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.ratioCalculator = ratioCalculator;
        this.listener = listener;
    }

    private boolean hasChanged(float nowVolume) {
        return nowVolume != lastVolume;
    }

    private float readVolumeRatio() {
        int volumeNow = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return ratioCalculator.ratio(volumeNow, volumeMax);
    }

    private void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    /** 注册 */
    public final void register() {
        lastVolume = readVolumeRatio();
        notifyListener();
        context.getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, this);
    }

    /** 解除注册 */
    public final void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volumeRatio = readVolumeRatio();
        // Any system setting change fires onChange, so callbacks that leave the volume ratio the
        // same are dropped here.
        if (hasChanged(volumeRatio)) {
            lastVolume = volumeRatio;
            notifyListener();
        }
    }

}
