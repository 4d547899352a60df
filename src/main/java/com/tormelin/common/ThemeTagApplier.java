/*
 * Applies day or night resources to a view tree from string tags on the views, in the form
 * key:dayValue,nightValue;key:dayValue,nightValue. applyToTree walks the tree, applyTagAttributes
 * splits one view's tag into pairs, and applyAttribute picks the value for the mode index (0 day,
 * 1 night) and resolves it as a drawable or mipmap resource, a "#" colour or a colour resource
 * name before setting it. Values that cannot be resolved leave the view as it was, except alpha.
 * applyDayMode, applyNightMode and the boolean applyToTree only turn a flag into that index. All
 * methods are static and keep no state.
 */
package com.tormelin.common;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.StringFormatter;

/**
 * 根据 View 的 tag 配置，为 View 及其子 View 应用白天/夜晚模式的资源。
 */
public class ThemeTagApplier {
    // 文字颜色属性
    public static final String textColorAttr = "textColor";

    // ImageView src
    public static final String srcAttr = "src";

    // View 背景色
    public static final String backgroundColorAttr = "backgroundColor";

    /**
     * The six compound-drawable keys accept only drawable or mipmap resource names; a colour value
     * resolves to nothing and leaves the text view unchanged.
     */
    public static final String drawableLeftAttr = "drawableLeft";
    public static final String drawableRightAttr = "drawableRight";
    public static final String drawableStartAttr = "drawableStart";
    public static final String drawableEndAttr = "drawableEnd";
    public static final String drawableTopAttr = "drawableTop";
    public static final String drawableBottomAttr = "drawableBottom";

    // View 背景图片|颜色
    public static final String backgroundAttr = "background";

    /**
     * An alpha value that does not parse as a float sets the view to 1.0, fully opaque, instead of
     * leaving it as it was.
     */
    public static final String alphaAttr = "alpha";

    /**
     * Tries a "#" hex colour first; if that parse fails, or the value has no "#", it falls back to
     * a colour resource by name, and returns null when both fail, so callers skip the attribute.
     */
    private static Drawable parseColorDrawable(String color){
        try {
            if (color.startsWith("#")) {
                return new ColorDrawable(Color.parseColor(color));
            }
        } catch (Exception e){
            Logger.error(e);
        }
        try {
            return new ColorDrawable( ResourceUtil.getColor(color));
        } catch (Exception e2){
            Logger.error(e2);
        }
        return null;
    }

 

    /**
     * Same two forms as parseColorDrawable but returns a colour state list; a "#" value that fails
     * to parse is not retried as a resource name and yields null.
     */
    private static ColorStateList parseColorStateList(String color) {
        try {
            if (color.startsWith("#")) {
                return ColorStateList.valueOf( Color.parseColor(color));
            }else {
                return ResourceUtil.getColorStateList(color);
            }
        } catch (Exception e){
            Logger.error(e);
        }
        return null;
    }

    /**
     * Looks the name up as a drawable resource, then as a mipmap; id 0 is treated as not found and
     * gives null, which lets callers try a colour next.
     */
    private static Drawable loadResourceDrawable(String id_name) {
        int id = ResourceUtil.getIdentifier(id_name, "drawable");
        if (id == 0) {
            id = ResourceUtil.getIdentifier(id_name, "mipmap");
        }
        if (id == 0) return null;
        else return ResourceUtil.getDrawable(id);
    }

