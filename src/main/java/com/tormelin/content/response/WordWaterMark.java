/*
 * The watermark's text and its int position value.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class WordWaterMark implements Serializable {
    public String words;
    public int pos;
}
