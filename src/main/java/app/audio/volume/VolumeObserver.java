/*
 * Watches system settings for changes and reports the music stream volume to a VolumeListener as a
 * ratio computed by VolumeRatio. register() reads the current ratio, reports it at once, then
 * subscribes to the settings URI. Each onChange rereads the ratio and calls the listener only when
 * it differs from the last value sent, which is held in lastVolume. Callbacks keep arriving until
 * unregister() is called.
 */
package app.audio.volume;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/**
 * 音量监听类：通过ContentObserver监听音量变化
 */
public final class VolumeObserver extends ContentObserver {

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeRatio ratio;

    private final VolumeListener listener;

    /**
     * Last ratio sent to the listener; onChange compares against it, so settings changes that
     * leave the volume the same cause no callback.
     */
    private float lastVolume;

    /**
     * 构造函数
     *
     * @param handler  用于处理回调的Handler
     * @param context  上下文
     * @param ratio    音量比例类
     * @param listener 音量监听接口, 当音量变化时通知
     */
    public VolumeObserver(Handler handler, Context context, VolumeRatio ratio,
                          VolumeListener listener) {
        // The handler chooses the thread that onChange runs on.
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.ratio = ratio;
        this.listener = listener;
    }

    /**
     * 获取当前音量与最大音量的比例
     *
     * @return 音量比例
     */
    private float readVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return ratio.ratio(currentVolume, maxVolume);
    }

    /**
     * 判断当前音量是否发生变化
     *
     * @param currentVolume 当前音量
     * @return true表示音量发生变化, false表示音量未发生变化
     */
    private boolean isVolumeChanged(float currentVolume) {
        return currentVolume != lastVolume;
    }

    /**
     * 通知监听者音量发生了变化
     */
    private void notifyListener() {
        listener.onVolumeChanged(lastVolume);
    }

    /**
     * 注册音量监听器
     */
    public void register() {
        lastVolume = readVolumeRatio();
        notifyListener();
        ContentResolver resolver = context.getContentResolver();
        // Passing true also matches descendant URIs, so changes to individual settings reach
        // onChange.
        resolver.registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    /**
     * 取消注册音量监听器
     */
    public void unregister() {
        ContentResolver resolver = context.getContentResolver();
        resolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float currentVolume = readVolumeRatio();
        if (isVolumeChanged(currentVolume)) {
            lastVolume = currentVolume;
            notifyListener();
        }
    }

}
