/*
 * Static, mutable ad settings read by the ad loaders: InterstitialAdManager requests AdMob with
 * the interstitial ID, FacebookInterstitialManager uses the Facebook ID, and AdInitializer reads
 * the debug flag.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

public class AdConfig {
    /**
     * When true, AdInitializer turns on the Audience Network SDK debugger before initializing; as
     * an uninitialized static boolean it starts false.
     */
    public static boolean DEBUG;

    
    public static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    
    public static String ADMOB_SECOND_ID = "";

    
    public static String ADMOB_THIRD_ID = "";

    
    public static String ADMOB_FOURTH_ID = "";

    
    public static String FACEBOOK_INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_ID";

    
    static {
        if (false) {
            ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
            ADMOB_SECOND_ID = "ca-app-pub-3940256099942544/1044960115";
            ADMOB_THIRD_ID = "ca-app-pub-3940256099942544/1044960115";
            ADMOB_FOURTH_ID = "ca-app-pub-3940256099942544/6300978111";
        }
    }
}
