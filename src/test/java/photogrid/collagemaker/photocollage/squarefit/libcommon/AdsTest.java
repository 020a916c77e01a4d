/*
 * Checks the ad helpers under Robolectric. The loading-ads screen closes on a timer, ad switches
 * are read from loaded defaults, the click limiter blocks after five clicks until its day window
 * passes, and the interstitial manager starts at most one load at a time. Timed and posted work is
 * driven by idling the main looper.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import photogrid.collagemaker.photocollage.squarefit.libcommon.ads.AdClickLimiter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ads.AdPriority;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ads.InterstitialAdManager;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.PALoadingAdsActivity;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadingAdsScreenClosesAfterItsDelay() {
        PALoadingAdsActivity activity = Robolectric.buildActivity(PALoadingAdsActivity.class).setup().get();
        // Back is pressed first to show that it does not close the screen early; only the timer
        // does.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertFalse(activity.isFinishing());
        // The two idles add up to 1400 ms after setup, so the close fires after 1200 ms and by
        // 1400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void priorityComesFromTheDefaultsFileTheApplicationLoads() {
        assertTrue(AdPriority.isGlobalPriorityEnabled());
        assertTrue(AdPriority.isAdEnabled(AdPriority.AD_COLLAGE_BACK_IN_AD_SHOW2));
        // A key that is not in the defaults counts as disabled.
        assertFalse(AdPriority.isAdEnabled("no_such_key"));
    }

    @Test
    public void fiveClicksInOneDayBlockUntilTheWindowEnds() {
        assertFalse(AdClickLimiter.isClickLimitExceeded(app));
        for (int i = 0; i < 4; i++) AdClickLimiter.recordAdClick(app);
        assertFalse(AdClickLimiter.isClickLimitExceeded(app));
        AdClickLimiter.recordAdClick(app);
        assertTrue(AdClickLimiter.isClickLimitExceeded(app));

        // Backdating the "one_day" stamp by a day plus one millisecond puts the first click
        // outside the window.
        Prefs.putLong(app, "one_day", "bksve_in_ad", System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 1);
        assertFalse(AdClickLimiter.isClickLimitExceeded(app));
        // The only call in between is the limit check, so that check reset the stored count to
        // zero once the window had passed.
        assertEquals(0, Prefs.getInt(app, "ad_click_count", "bksve_in_ad"));
    }

    @Test
    public void aFailedLoadLeavesTheManagerAbleToLoadAgain() {
        ShadowLog.clear();
        InterstitialAdManager.getInstance().load(app);
        // The second call comes while the first load is still pending, so it logs no new start.
        InterstitialAdManager.getInstance().load(app);
        assertEquals(1, startedLoads());
        // Idling lets the pending load end, after which a third call starts a new load.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.getInstance().load(app);
        assertEquals(2, startedLoads());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long startedLoads() {
        // Counts AD_TEST log lines ending in "start load". The ShadowLog.clear at the top of the
        // test makes the count start from that test.
        return ShadowLog.getLogsForTag("AD_TEST").stream().filter(l -> l.msg.endsWith("start load")).count();
    }
}
