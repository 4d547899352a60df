/*
 * Timer task that animates a wheel's inertial scroll one tick per run. Each run shifts the wheel's
 * total scroll by a hundredth of the current velocity, pushes back at the ends when the wheel does
 * not loop, decays the velocity by 20 and posts MSG_INVALIDATE; once speed is 20 or less it
 * cancels the future and posts MSG_FLING.
 */
package wheelscroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 手势抬起效果类.
 */
public final class FlingTask extends TimerTask {
    private final WheelView wheelView;
    // 手指抬起时的速度
    private final float velocity;
    // 每隔固定毫秒发送消息给handler重绘界面，速度逐渐减为0时停止重绘
    private float currentVelocity = Integer.MAX_VALUE;

    /**
     * 构造函数.
     *
     * @param wheelView 滚轮视图
     * @param velocity  手指抬起时的速度
     */
    public FlingTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.velocity = velocity;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run, where the start velocity is clamped to plus or
        // minus 2000: 3000 becomes 2000, which loses 20 per run, moves on 99 runs and stops on the
        // next.
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocity) > 2000F) {
                currentVelocity = velocity > 0 ? 2000F : -2000F;
            } else {
                currentVelocity = velocity;
            }
        }

        // 速度已衰减到足够小，结束惯性滚动
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_FLING);
            return;
        }

        int offset = (int) (currentVelocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - offset);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that bound is reset to the position before this
            // tick, so a tick that does not move away from the end is undone below.
            if (wheelView.getTotalScrollY() - 0.25 * itemHeight < top) {
                top = wheelView.getTotalScrollY() + offset;
            } else if (wheelView.getTotalScrollY() + 0.25 * itemHeight > bottom) {
                bottom = wheelView.getTotalScrollY() + offset;
            }

            // Hitting a bound clamps the position and replaces the velocity with 40 or -40, which
            // the decay below cuts to 20 in size, so the next run ends the fling.
            if (wheelView.getTotalScrollY() <= top) {
                currentVelocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
    }
}
