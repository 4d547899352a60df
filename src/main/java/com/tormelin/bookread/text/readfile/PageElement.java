/*
 * Contract for a page block: measures flow or fixed height, draws to a canvas, exposes a View, and
 * frees resources in recycle2.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public interface PageElement {
	float measureFlowHeight(float lineTop, float contentHeight, int flag);

	public float measureFixedHeight(float lineTop, float contentHeight, int flag);
	
    float getElementHeight();
    
    void recycle2();

	void draw2(Canvas canvas, Paint paint);

	View getView();
}
