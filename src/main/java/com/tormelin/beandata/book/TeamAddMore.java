/*
 * Serializable block with an action URL, an icon, tip text, an author and an int remaining time.
 * It also holds a list of nested HeadImg entries, each an image URL plus a frame image URL.
 */
package com.tormelin.beandata.book;

import java.util.ArrayList;
import java.io.Serializable;

public class TeamAddMore implements Serializable {
    public String ndactionUrl;
    public ArrayList<HeadImg> headImgList;
    public String iconUrl;
    public String teamAddMoreTip;
    public int remainingTime;
    public String author;

    public static class HeadImg implements Serializable {
        public String headImgUrl;
        public String headFrameImg;
    }
}
