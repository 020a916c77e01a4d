/*
 * Keeps at most one preloaded AdMob interstitial in a shared singleton and shows it at most once.
 * load skips work while a fresh ad is held or a request is running, then checks VIP status, the
 * remote-config placements and the daily click limit before requesting. The load callback stores
 * the ad, stamps its load time and attaches a content callback that counts clicks through
 * AdClickLimiter and drops the ad once shown or on show failure. show plays the ad only if it is
 * under 30 minutes old and then clears it, so callers must call load again for the next one.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import photogrid.collagemaker.photocollage.squarefit.libcommon.util.Logger;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipManager;

public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    private InterstitialAd interstitialAd;
    private boolean loading;
    /** 上次加载成功的时间戳（毫秒），用于判断预加载广告是否超过 30 分钟 */
    private long lastLoadTime;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long AD_EXPIRE_MS = 30L * 60 * 1000;

    /** 判断当前预加载广告是否已超过 30 分钟 */
    private boolean isExpired() {
        // lastLoadTime starts at 0, so before any successful load this is true.
        return System.currentTimeMillis() - lastLoadTime > AD_EXPIRE_MS;
    }

    public void load(Context context) {
        // A held ad under 30 minutes old blocks a new request; an older one falls through and is
        // replaced.
        if (interstitialAd != null && !isExpired()) {
            return; //will load new ad when current ad display finish
        }
        if (loading) return;
        if (VipManager.isVip()) return;
        if (!AdPriority.isAdEnabled(AdPriority.AD_COLLAGE_BACK_IN_AD_SHOW2) && !AdPriority.isAdEnabled(AdPriority.AD_COLLAGE_SAVING_IN_AD_SHOW2))
            return;
        // After five recorded clicks within 24 hours no new ad is requested; the check also resets
        // the counter once 24 hours have passed.
        if (AdClickLimiter.isClickLimitExceeded(context))
            return;
        Logger.log("AD_TEST", "back save inter ad start load");

        // Clearing the expired ad first keeps show from playing it while the new request runs.
        interstitialAd = null;
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context.getApplicationContext(), AdConfig.ADMOB_INTERSTITIAL_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // lastLoadTime is stamped only on success, so a failed load does not make
                        // a later ad look fresh.
                        InterstitialAdManager.this.interstitialAd = interstitialAd;
                        loading = false;
                        lastLoadTime = System.currentTimeMillis();
                        Logger.log("AD_TEST", "back save inter ad loaded");
                        if (InterstitialAdManager.this.interstitialAd != null)
                            InterstitialAdManager.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    // Uses the context given to load, so each click raises the
                                    // shared counter that load checks.
                                    AdClickLimiter.recordAdClick(context);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // Dropping the ad lets the next load request a new one.
                                    InterstitialAdManager.this.interstitialAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    Logger.log("AD_TEST", "back save inter ad displayed");
                                    // Cleared on display as well as in show, so whichever path
                                    // runs first prevents a repeat.
                                    InterstitialAdManager.this.interstitialAd = null;
                                }
                            });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        // Resetting the flag lets the next load retry.
                        loading = false;
                        if (loadAdError != null)
                            Logger.log("AD_TEST", "back save ad fail " + loadAdError.getCode());
                    }
                });
    }

    public void show(Activity activity) {
        if (VipManager.isVip()) return;
        // An expired ad is not shown but stays held until the next load replaces it.
        if (interstitialAd != null && !isExpired()) {
            interstitialAd.show(activity);
            interstitialAd = null;//avoid repeat show;
        }
    }
}
