/*
 * Delivers messages from the fling and scroll timer tasks to the wheel on the handler's thread:
 * invalidate redraws, the fling-end message starts a smooth scroll of kind FLING, and scroll end
 * reports the selected item.
 */
package wheelscroll;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

/**
 * 处理器.
 */
public final class WheelHandler extends Handler {
    // 界面重绘,用于滚轮滚动时刷新UI.
    public static final int MSG_INVALIDATE = 1000;
    // 惯性滚动结束,对应FlingTask类
    public static final int MSG_FLING = 2000;
    // 滚动结束,回调选中项,对应ScrollToItemTask类
    public static final int MSG_SCROLL_END = 3000;

    private final WheelView wheelView;

    /**
     * 构造函数.
     *
     * @param wheelView 关联的滚轮视图
     */
    public WheelHandler(WheelView wheelView) {
        // The implicit no-argument Handler constructor binds to the creating thread's Looper, so
        // this must be built on a thread that has one.
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FLING:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;
            case MSG_SCROLL_END:
                wheelView.onItemSelected();
                break;
            // Unknown message codes are ignored.
            default:
                break;
        }
    }
}
