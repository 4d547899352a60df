/*
 * A chapter's watermark: the chapter id, a text watermark and an image watermark.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class WaterMark implements Serializable {
    public String chapterId;
    public WordWaterMark wordWaterMark;
    public String imgWterMark;
}
