package com.tormelin.common.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两端对齐的多行文字
 *
 * Multi-line text stretched to both edges (inter-word justification, Android 8.0 and later; on
 * older systems the text stays start-aligned). Justification is on by default and can be turned
 * off with {@link #setUseAlign(boolean)}, e.g. for Chinese typesetting.
 */
public class JustifyTextView extends AppCompatTextView {

    private boolean useAlign = true;

    public JustifyTextView(Context context) {
        this(context, null);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyJustification();
    }

    public void setUseAlign(boolean useAlign) {
        if (this.useAlign != useAlign) {
            this.useAlign = useAlign;
            applyJustification();
        }
    }

    public boolean isUseAlign() {
        return useAlign;
    }

    private void applyJustification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(useAlign ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
        }
    }
}
