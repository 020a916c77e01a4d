/*
 * Reports a low-RAM device through ActivityManager; when that service is not available, the device
 * counts as not low-end.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceUtil {
    public static boolean isLowEndDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
