/*
 * Leaves the current screen. The next activity starts first; for a user who is not VIP, the
 * loading screen starts after it and so lies on top. The current activity finishes in every case,
 * so with no next screen and a VIP user it simply closes.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.app.Activity;
import android.content.Intent;

import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.PALoadingAdsActivity;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipManager;

public class InterstitialHelper {
    /**
     * Leaves the activity: opens the next screen when one is given, and over it the ad loading
     * screen for a user who is not VIP.
     */
    public static void show(Activity activity, Class<?> next) {
        if (next != null) {
            activity.startActivity(new Intent(activity, next));
        }
        if (!VipManager.isVip()) {
            activity.startActivity(new Intent(activity, PALoadingAdsActivity.class));
        }
        activity.finish();
    }
}
