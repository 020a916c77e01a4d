/*
 * Scrolls a RecyclerView to a position with animation, and quietly skips a null view; a static
 * helper with no state.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHelper {
    /**
     * Does nothing without a list.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
