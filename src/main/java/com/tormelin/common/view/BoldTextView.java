/*
 * Text view whose paint draws a synthetic bold; the flag is set after the parent constructor, and
 * the two-argument constructor falls back to the theme's text view style.
 */
package com.tormelin.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormelin.widgets.LinearColorTextView;

/**
 * 粗体文字（画笔加粗，不依赖字体是否有粗体字重），支持渐变文字颜色
 */
public class BoldTextView extends LinearColorTextView {

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setFakeBoldText(true);
    }
}
