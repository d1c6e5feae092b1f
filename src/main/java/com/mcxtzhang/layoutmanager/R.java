package com.mcxtzhang.layoutmanager;

public final class R {
    public static final class attr {
        public static final int horizontalSpacing = 0x7f040103;
        public static final int layoutManager = 0x7f040115;
        public static final int numColumns = 0x7f040186;
        public static final int reverseLayout = 0x7f0401a6;
        public static final int spanCount = 0x7f0401bf;
        public static final int stackFromEnd = 0x7f0401f5;
        public static final int verticalSpacing = 0x7f040256;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070809;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07080a;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f07080b;
    }

    public static final class id {
        public static final int dataBinding = 0x7f090066;
        public static final int item_touch_helper_previous_elevation = 0x7f0900bf;
        public static final int onAttachStateChangeListener = 0x7f090108;
        public static final int onDateChanged = 0x7f090109;
        public static final int textWatcher = 0x7f090194;
        public static final int zxt_tag_vdb = 0x7f0901e1;
        public static final int zxt_tag_vh = 0x7f0901e2;
    }

    public static final class layout {
        public static final int item = 0x7f0b0054;
    }

    public static final class styleable {
        public static final int[] FakerGridView = {0x7f040103, 0x7f040186, 0x7f040256};
        public static final int FakerGridView_horizontalSpacing = 0x00000000;
        public static final int FakerGridView_numColumns = 0x00000001;
        public static final int FakerGridView_verticalSpacing = 0x00000002;

        public static final int[] RecyclerView = {0x010100c4, 0x010100f1, 0x7f0400d8, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f040115, 0x7f0401a6, 0x7f0401bf, 0x7f0401f5};

        public static final int RecyclerView_android_descendantFocusability = 0x00000001;
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_fastScrollEnabled = 0x00000002;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
        public static final int RecyclerView_layoutManager = 0x00000007;
        public static final int RecyclerView_reverseLayout = 0x00000008;
        public static final int RecyclerView_spanCount = 0x00000009;
        public static final int RecyclerView_stackFromEnd = 0x0000000a;
    }
}
