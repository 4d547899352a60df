package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness;
        public static final int fastscroll_margin;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;
        static {
            fastscroll_default_thickness = 0x7f070196;
            fastscroll_margin = 0x7f070197;
            fastscroll_minimum_range = 0x7f070198;
            item_touch_helper_max_drag_scroll_per_frame = 0x7f0701b3;
            item_touch_helper_swipe_escape_max_velocity = 0x7f0701b4;
            item_touch_helper_swipe_escape_velocity = 0x7f0701b5;
        }
        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation;
        static {
            item_touch_helper_previous_elevation = 0x7f0a05d1;
        }
        private id() {}
    }

    public static final class attr {
        public static final int fastScrollEnabled;
        public static final int fastScrollHorizontalThumbDrawable;
        public static final int fastScrollHorizontalTrackDrawable;
        public static final int fastScrollVerticalThumbDrawable;
        public static final int fastScrollVerticalTrackDrawable;
        public static final int layoutManager;
        public static final int recyclerViewStyle;
        public static final int reverseLayout;
        public static final int spanCount;
        public static final int stackFromEnd;
        static {
            fastScrollEnabled = 0x7f040258;
            fastScrollHorizontalThumbDrawable = 0x7f040259;
            fastScrollHorizontalTrackDrawable = 0x7f04025a;
            fastScrollVerticalThumbDrawable = 0x7f04025b;
            fastScrollVerticalTrackDrawable = 0x7f04025c;
            layoutManager = 0x7f04031d;
            recyclerViewStyle = 0x7f0404a5;
            reverseLayout = 0x7f0404b0;
            spanCount = 0x7f040520;
            stackFromEnd = 0x7f040573;
        }
        private attr() {}
    }

    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_clipToPadding;
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_fastScrollEnabled;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;
        static {
            RecyclerView = new int[] { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04031d, 0x7f0404b0, 0x7f040520, 0x7f040573 };
            RecyclerView_android_orientation = 0;
            RecyclerView_android_clipToPadding = 1;
            RecyclerView_android_descendantFocusability = 2;
            RecyclerView_fastScrollEnabled = 3;
            RecyclerView_fastScrollHorizontalThumbDrawable = 4;
            RecyclerView_fastScrollHorizontalTrackDrawable = 5;
            RecyclerView_fastScrollVerticalThumbDrawable = 6;
            RecyclerView_fastScrollVerticalTrackDrawable = 7;
            RecyclerView_layoutManager = 8;
            RecyclerView_reverseLayout = 9;
            RecyclerView_spanCount = 10;
            RecyclerView_stackFromEnd = 11;
        }
        private styleable() {}
    }
}
