/*
 * Wraps TextSpanHelper.sizeIntegers: each run of digits in text gets a RelativeSizeSpan of
 * relativeSize, and the result is returned as a SpannableString.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.text.SpannableString;

/**
 * 文字中的整数按比例放大
 */
public class SpanTextUtils {

    public static SpannableString scaleText(Context context, String text, float relativeSize) {
        return new SpannableString(TextSpanHelper.sizeIntegers(context, text, relativeSize));
    }
}
