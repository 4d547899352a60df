/*
 * A list of fonts, each with names, selection and system-default flags, a local resource id, day
 * and night preview images and a download URL.
 */
package com.tormelin.content.response;

import java.util.ArrayList;
import java.io.Serializable;

public class GetFontInfoResponse implements Serializable {
    public static class FontInfo implements Serializable {
        public String fontName;
        public boolean isSysDefault;
        public boolean isSel;
        public String showName;
        public int localRes;
        public boolean download;
        public String fontImgUrl;
        public String fontImgUrlNight;
        public String downloadUrl;
    }
    public ArrayList<FontInfo> fonts;
}
