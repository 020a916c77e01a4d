/*
 * Sets the activity window's soft-input mode by ORing two flags. This replaces whatever mode the
 * window had before.
 */
package photogrid.collagemaker.photocollage.squarefit.helper;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityInitHelper {
    /**
     * The text input resizes the window when the keyboard opens, and the keyboard stays closed at
     * the start.
     */
    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
