/*
 * Drives each VIP page in Robolectric against AppStore: a page is built, its store prices are
 * awaited, and Continue is clicked while the store answers unpaid; closing, or buying a product,
 * must then finish the page. Other tests share await and text, which poll until work from other
 * threads has reached the UI. continueUnpaid holds the checks every page must pass after an unpaid
 * purchase. forgetPurchases runs after each test because AppStore keeps bought products in a
 * static set that would otherwise leak into later tests.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import store.AppStore;

@RunWith(RobolectricTestRunner.class)
public class VipScreensTest {
    @After
    public void forgetPurchases() {
        AppStore.setPurchased(VipManager.ONE_TIME_PRODUCT_ID, false);
    }

    /** Waits for work on other threads that ends on the UI thread. */
    public static void await(BooleanSupplier condition) {
        // At most 300 rounds of a 10 ms sleep, so about 3 seconds of real time; each round idles
        // the main looper so results posted to it are handled before the condition is checked
        // again.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Continue: the store answers unpaid, the content comes back and the page stays. */
    static void continueUnpaid(Activity activity) {
        activity.findViewById(R.id.btn_continue).performClick();
        // Checked right after the click with no looper idling, so the page must already have
        // swapped the loading view back for the content once the unpaid answer came.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.continue_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.continue_loading).getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(VipManager.isVip());
    }

    @Test
    public void vipPageShowsThePriceAndCloses() {
        PAVipActivity activity = Robolectric.buildActivity(PAVipActivity.class).setup().get();
        await(() -> text(activity, R.id.txt_sub_price).equals("3 days free, then $1.99/year"));
        continueUnpaid(activity);
        activity.findViewById(R.id.btn_vip_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondVipPageShowsBothPricesAndABoughtItemClosesIt() {
        PAVipActivity2 activity = Robolectric.buildActivity(PAVipActivity2.class).setup().get();
        // $19.99 and $29.99 are the prices AppStore lists for collagemaker_year_sub_7 and
        // collagemaker_vip_forever.
        await(() -> text(activity, R.id.txt_des_price).equals("Then $19.99/year"));
        assertEquals("Only $29.99", text(activity, R.id.txt_one_time_purchase_price));
        continueUnpaid(activity);

        activity.findViewById(R.id.btn_one_time_purchase).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_one_time_purchase_price).getVisibility());
        // From here on AppStore reports the one-time product as bought, which is what lets the
        // next Continue finish the page and isVip answer true.
        AppStore.setPurchased(VipManager.ONE_TIME_PRODUCT_ID, true);
        activity.findViewById(R.id.btn_continue).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(VipManager.isVip());
    }

    @Test
    public void launchPageAsksAgainWithACountdownThenBackCloses() {
        PALaunchVipActivity activity = Robolectric.buildActivity(PALaunchVipActivity.class).setup().get();
        assertEquals(activity.getString(R.string.vip_sub_new_user_free), text(activity, R.id.txt_new_user_free));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_sure_view).getVisibility());
        assertFalse(activity.isFinishing());
        await(() -> text(activity, R.id.txt_end_time).startsWith("Offer ends at 23:5"));
        // 3600 * 24 - 60 = 86340, so the countdown must have fallen more than a minute below a
        // full day.
        assertTrue(activity.countdownSeconds < 3600 * 24 - 60);

        activity.findViewById(R.id.btn_free_try).performClick();
        // The free trial, answered unpaid, leaves the page open; only the next back closes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchPageDialogCloseLeaves() {
        PALaunchVipActivity activity = Robolectric.buildActivity(PALaunchVipActivity.class).setup().get();
        activity.findViewById(R.id.btn_vip_close).performClick();
        // The first close button opens a dialog, and that dialog's own close button is what
        // finishes the page.
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weeklyLaunchPageShowsTheWeekPrice() {
        PALaunchVipActivity2 activity = Robolectric.buildActivity(PALaunchVipActivity2.class).setup().get();
        await(() -> text(activity, R.id.txt_des_price).equals("Then $1.99/week"));
        assertEquals("3 days free, then $1.99 a week. Cancel anytime.", text(activity, R.id.txt_sub_describe));
    }

    @Test
    public void indiaPageBuysUnpaidAndCloses() {
        PAIndiaVipActivity activity = Robolectric.buildActivity(PAIndiaVipActivity.class).setup().get();
        continueUnpaid(activity);
        activity.findViewById(R.id.btn_vip_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
