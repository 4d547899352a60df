/*
 * Shows a popup next to an anchor view. The anchor's position is read on the calling thread. The
 * popup is created and measured on a background executor, where its x and y are worked out, and
 * then it is shown with LEFT|TOP gravity on the anchor's UI thread. The anchor is held weakly
 * across both thread hops. Any failure is logged and reported, and the popup is not shown. A popup
 * that implements PopupPositionCallback is told whether it sits above or below and where its arrow
 * should point, and the creator's onPopupShown runs after showing.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.common.view.MeasureHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.net.utils.ExecutorHolder;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

public abstract class PopupAnchorHelper {

    /**
     * Implemented by the popup itself. onPrepareAbove runs before measuring when an above
     * placement is tried. onPlacedBelow follows if the popup ends up below, even after
     * onPrepareAbove.
     */
    public interface PopupPositionCallback {
        void onPrepareAbove();

        void onPlacedBelow();

        void setArrowPosition(int xOffset, int anchorViewWidth);
    }

    public interface PopupWindowCreator<P extends PopupWindow> {

        /**
         * Creates the popup on a worker thread. Returning {@code null} cancels showing it.
         */
        @WorkerThread
        P create(@NonNull Context context);

        /**
         * Called on the main thread after {@link PopupWindow#showAtLocation} has been called.
         */
        @MainThread
        void onPopupShown(P popupWindow);
    }

    /**
     * 按设计图测量原始偏移值，弹出框正常显示
     *
     * @param anchorView            弹框定位锚定view
     * @param designOffsetX         按设计图的x轴偏移
     * @param offsetY               按设计图的y轴偏移
     * @param extraOffsetX          进一步x轴偏移
     * @param topFirst              是否优先显示在上面
     * @param popupWindowCreator    弹框创建
     * @param <P>                   弹框类型
     */
    public static <P extends PopupWindow> void showPopupAnchored(
            final View anchorView, final int designOffsetX, final int offsetY,
            final int extraOffsetX, final boolean topFirst,
            final PopupWindowCreator<P> popupWindowCreator) {

        // A null creator or anchor is silently ignored.
        if (popupWindowCreator == null || anchorView == null) {
            return;
        }
        // Captured before the thread hop, so the popup is placed by where the anchor was at call
        // time.
        final int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        //只处理activity中的view
        Activity activity = ActivityUtils.getActivity(anchorView);
        if (activity == null) {
            return;
        }
        final int anchorWidth = anchorView.getWidth();
        final int anchorHeight = anchorView.getHeight();
        // When the anchor sits in the activity's own window, y is not reduced by the notch height.
        // In any other window, it is.
        final boolean isRootView = anchorView.getRootView() == activity.getWindow().getDecorView();
        final WeakReference<View> anchorRef = new WeakReference<>(anchorView);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                View anchorView = anchorRef.get();
                if (anchorView == null) {
                    return;
                }
                int finalOffsetX;
                final int x;
                final int y;
                final P popupWindow;
                try {
                    final Activity activity = ActivityUtils.getActivity(anchorView);
                    if (activity == null) {
                        return;
                    }
                    popupWindow = popupWindowCreator.create(activity);
                    if (popupWindow == null) {
                        return;
                    }
                    final int[] screenSize = CommonUtils.getScreenSize(activity);
                    final View contentView = popupWindow.getContentView();
                    //首先赋予原始
                    finalOffsetX = designOffsetX;
                    // A fixed width is measured as it is. MATCH_PARENT measures at screen width
                    // and drops the design offset. Any other value also measures at screen width,
                    // which later forces x to 0.
                    final int widthSpec;
                    final int pwWidth = popupWindow.getWidth();
                    if (pwWidth > 0) {
                        widthSpec = pwWidth;
                    } else if (pwWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                        widthSpec = screenSize[0];
                        finalOffsetX = 0;
                    } else {
                        widthSpec = screenSize[0];
                    }
                    //缺口高度
                    final int heightStatusBar = ImmersionBar.getNotchHeight(activity);
                    PopupPositionCallback popupPositionCallback = null;
                    if (popupWindow instanceof PopupPositionCallback) {
                        popupPositionCallback = (PopupPositionCallback) popupWindow;
                    }
                    final boolean isShowTop;
                    int heightSpec = 0;
                    // An above placement is tried when topFirst is set or the anchor's top is in
                    // the lower half. It is kept if it fits: for example, anchorY 600, height 300,
                    // notch 80 and offsetY 20 give 200 > 0, so above.
                    if (topFirst || anchorLocation[1] > screenSize[1] / 2) {
                        if (popupPositionCallback != null) {
                            popupPositionCallback.onPrepareAbove();
                        }
                        //先测量一下popupWindow实际高度
                        heightSpec = MeasureHelper.measureHeight(contentView, widthSpec);
                        isShowTop = anchorLocation[1] - heightSpec - heightStatusBar - offsetY > 0;

                    } else {
                        isShowTop = false;
                    }
                    if (!isShowTop && popupPositionCallback != null) {
                        popupPositionCallback.onPlacedBelow();
                    }
                    if (widthSpec < screenSize[0]) {
                        // Lines the popup's right edge up with the anchor's right edge, adds the
                        // design offset, and caps x so the popup stays inside the right side of
                        // the screen. For example, screen 1080, width 400, anchor at 900 with
                        // width 100, and offset 30 give max(0, 600) + 30 = 630, then min(630, 680)
                        // = 630.
                        int smartOffset = Math.max(0, anchorLocation[0] + anchorWidth - widthSpec);
                        x = Math.min(smartOffset + finalOffsetX, screenSize[0] - widthSpec);
                    } else {
                        x = 0;
                    }
                    //更新popUp的指示器，以对齐anchor View
                    if (popupPositionCallback != null) {
                        // The anchor's left edge relative to the popup's left edge, plus the extra
                        // shift. In the example above, 900 - 630 + 0 = 270.
                        int arrowX = anchorLocation[0] - x + extraOffsetX;
                        popupPositionCallback.setArrowPosition(arrowX, anchorWidth);
                    }
                    // Above: anchor top minus popup height minus offsetY. Below: anchor bottom
                    // plus offsetY. Both have the notch removed unless the anchor is in the
                    // activity's own window.
                    if (isShowTop) {
                        y = anchorLocation[1] - (isRootView ? 0 : heightStatusBar) - heightSpec - offsetY;
                    } else {
                        y = anchorLocation[1] - (isRootView ? 0 : heightStatusBar) + anchorHeight + offsetY;
                    }

                } catch (Throwable exc) {
                    FileLogger.logThrowable(exc);
                    AnalyticsFacade.reportException(exc);
                    return;
                }
                //再调整回界面线程中，去显示PopupPanel
                UiTasks.postForView(anchorRef.get(), new Runnable() {
                    @Override
                    public void run() {
                        final View anchorView = anchorRef.get();
                        // The anchor may have been collected or its page closed while the popup
                        // was being built.
                        if (CommonUtils.isViewFinishing(anchorView)) {
                            return;
                        }

                        // Showing can still fail at this point, and such failures are logged
                        // rather than thrown.
                        try {
                            popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, x, y);
                            popupWindowCreator.onPopupShown(popupWindow);
                        } catch (Exception exc) {
                            FileLogger.logThrowable(exc);
                            AnalyticsFacade.reportException(exc);
                        }
                    }
                });
            }
        });
    }

    /**
     * 按设计图测量原始偏移值，弹出框正常显示
     */
    public static <P extends PopupWindow> void showPopupAnchoredWithOffset(
            final View anchorView, final int offsetX, final int offsetY,
            final PopupWindowCreator<P> windowCreator) {
        // Always tries the below placement first, with no extra arrow shift.
        showPopupAnchoredTopFirst(anchorView, offsetX, offsetY, false, windowCreator);
    }

    /**
     * 按设计图测量原始偏移值，弹出框正常显示
     */
    public static <P extends PopupWindow> void showPopupAnchoredTopFirst(final View anchorView,
                                                                         final int designOffsetX, final int offsetY, final boolean topFirst,
                                                                         final PopupWindowCreator<P> windowCreator) {
        // Adds no extra arrow shift.
        showPopupAnchored(anchorView, designOffsetX, offsetY, 0, topFirst, windowCreator);
    }


}
