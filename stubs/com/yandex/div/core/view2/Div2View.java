// Stand-in for DivKit (com.yandex.div:div, not served by Maven Central): the view a div layout is
// shown in (used only as a type by the project's code).
package com.yandex.div.core.view2;

import android.content.Context;
import android.widget.FrameLayout;

public class Div2View extends FrameLayout {
    public Div2View(Context context) {
        super(context);
    }
}
