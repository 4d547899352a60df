/*
 * Sets HTML into a TextView and loads its remote images after the text is shown.
 * setHtmlWithPadding and setHtmlWithCallback pass img tags to HtmlImageGetter through the platform
 * image getter. setHtmlWithImages instead registers an ImageTagHandler for img that builds its own
 * placeholder and fills it when ImageLoader returns the bitmap. In both paths the placeholder
 * receives a BitmapDrawable and the TextView is invalidated so it redraws.
 */
package com.tormelin.common.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import app.imageload.ImageLoader;
import image.BitmapLoadListener;

import com.tormelin.commonlib.taghandler.ImageGetter;
import com.tormelin.commonlib.taghandler.ImageTagHandler;
import com.tormelin.commonlib.taghandler.TagHandlerRegistry;

import org.xml.sax.Attributes;

public class HtmlImageHelper {

	public static void setHtmlWithPadding(String htmlString, TextView textView, final int width, final int height, final int padding) {
		// Same as setHtmlWithCallback but with no listener, so nothing is told when images arrive.
		setHtmlWithCallback(htmlString, textView, width, height, padding, null);
	}

	public static void setHtmlWithCallback(final String source, final TextView textView, final int width, final int height, final int padding, final OnSuccessListener successListener) {
		// No tag handler is passed, so tags other than img get only the platform's own handling.
		textView.setText(Html.fromHtml(source, new HtmlImageGetter(textView, width, height, padding, successListener), null));
	}

	public static void setHtmlWithImages(final String htmlString, final TextView textView, final int width, final int height) {
		TagHandlerRegistry r = new TagHandlerRegistry();
		r.register("img", new ImageTagHandler(textView.getContext(), new ImageGetter() {
			@Override
			public Drawable getDrawable(String url, Attributes styleAttributes) {
				final UrlDrawable d = new UrlDrawable(url);
				Paint paint = textView.getPaint();
				FontMetrics fontMetrics = paint.getFontMetrics();
				float fontHeight = fontMetrics.descent;

				// A width of zero or less falls back to the text size in pixels; e.g. width 0 with
				// text size 42.0 gives 42. getStyleInt is then given the tag's style attributes
				// and its result becomes the width.
				int intrinsicWidth = width;
				if (0 >= intrinsicWidth) {
					intrinsicWidth = (int) textView.getTextSize();
				}
				intrinsicWidth = getStyleInt(styleAttributes, "width", intrinsicWidth);

				// Same fallback and style lookup as the width, using the height key.
				int intrinsicHeight = height;
				if (0 >= intrinsicHeight) {
					intrinsicHeight = (int) textView.getTextSize();
				}

				intrinsicHeight = getStyleInt(styleAttributes, "height", intrinsicHeight);

				d.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
				ImageLoader.getLoader().getBitmap(textView.getContext(), url, new BitmapLoadListener() {
					@Override
					public void onLoadStart() {

					}

					@Override
					public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
						if (null != textView) {
							Resources res = textView.getContext().getResources();
							Drawable drawable = new BitmapDrawable(res, bitmap);// TODO bitmap 可能被缩放，待优化
							// Copies the placeholder's bounds, so the bitmap is drawn at the size
							// computed above rather than at its own size.
							drawable.setBounds(d.copyBounds());
							d.setDrawable(drawable);
							if (null != textView) {
								textView.invalidate();
							}
						}
					}
				});
				return d;
			}
		}));
		// A null string leaves the TextView's current text as it is.
		if (null != htmlString) {
			textView.setText(Html.fromHtml(htmlString, null, r));
		}
	}

	/**
	 * Called by ImageLoadCallback after each image's bitmap is installed, so it fires once per
	 * loaded image rather than once per text.
	 */
	public interface OnSuccessListener {		public void onSuccess();			}
}
