package view.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.changdulib.LogHelper;
import com.changu.android.compat.ActivityCompatHelper;

/**
 * view相关的工具类
 */
public class ViewUtils {

    /**
     * For callers written against the Kotlin-object form (ViewUtils.INSTANCE.x(...)); every
     * helper here is static, so the instance carries no state.
     */
    public static final ViewUtils INSTANCE = new ViewUtils();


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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

    /** The activity a context belongs to (unwrapping ContextWrappers), or null. */
    public static Activity getActivity(Context context) {
        return com.tormelin.ActivityUtils.getActivity(context);
    }

    /** The activity a view is attached to, or null. */
    public static Activity getActivity(View view) {
        return com.tormelin.ActivityUtils.getActivity(view);
    }

    public static Activity findActivity(View view) {
        return com.tormelin.ActivityUtils.findActivity(view);
    }

    public static Activity findActivity(Context context) {
        return com.tormelin.ActivityUtils.findActivity(context);
    }

    /** Sets the background drawable (null clears it); a null view is ignored. */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** VISIBLE when visible is true, GONE otherwise; a null view is ignored. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Shows the text, or hides the view (GONE) when the text is null or empty. */
    public static void bindText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Shows a count, or hides the view (GONE) when it is 0 or less. */
    public static void bindText(TextView view, int number) {
        bindText(view, number > 0 ? String.valueOf(number) : null);
    }

    /** Sets the top margin in px when the view has margin layout params. */
    public static void setTopMargin(View view, int topMarginPx) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (lp.topMargin != topMarginPx) {
            lp.topMargin = topMarginPx;
            view.setLayoutParams(lp);
        }
    }

    /** Sets the start margin in px when the view has margin layout params. */
    public static void setMargin(View view, int startMarginPx) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMarginStart(startMarginPx);
        view.setLayoutParams(lp);
    }

    /** Sets the width and height in px. */
    public static void setSize(View view, int widthPx, int heightPx) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = widthPx;
        lp.height = heightPx;
        view.setLayoutParams(lp);
    }

    /** Sets the text size in px. */
    public static void setTextSize(TextView view, float sizePx) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }
}
