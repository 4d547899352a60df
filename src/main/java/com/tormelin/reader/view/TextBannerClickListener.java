/*
 * Callback that receives the shown banner string and its index on a click.
 */
package com.tormelin.reader.view;

public interface TextBannerClickListener {
    /**
     * 广告条被点击时会调用
     */
    void onItemClick(String data,int index);
}
