package com.tormelin.bookread.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义控件的基类（ScaleBar 等继承它）
 */
public class SuperView extends View {

	public SuperView(Context context) {
		super(context);
	}

	public SuperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
