/*
 * Renders an HTML string into a TextView and loads each embedded image asynchronously. showHtml
 * passes Html.fromHtml a getter that returns a placeholder drawable for each image URL straight
 * away and starts a bitmap load for it. When the loader calls back, the bitmap is wrapped, sized
 * and set inside that placeholder, and the view is redrawn. The getter stores itself as the view's
 * R.id.data tag, and a callback applies its bitmap only while that tag is still the same getter.
 */
package com.tormelin.zone;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import app.imageload.ImageLoader;
import com.tormelin.reader.common.UrlWrapDrawable;
import imagecallback.ImageCallback;

public class HtmlImageText {
	public static void showHtml(final String content, TextView tvContent, int width, int imgHeight) {

		tvContent.setText(Html.fromHtml(content,new HtmlImageGetter(width,
				imgHeight, tvContent) ,null));

	}

	static class HtmlImageGetter implements Html.ImageGetter {

		final int width;

		final int height;

		final TextView textView;

		HtmlImageGetter(final int width, final int height,
				final TextView textView) {
			this.width = width;
			this.height = height;
			this.textView = textView;
		}

		@Override
		public Drawable getDrawable(String urlString) {

			final UrlWrapDrawable drawable = new UrlWrapDrawable(urlString);
			drawable.setBounds(0, 0, this.width, this.height * 5 / 4);

			// 为后面加载好了后能更新图片做准备
			textView.setTag(R.id.data, this);

			// The callback holds this getter and this placeholder, so a late result updates only
			// the drawable it was created for.
			ImageLoader.getInstance().getBitmap(textView.getContext(), urlString, new ImageLoadCallback(this, drawable));

			return drawable;
		}

		class ImageLoadCallback implements ImageCallback {

			final HtmlImageGetter getter;
    		final UrlWrapDrawable urlDrawable;

			ImageLoadCallback(HtmlImageGetter getter,final UrlWrapDrawable urlDrawable){
				this.getter = getter;
				this.urlDrawable = urlDrawable;
			} 
			
			/**
			 * On failure the placeholder is left as it is, with no inner drawable set.
			 */
			@Override
			public void onLoadFailed() {
				
			}

			@Override
			public void onBitmapLoaded(String url, Bitmap bitmap) {
				if (getter.textView == null) {
    				return;
    			}

    			Object currentUrlString = getter.textView
    					.getTag(R.id.data);
    			// Drops results for a getter no longer tagged on the view, e.g. after the view was
    			// reused for other content.
    			if (getter == currentUrlString) {

    				Context context = getter.textView.getContext();

    				Drawable drawable = new BitmapDrawable(
    						context.getResources(), bitmap);
    				drawable.setBounds(0, 0, getter.width, getter.height);
    				urlDrawable.setDrawable(drawable);
    				// Invalidating makes the TextView redraw, so the placeholder shows its new
    				// inner drawable.
    				getter.textView.invalidate();
    			}
			}
		}
	}
	
}
