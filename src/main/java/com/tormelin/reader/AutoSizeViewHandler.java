/*
 * Receives callbacks from the dynamic-resource auto-size system. When a view is prepared, the
 * handler walks its whole tree and adjusts each TextView's alignment and line spacing. When a view
 * is scaled, it rescales the size fields of a few widget types. Errors go to AutoSizeCallbacks, or
 * are reported with metadata through AnalyticsFacade under the DynamicResource label. The class
 * keeps no state between calls.
 */
package com.tormelin.reader;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.frame.RtlUtils;
import com.tormelin.resource.dynamic.DynamicResourceManager;
import com.tormelin.resource.dynamic.auto_size.AutoSizeCallbacks;
import com.tormelin.resource.dynamic.auto_size.AutoSizeListener;
import com.tormelin.widgets.SimpleTextView;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import org.json.JSONObject;

/**
 * 动态资源自适应 View 处理器。
 * <p>
 * 专门处理：
 * <ul>
 *   <li>文本对齐方向、FallbackLineSpacing 修正</li>
 *   <li>自适应尺寸缩放（CountdownView、ScaleRatingBar、SimpleTextView）</li>
 *   <li>自适应异常上报</li>
 * </ul>
 */
public class AutoSizeViewHandler implements AutoSizeListener {

    private void fixTextView(@NonNull View view) {
        if (view instanceof TextView) {
            fixTextLayout((TextView) view);
        }
    }

    private static void fixTextLayout(@NonNull TextView textView) {
        int gravity = textView.getGravity();
        // Gravity.CENTER carries both axis bits, and START contains LEFT's bits plus a relative
        // flag. Example: LEFT|CENTER (0x13) passes both tests and gets TEXT_ALIGNMENT_VIEW_START,
        // while CENTER (0x11) alone fails the left test, since 0x11 & 0x03 is 0x01.
        if (((gravity & Gravity.START) == Gravity.START || (gravity & Gravity.LEFT) == Gravity.LEFT)
                && (gravity & Gravity.CENTER) == Gravity.CENTER) {
            // Checked first so setTextAlignment is called only when the value would change.
            if (textView.getTextAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            }
        }
        // setFallbackLineSpacing exists from API 28; it is turned off only in right-to-left
        // layouts and is never turned back on here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (RtlUtils.isRtl()) {
                textView.setFallbackLineSpacing(false);
            }
        }
    }

    /**
     * Depth first: children are processed before the group itself, and the group is passed to
     * fixTextView, which acts only on TextView instances.
     */
    private void fixViewTree(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                fixViewTree(child);
            }
            fixTextView(viewGroup);
        } else {
            fixTextView(view);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        AutoSizeCallbacks.reportError(this, throwable);
    }

    @Override
    public void onErrorDetailed(Throwable throwable, @Nullable JSONObject metadata) {
        AnalyticsFacade.reportExceptionJson(throwable, metadata, "DynamicResource");
    }

    @Override
    public void onViewScaled(@NonNull View view) {
        if (view instanceof CountdownView) {
            CountdownView thisView = (CountdownView) view;
            // CountdownView's size goes through restoreDimension instead of autoSizeDimension like
            // the other widgets, and a size of zero or less is left alone.
            float size = thisView.getTimeTextSize();
            if (size > 0)
                thisView.setTimeTextSize(DynamicResourceManager.restoreDimension(size));
        } else if (view instanceof ScaleRatingBar) {
            // Star width, height and padding are each scaled separately and truncated to int;
            // values of zero or less are skipped.
            BaseRatingBar thisView = (ScaleRatingBar) view;
            int size = thisView.getStarWidth();
            if (size > 0)
                thisView.setStarWidth((int) DynamicResourceManager.autoSizeDimension(size));
            size = thisView.getStarHeight();
            if (size > 0)
                thisView.setStarHeight((int) DynamicResourceManager.autoSizeDimension(size));
            size = thisView.getStarPadding();
            if (size > 0)
                thisView.setStarPadding((int) DynamicResourceManager.autoSizeDimension(size));
        }
        // This is a separate if rather than else-if, so a view matching an earlier branch is also
        // checked here; the text size is scaled with no positive check.
        if (view instanceof SimpleTextView) {
            SimpleTextView thisView = (SimpleTextView) view;
            thisView.setTextSize(DynamicResourceManager.autoSizeDimension(thisView.getTextSize()));
        }
    }

    @Override
    public void onViewPrepared(@NonNull View view) {
        fixViewTree(view);
    }
}
