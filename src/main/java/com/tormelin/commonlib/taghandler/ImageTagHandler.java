/*
 * Inserts an image for a tag: handleStart asks the ImageGetter for a Drawable by the src attribute
 * and, if one comes back, appends one U+FFFC placeholder covered by a bottom-aligned
 * ScalableImageSpan. With no getter or a null drawable nothing is appended; handleEnd does
 * nothing.
 */
package com.tormelin.commonlib.taghandler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import org.xml.sax.Attributes;

public class ImageTagHandler extends BaseTagHandler {
    private ImageGetter imageGetter;

    public ImageTagHandler(Context context, ImageGetter imageGetter) {
        super(context);
        this.imageGetter = imageGetter;
    }

    @Override
    public void handleStart(Editable output, Attributes attributes) {
        String src = attributes.getValue("", "src");
        Drawable drawable = null;
        if (null != imageGetter) {
            drawable = imageGetter.getDrawable(src, attributes);
        }
        if (null != drawable) {
            // The span covers exactly the one appended character.
            int len = output.length();
            output.append("\uFFFC");
            output.setSpan(new ScalableImageSpan(drawable, src, ImageSpan.ALIGN_BOTTOM), len, output.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void handleEnd(Editable output) {

    }
}
