package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int cardview_dark_background;
        public static final int cardview_light_background;
        public static final int cardview_shadow_end_color;
        public static final int cardview_shadow_start_color;
        static {
            cardview_dark_background = 0x7f06006f;
            cardview_light_background = 0x7f060070;
            cardview_shadow_end_color = 0x7f060071;
            cardview_shadow_start_color = 0x7f060072;
        }
        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow;
        public static final int cardview_default_elevation;
        public static final int cardview_default_radius;
        static {
            cardview_compat_inset_shadow = 0x7f070099;
            cardview_default_elevation = 0x7f07009a;
            cardview_default_radius = 0x7f07009b;
        }
        private dimen() {}
    }

    public static final class attr {
        public static final int cardBackgroundColor;
        public static final int cardCornerRadius;
        public static final int cardElevation;
        public static final int cardMaxElevation;
        public static final int cardPreventCornerOverlap;
        public static final int cardUseCompatPadding;
        public static final int cardViewStyle;
        public static final int contentPadding;
        public static final int contentPaddingBottom;
        public static final int contentPaddingLeft;
        public static final int contentPaddingRight;
        public static final int contentPaddingTop;
        static {
            cardBackgroundColor = 0x7f0400c4;
            cardCornerRadius = 0x7f0400c5;
            cardElevation = 0x7f0400c6;
            cardMaxElevation = 0x7f0400c8;
            cardPreventCornerOverlap = 0x7f0400c9;
            cardUseCompatPadding = 0x7f0400ca;
            cardViewStyle = 0x7f0400cb;
            contentPadding = 0x7f04017f;
            contentPaddingBottom = 0x7f040180;
            contentPaddingLeft = 0x7f040182;
            contentPaddingRight = 0x7f040183;
            contentPaddingTop = 0x7f040185;
        }
        private attr() {}
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minHeight;
        public static final int CardView_android_minWidth;
        public static final int CardView_cardBackgroundColor;
        public static final int CardView_cardCornerRadius;
        public static final int CardView_cardElevation;
        public static final int CardView_cardMaxElevation;
        public static final int CardView_cardPreventCornerOverlap;
        public static final int CardView_cardUseCompatPadding;
        public static final int CardView_contentPadding;
        public static final int CardView_contentPaddingBottom;
        public static final int CardView_contentPaddingLeft;
        public static final int CardView_contentPaddingRight;
        public static final int CardView_contentPaddingTop;
        static {
            CardView = new int[] { 0x0101013f, 0x01010140, 0x7f0400c4, 0x7f0400c5, 0x7f0400c6, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca, 0x7f04017f, 0x7f040180, 0x7f040182, 0x7f040183, 0x7f040185 };
            CardView_android_minWidth = 0;
            CardView_android_minHeight = 1;
            CardView_cardBackgroundColor = 2;
            CardView_cardCornerRadius = 3;
            CardView_cardElevation = 4;
            CardView_cardMaxElevation = 5;
            CardView_cardPreventCornerOverlap = 6;
            CardView_cardUseCompatPadding = 7;
            CardView_contentPadding = 8;
            CardView_contentPaddingBottom = 9;
            CardView_contentPaddingLeft = 10;
            CardView_contentPaddingRight = 11;
            CardView_contentPaddingTop = 12;
        }
        private styleable() {}
    }

    public static final class style {
        public static final int Base_CardView;
        public static final int CardView;
        public static final int CardView_Dark;
        public static final int CardView_Light;
        static {
            Base_CardView = 0x7f140015;
            CardView = 0x7f140135;
            CardView_Dark = 0x7f140136;
            CardView_Light = 0x7f140137;
        }
        private style() {}
    }
}
