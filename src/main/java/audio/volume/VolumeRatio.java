/*
 * Turns a current and maximum stream volume into a ratio from 0 to 1; for example 7 of 15 gives
 * about 0.467.
 */
package audio.volume;

/**
 * 負責計算並返回當前的音量比例
 */
public class VolumeRatio {

    /**
     * 根據音量現在值與音量最大值算出一個比例
     * 任一值不大於0時，直接返回0
     * 比例大於1時，直接返回1
     */
    public float ratio(int volumeNow, int volumeMax) {
        if (volumeNow <= 0 || volumeMax <= 0) {
            return 0;
        }
        float ratio = 1f * volumeNow / volumeMax;
        if (ratio > 1) {
            ratio = 1;
        }
        return ratio;
    }
}
