/*
 * Checks that VipManager.subscribe calls the callback's start and then failed, never success, when
 * AppStore answers every purchase unpaid, and that isVip stays false afterwards.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {
    @Test
    public void theStoreAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder events = new StringBuilder();
        VipManager.subscribe(activity, "collage_week_sub", new VipManager.PurchaseCallback() {
            public void onPurchaseStart() {
                events.append("start ");
            }

            public void onPurchaseSuccess() {
                events.append("success");
            }

            public void onPurchaseFailed() {
                events.append("failed");
            }
        });
        // Nothing idles the looper before this assertion, so both callbacks must have run, start
        // first, by the time subscribe returns.
        assertEquals("start failed", events.toString());
        assertFalse(VipManager.isVip());
    }
}
