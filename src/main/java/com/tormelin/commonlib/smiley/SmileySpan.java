/*
 * ImageSpan that carries the tag text as its source and passes the caller's vertical alignment
 * through.
 */
package com.tormelin.commonlib.smiley;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SmileySpan extends ImageSpan {

	public SmileySpan(Drawable b, String source,int verticalAlignment) {
		super(b, source, verticalAlignment);
	}

}
