/*
 * Turns Firebase Remote Config strings into on/off decisions for ads, either as an exact flag or
 * as a random percentage draw.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Random;

public class AdPriority {
    private static boolean matchesPercentage(int percent, String str){
        if (str == null) return false;
        // nextInt(percent) + 1 gives 1..percent; with percent 100 and "30", draws 1..30 pass, so
        // about 30% of calls return true. "0" never passes, "100" always does, and non-digit or
        // null strings return false.
        if (str.matches("^\\d+$") && new Random().nextInt(percent)  + 1 <= Integer.parseInt(str)) return true;
        return false;
    }
    public static final String AD_GLOBAL_PRIORITY = "global_ad_priority2";

    public static final String AD_COLLAGE_BACK_IN_AD_SHOW2 = "collage_back_in_ad_show2";

    public static final String AD_COLLAGE_SAVING_IN_AD_SHOW2 = "collage_saving_in_ad_show2";


    public static boolean isGlobalPriorityEnabled(){
        return "1".equals(FirebaseRemoteConfig.getInstance().getString(AD_GLOBAL_PRIORITY));
    }

    /**
     * Draws afresh on every call, so two calls with the same key can disagree.
     */
    public static boolean isAdEnabled(String fireBaseKey){
        //100 --> probability 100%
        return matchesPercentage(100, FirebaseRemoteConfig.getInstance().getString(fireBaseKey));
    }
}
