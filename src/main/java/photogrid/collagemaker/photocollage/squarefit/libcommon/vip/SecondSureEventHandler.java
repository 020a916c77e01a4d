/*
 * Connects the second-sure dialog to the launch VIP activity, which must also be a PAVipActivity
 * to be passed to PurchaseCallback.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

/**
 * The second-sure dialog's buttons: close leaves the page, free try starts the subscription.
 */
public class SecondSureEventHandler implements PAVipSecondSureDialog.SureDialogListener {
    private final PALaunchVipActivity activity;

    public SecondSureEventHandler(PALaunchVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.closeWithTransition();
    }

    @Override
    public void onFreeTry() {
        // Buys the activity's subProductId; success closes this same activity and failure shows
        // its content again.
        VipManager.subscribe(activity, activity.subProductId, new PurchaseCallback(activity));
    }
}
