/*
 * Supplies drawables for img tags while Html.fromHtml parses text for a TextView. Each image gets
 * a UrlDrawable that is returned at once with fixed bounds. ImageLoader meanwhile fetches the
 * bitmap and hands it to an ImageLoadCallback, which reads this getter's fields to size the bitmap
 * and install it.
 */
package com.tormelin.common.view;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import app.imageload.ImageLoader;

class HtmlImageGetter implements Html.ImageGetter {

	final TextView textView;
	final int width;
	final int height;
	final int padding;
	final HtmlImageHelper.OnSuccessListener listener;

	@Override
	public Drawable getDrawable(String source) {
		final UrlDrawable urlDrawable = new UrlDrawable(source);
		Paint paint = textView.getPaint();
		FontMetrics fontMetrics = paint.getFontMetrics();
		float fontHeight = fontMetrics.descent;
		// Height adds the font descent and subtracts padding; e.g. height 60, descent 4.0 and
		// padding 5 give bounds 0,0,width,59.
		urlDrawable.setBounds(0, 0, width, (int)(height + fontHeight - padding));
		ImageLoader.getLoader().getBitmap(textView.getContext(), source, new ImageLoadCallback(this, urlDrawable));
		return urlDrawable;
	}

    HtmlImageGetter(final TextView textView, final int width, final int height, final int padding, final HtmlImageHelper.OnSuccessListener listener) {
		this.textView = textView;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.listener = listener;
	}
}
