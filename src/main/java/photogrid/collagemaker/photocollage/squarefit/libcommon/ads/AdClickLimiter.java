package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

import android.content.Context;

import photogrid.collagemaker.photocollage.squarefit.libcommon.util.Logger;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.Prefs;

/**
 * Manages ad click limits based on device storage
 */
public class AdClickLimiter {

    /**
     * Check if ad has exceeded click limit for a specific placement
     * @param context Context
     * @param placement Ad placement identifier
     * @return true if click limit exceeded
     */
    private static boolean checkClickLimit(Context context, String placement) {
        // A stored -1 is treated as "never set", both here and in incrementClickCount.
        int clickCount = Prefs.getInt(context, "ad_click_count", placement);
        long now = System.currentTimeMillis();
        // The window runs 24 h (86,400,000 ms) from the check that opened it, not from the first
        // click.
        long lastResetTime = Prefs.getLong(context, "one_day", placement);
        boolean exceeded = false;
        
        // Check if it's been more than 24 hours since last reset
        if (lastResetTime == -1 || now - lastResetTime > 24 * 60 * 60 * 1000L) {
            // Reset click count and update last reset time
            Prefs.putLong(context, "one_day", placement,  now);
            // Opening a new window always returns false, even if the old count was at the limit.
            Prefs.putInt(context, "ad_click_count", placement, 0);
            Logger.log("AD_TEST", placement +"-->exceed one day");
        } else {
            // Within 24 hours, check if exceeded limit
            if (clickCount >= 5) {
                // Five clicks in one window block loading: counts 0 to 4 allow it, and 5 or more
                // block it.
                exceeded = true;
            }
            if (exceeded) {
                Logger.log("AD_TEST", placement +"-->exceed max click");
            }
        }
        
        return exceeded;
    }

    /**
     * Check if the click limit of the back/save interstitial is exceeded
     */
    public static boolean isClickLimitExceeded(Context context) {
        // Only the back/save interstitial placement uses these keys. This check may also reset the
        // window.
        return checkClickLimit(context, "bksve_in_ad");
    }

    private static void incrementClickCount(Context context, String placement) {
        int clickCount = Prefs.getInt(context, "ad_click_count", placement);
        // A missing value read as -1 becomes 0, so the first click stores 1.
        clickCount = clickCount == -1 ? 0 : clickCount;
        clickCount += 1;
        Prefs.putInt(context, "ad_click_count", placement, clickCount);
        Logger.log("AD_TEST", placement +"-->click count " + clickCount);
    }

    /**
     * Called from the AdMob interstitial's click callback. The count only resets on a limit check
     * after 24 h.
     */
    public static void recordAdClick(Context context) {
        incrementClickCount(context, "bksve_in_ad");
    }
}
