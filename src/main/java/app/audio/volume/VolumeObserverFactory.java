package app.audio.volume;

import android.content.Context;
import android.os.Handler;

/**
 * VolumeObserverFactory类用于创建VolumeObserver对象.
 */
public class VolumeObserverFactory {

    /**
     * 创建VolumeObserver对象
     *
     * @param handler  用于处理回调的Handler
     * @param context  上下文
     * @param ratio    音量比例
     * @param listener 音量监听器
     * @return 创建的VolumeObserver对象
     */
    public VolumeObserver create(Handler handler, Context context, VolumeRatio ratio,
                                 VolumeListener listener) {
        // Returns a new observer each call; nothing is registered until register is called on it.
        return new VolumeObserver(handler, context, ratio, listener);
    }
    
}
