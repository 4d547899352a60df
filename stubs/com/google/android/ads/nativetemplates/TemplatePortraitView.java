// Stand-in for the AdMob native templates sample module (com.google.android.ads.nativetemplates,
// never published to Maven Central): the portrait template.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

public class TemplatePortraitView extends TemplateView {

    public TemplatePortraitView(Context context) {
        super(context);
    }

    public TemplatePortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
