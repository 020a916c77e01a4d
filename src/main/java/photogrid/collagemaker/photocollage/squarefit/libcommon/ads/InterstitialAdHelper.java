/*
 * Routes preload and show of the back/save interstitial to one of two singleton managers.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Picks AdMob or Facebook for the back/save interstitial by the global ad priority
 */
public class InterstitialAdHelper {
    public static void preload(Context context) {
        // Only the exact string "1" selects AdMob; any other value, including an empty or missing
        // one, selects Facebook. The flag is read on each call, so preload and show can reach
        // different managers if the config changes between them.
        if (AdPriority.isGlobalPriorityEnabled()) {
            InterstitialAdManager.getInstance().load(context.getApplicationContext());
        } else {
            FacebookInterstitialManager.getInstance().load(context.getApplicationContext());
        }
    }

    public static void show(Activity activity) {
        if (AdPriority.isGlobalPriorityEnabled()) {
            InterstitialAdManager.getInstance().show(activity);
        } else {
            FacebookInterstitialManager.getInstance().show(activity);
        }
    }
}
