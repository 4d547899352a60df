/*
 * Supplies a new VolumeRatio, the volume-to-ratio converter, on every call.
 */
package app.audio.volume;

/**
 * 音量比例工厂类
 */
public class VolumeRatioFactory {

    /**
     * 创建音量比例对象
     *
     * @return 音量比例对象
     */
    public VolumeRatio createRatio() {
        return new VolumeRatio();
    }

}
