/*
 * Wraps a drawable in RotateYDrawable, taking the Y-axis rotation in degrees from the integer
 * resource image_mirror of the given context.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tormelin.unit.frame.R;

public class ImageMirrorDrawable extends RotateYDrawable {

    public ImageMirrorDrawable(Context context, Drawable drawable) {
        super(drawable, context.getResources().getInteger(R.integer.image_mirror));
    }
}
