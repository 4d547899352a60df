package app.audio.volume;

/**
 * 音量比例类
 */
public class VolumeRatio {

    /**
     * 计算当前音量与最大音量的比例
     *
     * @param volume    当前音量
     * @param maxVolume 最大音量
     * @return 音量比例, 取值范围为[0.0f, 1.0f]
     */
    public float ratio(int volume, int maxVolume) {
        // Zero or negative on either side gives 0.0f, which also keeps a zero maximum out of the
        // division.
        if (volume <= 0 || maxVolume <= 0) {
            return 0.0f;
        }
        float ratio = (float) volume / maxVolume;
        // A volume above the maximum is clamped, so 15 of 10 gives 1.0f, not 1.5f.
        return ratio > 1.0f ? 1.0f : ratio;
    }

}
