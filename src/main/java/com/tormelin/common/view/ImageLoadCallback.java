/*
 * Receives the bitmap that ImageLoader fetched for one HtmlImageGetter image and installs it into
 * that image's UrlDrawable. Size, padding, TextView and listener are all read from the getter.
 */
package com.tormelin.common.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import image.BitmapLoadListener;

class ImageLoadCallback extends BitmapLoadListener {
    
    final HtmlImageGetter getter;
    final UrlDrawable urlDrawable;
    
    @Override
    public void onLoadStart() {
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // If the getter's TextView is null, nothing is installed and the listener is not called.
        if (null != getter.textView) {
            Resources res = getter.textView.getContext().getResources();
            Drawable drawable = new BitmapDrawable(res, bitmap);//TODO bitmap 可能被缩放，待优化
            // Insets by padding on every side; e.g. width 100, height 60 and padding 5 give
            // 5,5,95,55, inside the placeholder's bounds.
            drawable.setBounds(getter.padding, getter.padding, getter.width - getter.padding, getter.height - getter.padding);
            urlDrawable.setDrawable(drawable);
            // A redraw is needed because the text was laid out with the placeholder before the
            // bitmap existed.
            getter.textView.invalidate();

            if (null != getter.listener) {
                getter.listener.onSuccess();
            }
        }
    }

    ImageLoadCallback(HtmlImageGetter getter, UrlDrawable urlDrawable) {
        this.getter = getter;
        this.urlDrawable = urlDrawable;
    }
}
