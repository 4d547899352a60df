/*
 * Builds a FlowLayoutManager for the given orientation and sets its alignment, swapping LEFT and
 * RIGHT when RtlUtils reports a right-to-left layout; any other Alignment value passes through
 * unchanged.
 */
package com.tormelin.widgets;

import com.tormelin.frame.RtlUtils;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

public class FlowLayoutHelper {
    public static FlowLayoutManager createFlowLayoutManager(int orientation, Alignment alignType) {
        FlowLayoutManager layoutManager = new FlowLayoutManager(orientation);
        Alignment adjustedAlignment = alignType;
        if (RtlUtils.isRtl()) {
            if (alignType == Alignment.LEFT) {
                adjustedAlignment = Alignment.RIGHT;
            } else if (alignType == Alignment.RIGHT) {
                adjustedAlignment = Alignment.LEFT;
            }
        }

        // The result of setAlignment is returned, not layoutManager itself.
        return layoutManager.setAlignment(adjustedAlignment);
    }
}
