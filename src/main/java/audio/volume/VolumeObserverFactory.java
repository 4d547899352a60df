/*
 * Builds a VolumeObserver by passing the handler, context, ratio calculator and listener straight
 * to its constructor, leaving it unregistered.
 */
package audio.volume;

import android.content.Context;
import android.os.Handler;

/**
 * 负责创建观察者
 */
public class VolumeObserverFactory {
    public VolumeObserver create(Handler handler,
                          Context context,
                          VolumeRatio volumeRatio,
                          VolumeListener listener) {
        return new VolumeObserver(handler, context, volumeRatio, listener);
    }
}
