/*
 * A TextView that measures itself square, using the width from its measure spec for both sides and
 * ignoring the height spec; without attributes it delegates to the two-argument constructor.
 */
package com.tormelin.bookread.setting.color;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareView extends TextView {

    public SquareView(Context context) {
		this(context, null);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(widthSize, widthSize);
    }

    public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
