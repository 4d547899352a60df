/*
 * A plain View that fills its whole area with one ARGB colour: setArgb stores the four channel
 * values and invalidates the view, so the next onDraw repaints with them.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class OutKeepLayer extends View {
	
	private int alpha;
	private int red;
	private int green;
	private int blue;
	
	public OutKeepLayer(Context context){
		super(context);
	}
	
	public void setArgb(int alpha,int red, int green,int blue){
		this.alpha = alpha;
		this.red = red;
		this.green = green;
		this.blue = blue;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawARGB(alpha, red, green, blue);
	}	
}
