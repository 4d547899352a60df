/*
 * A TextView that, when its width is not fixed, shrinks its measured width to the widest laid-out
 * line plus compound padding, so wrapped text does not leave the view as wide as the space
 * offered. It measures normally first, then measures again with an exact width only when the
 * result differs.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class WrapWidthTextView extends AppCompatTextView {
    public WrapWidthTextView(@NonNull Context context) {
        super(context);
    }

    public WrapWidthTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float measureMaxLineWidth(Layout layout) {
        // Widest line of the current layout in pixels; 0 for a layout with no lines.
        float maxWidth = 0.0f;
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i);
            }
        }
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // An EXACTLY width is kept as given, and no second measure happens.
            if (widthMode != MeasureSpec.EXACTLY) {
                int newWidth = Math.max(
                        (int) Math.ceil(measureMaxLineWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight(),
                        Math.max(getSuggestedMinimumWidth(), getMinWidth())
                );
                // Under AT_MOST the result is capped by the offered size, so 137 becomes 100 when
                // only 100 is allowed; UNSPECIFIED has no cap.
                if (widthMode == MeasureSpec.AT_MOST) {
                    newWidth = Math.min(newWidth, widthSize);
                }
                // Re-measuring with an EXACTLY spec fixes the new width while the height spec
                // passes on unchanged; skipping it when the widths match avoids a second text
                // layout.
                if (newWidth != getMeasuredWidth()) {
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                            heightMeasureSpec
                    );
                }
            }
        }
    }
}
