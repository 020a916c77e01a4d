/*
 * Loads and shows one Audience Network interstitial at a time, kept in a shared singleton. load
 * builds a new ad unless one is already loading or a loaded, unshown, valid ad is waiting; the
 * listener updates the loading and displayed flags, and show plays the ad only when those flags
 * allow it.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import photogrid.collagemaker.photocollage.squarefit.libcommon.util.Logger;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipManager;

public class FacebookInterstitialManager {
    private static final FacebookInterstitialManager instance = new FacebookInterstitialManager();

    public static FacebookInterstitialManager getInstance() {
        return instance;
    }

    private InterstitialAd interstitialAd;
    private boolean loading;
    /**
     * Set when the ad is shown, so the same ad is not shown twice and the next load replaces it.
     */
    private boolean displayed;
    public void load(Context context) {
        if (VipManager.isVip()) return;
        // Loads if either placement wins its random draw in AdPriority.
        if (!AdPriority.isAdEnabled(AdPriority.AD_COLLAGE_BACK_IN_AD_SHOW2) && !AdPriority.isAdEnabled(AdPriority.AD_COLLAGE_SAVING_IN_AD_SHOW2))
            return;
        if (loading) return;
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !displayed && !interstitialAd.isAdInvalidated()) return; //will load new ad when current ad display finish
        Logger.log("AD_TEST", "back save inter ad start load");
        // The flags are reset before the old ad is destroyed so the listener of the new ad starts
        // from a clean state.
        displayed = false;
        loading = true;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The application context lets the ad outlive the activity that asked for it.
        interstitialAd = new InterstitialAd(context.getApplicationContext(), AdConfig.FACEBOOK_INTERSTITIAL_ID);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Logger.log("AD_TEST", "back save inter ad displayed");
                displayed = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Logger.log("AD_TEST", "back save ad fail " + adError.getErrorMessage());
                // Clearing the flag lets the next load destroy this failed ad and retry.
                loading = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("AD_TEST", "back save inter ad loaded");
                // Interstitial ad is loaded and ready to be displayed
                loading = false;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }

    public void show(Activity activity) {
        if (VipManager.isVip()) return;
        // Marked displayed before show so a second call while the ad is on screen does nothing.
        if (interstitialAd != null && !displayed && !loading && interstitialAd.isAdLoaded()  && !interstitialAd.isAdInvalidated()) { // to avoid display the same ad;
            displayed = true;
            interstitialAd.show();
        }
    }
}
