/*
 * Holds process-wide static text padding for the reading panel, in pixels, made from the user's dp
 * padding settings plus any notch inset. updateScreenInsets(activity) measures the notch for the
 * current rotation, stores it in screenInsets (left, top, right, bottom), then calls
 * updatePadding. updatePadding adds those insets only when notch adaptation is on and its mode is
 * nonzero. The padding fields start from the settings alone when the class loads.
 */
package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.view.Surface;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.changu.android.compat.DisplayCompat;

public class TextPanelInsets {
    public static int paddingLeft = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingLeft());
    public static int paddingTop = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingTop());
    public static int paddingRight = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingRight());
    public static int paddingBottom = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingBottom());

    public static boolean insetsEnabled = false;

    public static boolean insetsUpdated = false;
    public static int[] cachedInsets = null;
    /**
     * 左 上 右 下
     */
    public static int[] screenInsets = new int[4];

    /**
     * Returns the live shared array rather than a copy, so callers see later updates.
     */
    public static int[] getScreenInsets() {
        return screenInsets;
    }

    /**
     * All four sides are zeroed first, so a notch value from an earlier rotation is cleared and
     * devices without a notch get zeros.
     */
    public static void updateScreenInsets(Activity activity) {
        screenInsets[0] = 0;
        screenInsets[1] = 0;
        screenInsets[2] = 0;
        screenInsets[3] = 0;

        if (DisplayCompat.hasNotch(activity)) {
            //获取到传感器区域的大小
            int size[] = new int[2];
            DisplayCompat.getNotchSize(activity, size);

            // Only the second value from getNotchSize is used, as the notch depth.
            int sensorArea = size[1];

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // The rotation picks the one side that gets the depth; for example, ROTATION_90 puts
            // it at index 0 (left) and ROTATION_270 at index 2 (right).
            switch (rotation) {
                //0度
                case Surface.ROTATION_0:
                    screenInsets[1] = sensorArea;
                    break;
                //左旋90度
                case Surface.ROTATION_270:
                    screenInsets[2] = sensorArea;
                    break;
                //倒立180度
                case Surface.ROTATION_180:
                    screenInsets[3] = sensorArea;
                    break;
                //右旋90度
                case Surface.ROTATION_90:
                    screenInsets[0] = sensorArea;
                    break;
                default:
                    break;
            }
        }

        updatePadding();
    }



    public static void updatePadding() {
        int addLeft = 0;
        int addTop = 0;
        int addRight = 0;
        int addBottom = 0;

        // Both conditions must hold; otherwise the stored screen insets are ignored and only the
        // settings padding applies.
        if (ReadSettings.getInstance().isNotchAdaptEnabled() && ReadSettings.getInstance().getNotchAdaptMode() != 0) {
            addLeft = screenInsets[0];
            addTop = screenInsets[1];
            addRight = screenInsets[2];
            addBottom = screenInsets[3];
        }

        // Example: if the left setting converts to 40 px and screenInsets[0] is 80, paddingLeft
        // becomes 120.
        paddingLeft = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingLeft()) + addLeft;
        paddingTop = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingTop()) + addTop;
        paddingRight = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingRight()) + addRight;
        paddingBottom = ReaderUtils.dpToPxRounded(ReadSettings.getInstance().getPaddingBottom()) + addBottom;
    }
}
