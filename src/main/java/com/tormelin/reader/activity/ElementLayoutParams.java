/*
 * A pure integer helper with no Android dependency.
 */
package com.tormelin.reader.activity;

/**
 * 弹层位置计算：顶部留白取父容器高度的四分之一，并限制在 [minTop, maxTop] 之间。
 */
public class ElementLayoutParams {

    public static int calculateTopMargin(int parentHeight, int minTop, int maxTop) {
        int top = parentHeight / 4;
        // Height 2000 with range 100–400 gives 500, capped to 400; minTop wins if it exceeds
        // maxTop.
        return Math.max(minTop, Math.min(maxTop, top));
    }
}
