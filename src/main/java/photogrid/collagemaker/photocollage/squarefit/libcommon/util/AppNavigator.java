/*
 * Starts the screen for a saved image, passing the path as a string extra under KEY_SAVED_PATH so
 * that the target can read it back.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.app.Activity;
import android.content.Intent;

public class AppNavigator {
    public static final String KEY_SAVED_PATH = "key_saved_path";

    /**
     * Opens the target screen with the saved image's path; without a target nothing opens.
     */
    public static void navigate(Activity activity, String path, Class<?> targetClass) {
        if (targetClass == null) {
            return;
        }
        // The path is put as given, null included, and the calling activity stays open.
        activity.startActivity(new Intent(activity, targetClass).putExtra(KEY_SAVED_PATH, path));
    }
}
