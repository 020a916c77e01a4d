/*
 * All three read the display metrics of the context's resources at call time. dp2px rounds to the
 * nearest pixel, so 10 dp at density 2.625 gives 26.25, which becomes 26.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen size in pixels.
 */
public class DimenUtil {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
