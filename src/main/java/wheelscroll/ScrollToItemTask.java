/*
 * Timer task that eases the wheel over a fixed distance: each run moves a tenth of what remains
 * and posts MSG_INVALIDATE, and it cancels the future and posts MSG_SCROLL_END once at most one
 * unit is left or a non-looping wheel would reach an end.
 */
package wheelscroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 平滑滚动到目标位置的任务.
 */
public final class ScrollToItemTask extends TimerTask {
    private final WheelView wheelView;
    // 需要滚动的距离
    private int distance;
    // 剩余需要滚动的距离
    private int remaining = Integer.MAX_VALUE;
    // 每次滚动的步长
    private int step = 0;

    /**
     * 构造函数.
     *
     * @param wheelView 滚轮视图
     * @param distance  需要滚动的距离
     */
    public ScrollToItemTask(WheelView wheelView, int distance) {
        this.wheelView = wheelView;
        this.distance = distance;
    }

    @Override
    public final void run() {
        if (remaining == Integer.MAX_VALUE) {
            remaining = distance;
        }
        // Truncation to int leaves 0 for small remainders, so the step falls back to 1 or -1: 50
        // moves by 5, leaving 45, then by 4, leaving 41, and below 10 each step is 1.
        step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        if (Math.abs(remaining) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_SCROLL_END);
            return;
        }
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Reaching or passing either end reverts this step and ends the scroll, so a
            // non-looping wheel halts at its last position before that end.
            if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                wheelView.cancelFuture();
                wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_SCROLL_END);
                return;
            }
        }
        wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
        // The remainder shrinks only after a step that was kept.
        remaining = remaining - step;
    }
}
