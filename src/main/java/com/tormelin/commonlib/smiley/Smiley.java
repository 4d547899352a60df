/*
 * Data holder for one smiley: the tip text written between the [ and ] tags, the drawable resource
 * name, an optional image file path, and a timestamp.
 */
package com.tormelin.commonlib.smiley;

public class Smiley {
    public static final String TAG_START = "[";
    public  static final String TAG_END = "]";

    public static final int SIZE_SMALL = 16;
    public  static final int SIZE_LARGE = 20;

    /**
     * Tip文字
     */
    public String tip;
    /**
     * 表情对应的资源Id名
     */
    public String resourceName;
    /**
     * 表情图片路径
     */
    public String imagePath;

    /**
     * 时间戳
     */
    public long timestamp;


    public static String getTagEnd() {
        return TAG_END;
    }

    public static String getTagStart() {
        return TAG_START;
    }

}
