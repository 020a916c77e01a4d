/*
 * Common base for the app's screens. onCreate loads two colors into static fields and treats the
 * screen as tall when, on Lollipop or later, its height is at least 1.85 times its width. Screens
 * that are not tall switch to fullscreen, and the bars are then tinted dark gray where allowed.
 * Subclasses call super.onCreate first and may then recolor the bars through the two setter
 * methods, which rely on the flag and colors set here.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;

public class BaseActivity extends AppCompatActivity {

    /**
     * These fields are static, so all instances share them and every onCreate rewrites them.
     */
    public static int themeColor;
    public static int darkGrayColor;
    public static int blackColor;

    private boolean isStarted;
    private boolean isTallScreen;

    /**
     * On Lollipop and later, content is laid out behind the status and navigation bars, and both
     * bars are painted with the given colors. On KitKat the bars are only made translucent and the
     * colors are ignored. Older versions are left unchanged.
     */
    public static void setSystemBarColors(final Activity activity, final int statusColor, final int navigationColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(navigationColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void setNavigationBarColor2(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * Acts only on tall screens, because on other screens onCreate hides the status bar with the
     * fullscreen flag.
     */
    public void setStatusBarColor2(int color) {
        if (isTallScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        blackColor = getResources().getColor(R.color.main_color_black);
        darkGrayColor = getResources().getColor(R.color.main_color_dark_gray);

        // The ratio is computed in float, so nothing is truncated. For example, 2160 / 1080 = 2.0
        // counts as tall, while 1920 / 1080 ≈ 1.78 does not and the screen goes fullscreen.
        float screenWidth = DimenUtil.getScreenWidth(this);
        float screenHeight = DimenUtil.getScreenHeight(this);

        // Tall screens keep the status bar; others go fullscreen
        isTallScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && screenHeight / screenWidth >= 1.85;

        if (!isTallScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must run after isTallScreen and the colors are set, since setStatusBarColor2 reads both.
        setStatusBarColor2(darkGrayColor);
        setNavigationBarColor2(darkGrayColor);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // isStarted is true only between onStart and onStop.
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

}
