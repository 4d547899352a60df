/*
 * Chooses a typesetter implementation from the boolean resource typeset_chinese: ChineseTypesetter
 * when it is true, ParagraphLayoutMeasurer otherwise. Both get the same paint, width, gap and
 * cache option.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Paint;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.common.ResourceUtil;

public class TypesetterFactory {

    /**
     * 根据资源配置创建合适的排版器
     */
    public static BaseTypesetter create(Paint paint, int width, int horizontalGap) {
        // Leaves the measure cache enabled.
        return createWithOptions(paint, width, horizontalGap, false);
    }

    /**
     * 根据资源配置创建合适的排版器（支持配置选项）
     */
    public static BaseTypesetter createWithOptions(
            Paint paint, int width, int horizontalGap, boolean disableMeasureCache) {

        if (ResourceUtil.getBoolean(R.bool.typeset_chinese)) {
            return new ChineseTypesetter(paint, width, horizontalGap, disableMeasureCache);
        } else {
            return new ParagraphLayoutMeasurer(paint, width, horizontalGap, disableMeasureCache);
        }
    }
}
