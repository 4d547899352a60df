/*
 * Provides the shared base for tag handlers that write spans into an Editable, plus static helpers
 * used around them. Subclasses supply handleStart, which gets the output and the tag's attributes,
 * and handleEnd, which gets the output, and they can reach the stored Context through getContext.
 * parseColor lowercases its input and looks it up in the namedColors table first; anything else
 * goes to parseColorValue, which accepts hex forms and rgb()/rgba() lists. findLastSpan picks one
 * span of a given type from the whole text.
 */
package com.tormelin.commonlib.taghandler;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;

import androidx.annotation.ColorInt;
import androidx.collection.ArrayMap;

import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

public abstract class BaseTagHandler {
    private Context context;

    public BaseTagHandler(Context context) {
        this.context = context;
    }

    public abstract void handleStart(Editable output, Attributes attributes);

    public abstract void handleEnd(Editable output);

    public Context getContext() {
        return context;
    }

    /**
     * 解析颜色值，不处理"@ ?"
     */
    @ColorInt
    public static int parseColor(String color) {
        // Both the lookup and the fallback use the lowercased string, so "Red" resolves like "red"
        // and "#FFAA00" reaches parseColorValue as "#ffaa00".
        if (namedColors.containsKey(color.toLowerCase(Locale.ROOT))) {
            Integer value = namedColors.get(color.toLowerCase(Locale.ROOT));
            if (null != value) {
                return value.intValue();
            }
        }
        return parseColorValue(color.toLowerCase(Locale.ROOT));
    }

    @ColorInt
    public static int parseColorValue(String color) {
        // The first character picks the format; an empty string throws from charAt before any
        // check.
        if (color.charAt(0) == '#') {
            // Three-digit shorthand: each digit is doubled, so "#abc" becomes "#aabbcc" and then
            // takes the six-digit path below.
            if (color.length() == 4) {
                StringBuilder tmp = new StringBuilder("#");
                for (int i = 1; i < color.length(); i++) {
                    char chr = color.charAt(i);
                    tmp.append(chr).append(chr);
                }
                color = tmp.toString();
            }

            // Parsed as a long so eight hex digits with a high alpha byte fit; a non-hex digit
            // throws NumberFormatException here, before the length is checked.
            long colorlg = Long.parseLong(color.substring(1), 16);
            // Six digits get an opaque alpha, so "#aabbcc" gives 0xFFAABBCC; eight digits are kept
            // as they are, so "#80ff0000" casts to 0x80FF0000; any other length, such as "#abcd",
            // throws.
            if (color.length() == 7) {
                colorlg |= 0x00000000ff000000;
            } else if (color.length() != 9) {
                throw new IllegalArgumentException("Unknown color");
            }
            return (int) colorlg;
        } else if (color.startsWith("rgb(")
                || (color.startsWith("rgba(") && color.endsWith(")"))) {
            // Takes the text between the first "(" and the first ")" with spaces removed, so
            // "rgb(255, 0, 0)" yields "255,0,0".
            String rgbValue = color.substring(color.indexOf("(") + 1,
                    color.indexOf(")")).replaceAll(" ", "");
            String[] rgb = rgbValue.split(",");
            // Three parts are opaque; with four, the fourth is the alpha read as an integer, so
            // "rgba(255,0,0,128)" gives alpha 128 and "0.5" throws NumberFormatException.
            if (rgb.length == 3) {
                return Color.argb(255, Integer.parseInt(rgb[0]),
                        Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
            } else if (rgb.length == 4) {
                int a = Integer.parseInt(rgb[3]);
                int r = Integer.parseInt(rgb[0]);
                int g = Integer.parseInt(rgb[1]);
                int b = Integer.parseInt(rgb[2]);
                return Color.argb(a, r, g, b);
            }
        }
        // Reached by strings matching neither form and by rgb lists with some other number of
        // parts.
        throw new IllegalArgumentException("Unknown color");
    }

    /**
     * Named colors plus color "transparent".
     *
     * @see #parseColor(String) parseColor(String)
     */
    private static final Map<String, Integer> namedColors = new ArrayMap<String, Integer>();

    static {
        // Keys are lowercase because parseColor lowercases its input before the lookup.
        namedColors.put("black", 0xFF000000);
        namedColors.put("darkgray", 0xFF444444);
        namedColors.put("gray", 0xFF888888);
        namedColors.put("lightgray", 0xFFCCCCCC);
        namedColors.put("white", 0xFFFFFFFF);
        namedColors.put("red", 0xFFFF0000);
        namedColors.put("green", 0xFF00FF00);
        namedColors.put("blue", 0xFF0000FF);
        namedColors.put("yellow", 0xFFFFFF00);
        namedColors.put("cyan", 0xFF00FFFF);
        namedColors.put("magenta", 0xFFFF00FF);
        namedColors.put("aqua", 0xFF00FFFF);
        namedColors.put("fuchsia", 0xFFFF00FF);
        namedColors.put("darkgrey", 0xFF444444);
        namedColors.put("grey", 0xFF888888);
        namedColors.put("lightgrey", 0xFFCCCCCC);
        namedColors.put("lime", 0xFF00FF00);
        namedColors.put("maroon", 0xFF800000);
        namedColors.put("navy", 0xFF000080);
        namedColors.put("olive", 0xFF808000);
        namedColors.put("purple", 0xFF800080);
        namedColors.put("silver", 0xFFC0C0C0);
        namedColors.put("teal", 0xFF008080);
        namedColors.put("white", 0xFFFFFFFF);
        // Its alpha is zero; every other entry is opaque.
        namedColors.put("transparent", 0x00000000);
    }

    @SuppressWarnings("unchecked")
    public static <T> T findLastSpan(Spanned text, Class<T> kind) {
        // Searches the whole text and returns the last element of the array getSpans gives back,
        // or null when there is no span of that type.
        T[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }
}
