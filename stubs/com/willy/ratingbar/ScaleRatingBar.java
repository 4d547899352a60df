// Stand-in for SimpleRatingBar (com.github.ome450901:SimpleRatingBar, JitPack only, not served by
// Maven Central): the rating bar the project's layouts use (see BaseRatingBar).
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
