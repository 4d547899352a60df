/*
 * A hand-kept table of Android resource identifiers for a view library: dimension, id, string and
 * attribute ids as int constants. It also holds styleable arrays that group the attribute ids for
 * each custom view, with index constants into those arrays. The arrays are built from the attr
 * constants, so each attribute id is written only once. They are shaped for
 * obtainStyledAttributes, whose returned TypedArray is read at the matching index. Every id is a
 * literal, so it stays correct only while it equals the id the app's resource build assigns;
 * nothing here checks that.
 */
package com.tormelin.viewlib;

/**
 * View库资源内部类
 */
public final class ViewLibResources {

    /**
     * No instances; every member is a static constant or a nested constant class.
     */
    private ViewLibResources() {}

    /**
     * Nested lower-case classes copy the layout of a generated R class, so code refers to values
     * as ViewLibResources.dimen.line_height and the like.
     */
    public final static class dimen {

        private dimen() {}

        public static final int line_height    = 0x7f0701b7;
    }

    /**
     * View id constants whose names match ImageView scale types; they are plain ints and nothing
     * here maps them to ImageView.ScaleType.
     */
    public final static class id {

        private id() {}

        public static final int center         = 0x7f0a0225;
        public static final int centerCrop     = 0x7f0a0226;
        public static final int centerInside   = 0x7f0a0227;
        public static final int fitCenter      = 0x7f0a03e7;
        public static final int fitEnd         = 0x7f0a03e8;
        public static final int fitStart       = 0x7f0a03e9;
        public static final int fitXY          = 0x7f0a03eb;
        public static final int matrix         = 0x7f0a06b9;

    }

    /**
     * String ids; only app_name is defined.
     */
    public final static class string {

        private string() {}

        public static final int app_name       = 0x7f1300d0;

    }

    /**
     * Attribute ids feeding the styleable arrays below; each of these appears in exactly one
     * array, so a changed id only has to be edited here.
     */
    public final static class attr {
        private attr() {}
        public static final int android_scaleType= 0x7f040039;
        public static final int border_width = 0x7f04009c;
        public static final int border_color=0x7f04009b;
        public static final int riv_corner_radius=0x7f0404b9;
        public static final int riv_border_width=0x7f0404b8;
        public static final int riv_border_color=0x7f0404b7;
        public static final int riv_oval=0x7f0404c2;
        public static final int riv_corner_radius_top_left=0x7f0404bc;
        public static final int riv_corner_radius_top_right=0x7f0404bd;
        public static final int riv_corner_radius_bottom_left=0x7f0404ba;
        public static final int riv_corner_radius_bottom_right=0x7f0404bb;
        public static final int riv_draw_offset_top_left=0x7f0404c0;
        public static final int riv_draw_offset_top_right=0x7f0404c1;
        public static final int riv_draw_offset_bottom_left=0x7f0404be;
        public static final int riv_draw_offset_bottom_right=0x7f0404bf;
        public static final int drawPercent = 0x7f040208;
        public static final int maxProgress = 0x7f0403da;
        public static final int strokeWidth = 0x7f04058a;
        public static final int progressColor = 0x7f040489;
        public static final int progressBgColor = 0x7f040488;
        public static final int rotate = 0x7f0404c3;
        public static final int progress = 0x7f040485;
        public static final int textSize=0x7f04061e;
        public static final int text = 0x7f0405e0;

        public final static int textColor = 0x7f04060c;
        public final static int textStyle1 = 0x7f040621;

        public final static int circle = 0x7f0400fd;

    }

    /**
     * Attribute arrays with their index constants; each index equals its attribute's position in
     * the array. For example, riv_oval is the thirteenth entry of RoundedImageViewAttrs, so
     * RoundedImageView_riv_oval is 12.
     */
    public final static class styleable {
        private styleable() {}

        /**
         * Entries run in ascending numeric order of their ids, from android_scaleType to riv_oval,
         * as generated styleable arrays do. Inserting an attribute anywhere but the end means
         * renumbering every index after it.
         */
        public final static int[] RoundedImageViewAttrs = {
                attr.android_scaleType,
                attr.riv_border_color,
                attr.riv_border_width,
                attr.riv_corner_radius,
                attr.riv_corner_radius_bottom_left,
                attr.riv_corner_radius_bottom_right,
                attr.riv_corner_radius_top_left,
                attr.riv_corner_radius_top_right,
                attr.riv_draw_offset_bottom_left,
                attr.riv_draw_offset_bottom_right,
                attr.riv_draw_offset_top_left,
                attr.riv_draw_offset_top_right,
                attr.riv_oval,
        };

        /**
         * Indexes 0 to 12 follow the array order one to one; a wrong index silently reads another
         * attribute's slot from the TypedArray.
         */
        public final static int RoundedImageView_android_scaleType = 0;
        public final static int RoundedImageView_riv_border_color = 1;
        public final static int RoundedImageView_riv_border_width = 2;
        public final static int RoundedImageView_riv_corner_radius = 3;
        public final static int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public final static int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public final static int RoundedImageView_riv_corner_radius_top_left = 6;
        public final static int RoundedImageView_riv_corner_radius_top_right = 7;
        public final static int RoundedImageView_riv_draw_offset_bottom_left = 8;
        public final static int RoundedImageView_riv_draw_offset_bottom_right = 9;
        public final static int RoundedImageView_riv_draw_offset_top_left = 10;
        public final static int RoundedImageView_riv_draw_offset_top_right = 11;
        public final static int RoundedImageView_riv_oval = 12;


        /**
         * Also in ascending id order; progress sits at index 2 because it falls between
         * maxProgress and progressBgColor.
         */
        public final static int[] CircularProgressViewAttrs = {
                attr.drawPercent,
                attr.maxProgress,
                attr.progress,
                attr.progressBgColor,
                attr.progressColor,
                attr.rotate,
                attr.strokeWidth
        };

        /**
         * These seven indexes run 0 to 6 in the same order as CircularProgressViewAttrs.
         */
        public final static int circular_progress_view_drawPercent=0;
        public final static int circular_progress_view_maxProgress=1;
        public final static int circular_progress_view_progress=2;
        public final static int circular_progress_view_progressBgColor=3;
        public final static int circular_progress_view_progressColor=4;
        public final static int circular_progress_view_rotate=5;
        public final static int circular_progress_view_strokeWidth=6;


        /**
         * Four ids in ascending order; textStyle1 is last, at index 3.
         */
        public final static int[] RollingTextViewAttrs = {
                attr.text,
                attr.textColor,
                attr.textSize,
                attr.textStyle1
        };

        public final static int rolling_text_view_text=0;
        public final static int rolling_text_view_textColor=1;
        public final static int rolling_text_view_textSize=2;
        public final static int rolling_text_view_textStyle1=3;


        /**
         * Three ids in ascending order; circle is last, at index 2.
         */
        public final static int[] RoundImageViewAttrs = {
                attr.border_color,
                attr.border_width,
                attr.circle
        };

        public final static int round_imageview_border_color = 0;
        public  final static int round_imageview_border_width = 1;
        public final static int round_imageview_circle = 2;

    }

}
