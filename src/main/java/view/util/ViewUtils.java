package view.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.changdulib.LogHelper;
import com.changu.android.compat.ActivityCompatHelper;

/**
 * view相关的工具类
 */
public class ViewUtils {

    /**
     * Any exception from the compat step is logged and reported but not rethrown, so the caller
     * keeps running.
     */
    public static void applyCompat(final Activity act) {
        try {
            ActivityCompatHelper.apply(act);
        } catch (Exception e) {
            LogHelper.logException(e);
            AnalyticsFacade.reportException(e);
        }
    }

    /**
     * 取消焦点框
     */
    public static void disableDefaultFocusHighlight(View view) {
        // setDefaultFocusHighlightEnabled exists only from API 26, so older devices keep the
        // default highlight.
        if (Build.VERSION.SDK_INT >= 26) {
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    /**
     * 设置background时保留原有的padding值
     */
    @SuppressLint("NewApi")
    public static void setBackgroundKeepPadding(View v, Drawable d) {
        // Null view or drawable leaves the view unchanged.
        if (v == null || d == null)
            return;
        // Read the padding before setBackground, because setting a drawable with its own padding
        // can replace the view's padding.
        int left = v.getPaddingLeft();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int bottom = v.getPaddingBottom();

        v.setBackground(d);
        v.setPadding(left, top, right, bottom);

    }
}
