/*
 * Reading-page activity entry: text, link, and white and black icons.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class ReadPageActivityInfo implements Serializable {
    public String info;
    public String link;
    public String iconWhite;
    public String iconBlack;
}
