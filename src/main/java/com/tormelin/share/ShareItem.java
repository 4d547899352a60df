/*
 * Plain data for one share button; the adapter skips resource ids of 0.
 */
package com.tormelin.share;

public class ShareItem {
    public int backgroundResId;
    public int iconResId;
    public int titleResId;
    public int type;
    public int textColorResId;
    public boolean selected;
    public int minWidth;
}
