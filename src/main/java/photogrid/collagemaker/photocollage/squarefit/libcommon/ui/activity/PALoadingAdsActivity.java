/*
 * Shows a loading layout for 1300 ms, then finishes itself and asks InterstitialAdHelper to show
 * an ad.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ads.InterstitialAdHelper;

public class PALoadingAdsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_loading_ads);

        Handler handler = new Handler();
        handler.postDelayed(() -> finishLoading(), 1300);
    }

    /**
     * Left empty so the back key cannot leave the screen during the wait.
     */
    @Override
    public void onBackPressed() {

    }

    private void finishLoading() {
        finish();
        InterstitialAdHelper.show(this);
    }
}
