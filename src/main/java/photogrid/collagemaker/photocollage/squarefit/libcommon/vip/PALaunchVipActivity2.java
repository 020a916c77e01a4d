/*
 * Launch-time variant of the VIP screen that offers the weekly subscription collage_week_sub and
 * shows the new-user free text. It builds both price lines around the subscription price from
 * VipManager. A Timer is created in onCreate and cancelled in onDestroy.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Timer;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;

public class PALaunchVipActivity2 extends PAVipActivity2 {

    private PAVipSecondSureDialog secondSureDialog;
    private Timer timer;

    /**
     * 24 * 60 * 60 - 60 = 86340 seconds, one minute short of a day.
     */
    int dayDurationSeconds = 24 * 60 * 60 - 60;

    @Override
    protected String getProductId() {
        return "collage_week_sub";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        oneYearSubText.setText(R.string.vip_sub_new_user_free);

        secondSureDialog = findViewById(R.id.second_sure_view);

        timer = new Timer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void updatePriceText() {
        // The format "%s %s%s" puts a space only after the first text. For texts A and B and price
        // P, the result is "A PB".
        subDescribeText.setText(String.format("%s %s%s", getResources().getString(R.string.vip_sub_new_user_describe), VipManager.getSubscriptionPrice(this, productId), getResources().getString(R.string.vip_sub_new_user_describe2)));
        priceText.setText(String.format("%s %s%s", getResources().getString(R.string.vip_sub_price1_week), VipManager.getSubscriptionPrice(this, productId), getResources().getString(R.string.vip_sub_price_week)));
    }
}
