/*
 * Declares one nested callback that receives an inflated view to look up children in.
 */
package com.tormelin.commonlib.common;

import android.view.View;

/**
 * 视图持有者的约定
 */
public class HolderSupport {

    /**
     * 在布局创建后一次性查找并保存其中的视图
     */
    public interface ViewBinder {
        void bindViews(View view);
    }
}
