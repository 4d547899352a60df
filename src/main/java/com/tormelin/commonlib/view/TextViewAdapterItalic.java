/*
 * Text view that, after measuring, widens itself by a quarter of the text size whenever its width
 * was not fixed by the parent. This gives the end of the last glyph room.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormelin.widgets.LinearColorTextView;

/**
 * 斜体文字：宽度加上斜体末字的外伸量，避免最后一个字被裁掉
 */
public class TextViewAdapterItalic extends LinearColorTextView {

    public TextViewAdapterItalic(Context context) {
        this(context, null);
    }

    public TextViewAdapterItalic(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewAdapterItalic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Under EXACTLY, the parent has fixed the width, so nothing is added. Example: 40px text
        // adds ceil(10) = 10px. Under AT_MOST, the added width can go past the parent's limit.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int extra = (int) Math.ceil(getTextSize() * 0.25f);
            setMeasuredDimension(getMeasuredWidth() + extra, getMeasuredHeight());
        }
    }
}
