// Stand-in for flowlayoutmanager's Alignment (com.xiaofeng.android:flowlayoutmanager, not served by
// Maven Central): the side a FlowLayoutManager row starts from.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT, RIGHT
}
