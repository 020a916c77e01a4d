/*
 * Base for editing screens. It preloads an interstitial ad on create and shows a non-cancelable
 * saving dialog while work runs. When the work finishes, it dismisses the dialog and opens the
 * screen returned by getTargetClass, passing the output URI.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ads.InterstitialAdHelper;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AppNavigator;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.InterstitialHelper;

public class BaseEditActivity extends BaseActivity {

    private Dialog savingDialog;

    /**
     * Skips the dismiss when there is no dialog, when the activity is finishing, or when it is
     * already destroyed on API 17 and later. This way it never acts on a window that is going
     * away.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * A null URI only closes the dialog. Navigation also needs a subclass to override
     * getTargetClass, which returns null here.
     */
    protected void dismissAndNavigate(String outputUri) {
        dismissDialog(savingDialog);
        if (outputUri != null) {
            AppNavigator.navigate(this, outputUri, getTargetClass());
        }
    }

    /**
     * Each call builds a new dialog and overwrites the reference, so dismissAndNavigate can
     * dismiss only the most recently shown one.
     */
    protected void showSavingDialog() {
        savingDialog = new Dialog(this, R.style.DarkDialogTheme);
        savingDialog.setContentView(R.layout.abc_dialog_saving_no_ad);
        savingDialog.setCancelable(false);
        savingDialog.setCanceledOnTouchOutside(false);
        savingDialog.show();
    }

    protected Class getTargetClass() {
        return null;
    }

    protected void showInterstitial() {
        InterstitialHelper.show(this, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAdHelper.preload(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
