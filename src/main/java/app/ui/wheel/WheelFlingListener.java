/*
 * Gesture listener that turns a fling on the wheel into inertial scrolling by passing only the
 * vertical velocity to WheelView.scrollBy; horizontal velocity is ignored.
 */
package app.ui.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

/**
 * 手势监听
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    /**
     * 构造方法
     *
     * @param wheelView 关联的滚轮视图
     */
    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * 用户拖动后手指抬起后触发,用于实现惯性卷动
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        // Returning true marks the fling as consumed.
        return true;
    }
}