    /**
     * E.g. "0.5" gives 0.5f, while "half" or null gives 1.0f.
     */
    private static float parseAlpha(String value){
        try {
            return Float.valueOf(value);
        } catch (Throwable e) {
            return 1.0f;
        }
    }

 
    /**
     * modeIndex indexes the comma list, with 0 for day and 1 for night. "red" alone has length 1,
     * so night mode (index 1) leaves the view unchanged.
     */
    private static void applyAttribute(View v, String key, String value, int modeIndex) {
        // E.g. "bg_day,bg_night" with modeIndex 1 picks "bg_night"; parts are not trimmed, so "a,
        // b" yields " b" with its leading space.
        String[] s = value.split(",");
        // split drops trailing empty parts, so "red," has length 1 and also leaves night mode
        // unchanged.
        if (s == null || s.length <= modeIndex)
            return;

        // Keys match exactly and by case; an unknown key reaches default and changes nothing.
        switch (key) {
            case backgroundAttr: // 背景
                // A name found as a drawable or mipmap wins over a colour of the same name; only
                // when no resource matches is the value read as a colour.
                Drawable background = loadResourceDrawable(s[modeIndex]);
                if (background == null){
                    background = parseColorDrawable(s[modeIndex]);
                }
                if (background != null) {
                    ViewCompat.setBackground(v, background);
                }
                break;
            case textColorAttr: // 文字颜色
                // Setting a full state list keeps selector states such as pressed colours; views
                // that are not TextViews ignore this key.
                if (!(v instanceof TextView)) {
                    return;
                }
                TextView textView = (TextView) v;
                ColorStateList color = parseColorStateList(s[modeIndex]);
                if (color != null) {
                    textView.setTextColor(color);
                }
                break;
            case backgroundColorAttr:// 背景色
                ColorStateList background_color = parseColorStateList(s[modeIndex]);
                if (background_color != null) {
                    // Only the state list's default colour is set, so a selector resource loses
                    // its other states here, and the call replaces any background drawable.
                    v.setBackgroundColor(background_color.getDefaultColor());
                }
                break;
 
            case srcAttr: // ImageView src
                if (!(v instanceof ImageView)) {
                    return;
                }
                // 尝试resource
                Drawable d = loadResourceDrawable(s[modeIndex]);
                // As with background, a resource wins over a colour; if neither resolves, the
                // image is left as it was.
                if (d != null) {
                    ((ImageView) v).setImageDrawable(d);
                    return;
                }
                // 尝试color
                d = parseColorDrawable(s[modeIndex]);
                if (d != null) {
                    ((ImageView) v).setImageDrawable(d);
                    return;
                }
                break;
            case alphaAttr: //透明度
                v.setAlpha(parseAlpha(s[modeIndex]));
                break;
            // Left, right, top and bottom read and write the absolute drawables, so the kept
            // drawables stay on their sides in right-to-left layouts.
            case drawableLeftAttr:
                if (!(v instanceof TextView)) {
                    return;
                }
                TextView textViewLeft = (TextView) v;
                Drawable dLeft = loadResourceDrawable(s[modeIndex]);
                if (dLeft != null) {
                    // getCompoundDrawables returns left, top, right, bottom; only slot 0 changes
                    // and the other three are passed back so existing drawables stay.
                    Drawable[] ds = textViewLeft.getCompoundDrawables();
                    textViewLeft.setCompoundDrawablesWithIntrinsicBounds(
                            dLeft,
                            ds[1],
                            ds[2],
                            ds[3]
                    );
                }
                break;
            case drawableRightAttr:
                if (!(v instanceof TextView)) {
                    return;
                }
                TextView textViewRight = (TextView) v;
                Drawable dRight = loadResourceDrawable(s[modeIndex]);
                if (dRight != null) {
                    Drawable[] ds = textViewRight.getCompoundDrawables();
                    textViewRight.setCompoundDrawablesWithIntrinsicBounds(
                            ds[0],
                            ds[1],
                            dRight,
                            ds[3]
                    );
                }
                break;
            case drawableStartAttr:
                if (!(v instanceof TextView)) {
                    return;
                }
                TextView textViewStart = (TextView) v;
                Drawable dStart = loadResourceDrawable(s[modeIndex]);
                if (dStart != null) {
                    // The relative getter and setter use start, top, end, bottom, so index 0 here
                    // is the start side and index 2 the end side.
                    Drawable[] ds = TextViewCompat.getCompoundDrawablesRelative(textViewStart);
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            textViewStart,
                            dStart,
                            ds[1],
                            ds[2],
                            ds[3]
                    );
                }
                break;
            case drawableEndAttr:
                if (!(v instanceof TextView)) {
                    return;
                }
                TextView textViewEnd = (TextView) v;
                Drawable dEnd = loadResourceDrawable(s[modeIndex]);
                if (dEnd != null) {
                    Drawable[] ds = TextViewCompat.getCompoundDrawablesRelative(textViewEnd);
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            textViewEnd,
                            ds[0],
                            ds[1],
                            dEnd,
                            ds[3]
                    );
                }
                break;
            case drawableTopAttr:
                if (!(v instanceof TextView)) {
                    return;
                }
                TextView textViewTop = (TextView) v;
                Drawable dTop = loadResourceDrawable(s[modeIndex]);
                if (dTop != null) {
                    Drawable[] ds = textViewTop.getCompoundDrawables();
                    textViewTop.setCompoundDrawablesWithIntrinsicBounds(
                            ds[0],
                            dTop,
                            ds[2],
                            ds[3]
                    );
                }
                break;
            case drawableBottomAttr:
                if (!(v instanceof TextView)) {
                    return;
                }
                TextView textViewBottom = (TextView) v;
                Drawable dBottom = loadResourceDrawable(s[modeIndex]);
                if (dBottom != null) {
                    Drawable[] ds = textViewBottom.getCompoundDrawables();
                    textViewBottom.setCompoundDrawablesWithIntrinsicBounds(
                            ds[0],
                            ds[1],
                            ds[2],
                            dBottom
                    );
                }
            default:
                break;
        }
    }

    /**
     * 解析单个 view 的 tag 并应用其中的属性
     */
    private static void applyTagAttributes(View v, int modeIndex) {
        if (v == null) {
            return;
        }
        Object tag = v.getTag();
        // Only String tags are read; a view whose tag holds another object is left alone.
        if (!(tag instanceof String)) {
            return;
        }
        String s_tag = ((String) tag);
        if (StringFormatter.isEmpty(s_tag)) {
            return;
        }
        // 按 ; 拆分为 key:value 对
        String[] s_tag_1 = s_tag.split(";");
        if (s_tag_1 == null){
            return;
        }
        for (String s : s_tag_1) {
            if (StringFormatter.isEmpty(s)){
                continue;
            }
            // Only the first two parts are used, so a value containing ":" is cut there, e.g.
            // "src:a:b" applies "a"; keys are not trimmed, so " alpha" matches no key.
            String[] pair = s.split(":");
            // A piece without a colon, or with an empty key or value, is ignored.
            if (pair.length <= 1 || StringFormatter.isEmpty(pair[0]) || StringFormatter.isEmpty(pair[1])) {
                continue;
            }
            applyAttribute(v, pair[0], pair[1], modeIndex);
        }

    }

    /**
     * 从根 view 进入，递归处理所有子 view
     */
    public static void applyToTree(View v, int modeIndex) {
        if (v == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            // 递归子view
            ViewGroup vg = (ViewGroup) v;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyToTree(vg.getChildAt(i), modeIndex);
            }
            // 处理完子view之后，再处理自身view
            applyTagAttributes(v, modeIndex);
            return;
        }

        applyTagAttributes(v, modeIndex);
    }

    /**
     * night true picks the night values, as applyToTree(v, 1).
     */
    public static void applyToTree(View v, boolean night) {
        applyToTree(v, night ? 1 : 0);
    }

    /**
     * 应用白天or夜晚模式,配置在view的tag上
     * tag 格式：key:白天值,夜晚值;key:白天值,夜晚值
     * v              view
     * isDayMode      是否白天模式(否则就是夜晚模式)
     */
    public static void applyDayMode(View v, boolean isDayMode) {
        // true maps to index 0 and false to 1, the positions of the day and night values in each
        // tag value.
        int modeIndex = isDayMode ? 0 : 1;
        applyToTree(v, modeIndex);
    }

    public static void applyNightMode(View v, boolean isNightMode) {
        applyDayMode(v, !isNightMode);
    }
}
