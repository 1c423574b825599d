/*
 * Stands in for the R class that an Android build generates for the recyclerview-v7 library (its
 * AAR ships only R.txt): RecyclerView reads its XML attributes through it. Values as in R.txt.
 * The library's own attributes are not among the app's resources, so a RecyclerView inflated
 * from a layout takes their defaults (no layout manager, no fast scroller).
 */
package android.support.v7.recyclerview;

public final class R {

    public static final class styleable {
        public static final int[] RecyclerView = {0x10100f1, 0x10100c4, 0x7f040003, 0x7f040004,
                0x7f040005, 0x7f040006, 0x7f040007, 0x7f040013, 0x7f04001a, 0x7f04001b, 0x7f04001c};
        public static final int RecyclerView_android_descendantFocusability = 0;
        public static final int RecyclerView_android_orientation = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
