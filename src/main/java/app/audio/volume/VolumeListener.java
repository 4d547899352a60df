package app.audio.volume;

/**
 * 音量监听接口
 */
public interface VolumeListener {

    /**
     * 当音量发生变化时的回调函数
     *
     * @param ratio 当前音量与最大音量的比例
     */
    void onVolumeChanged(float ratio);

}
