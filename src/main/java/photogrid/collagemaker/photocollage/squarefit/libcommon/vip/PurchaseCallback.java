/*
 * Maps VipManager's purchase outcomes onto the VIP activity's page states, posting each through
 * runOnUiThread so the caller's thread does not matter.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

/**
 * The VIP page's answer to a purchase: loading while it runs, the content again when it fails,
 * and the page closes when it succeeds; each on the UI thread.
 */
public class PurchaseCallback implements VipManager.PurchaseCallback {
    private final PAVipActivity activity;

    public PurchaseCallback(PAVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseStart() {
        // Start is reported before the store is asked, so loading covers the whole purchase.
        activity.runOnUiThread(activity::showLoading);
    }

    @Override
    public void onPurchaseSuccess() {
        activity.runOnUiThread(activity::closeWithTransition);
    }

    @Override
    public void onPurchaseFailed() {
        activity.runOnUiThread(activity::showContent);
    }
}
