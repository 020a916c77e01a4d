/*
 * Checks two utilities. Saving a bitmap delivers its path through an asynchronous callback once
 * the main looper idles, and leaving an editor through the interstitial helper opens the
 * loading-ads screen and finishes the caller.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import photogrid.collagemaker.photocollage.squarefit.libcommon.ui.activity.PALoadingAdsActivity;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.ImageSaver;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.InterstitialHelper;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void savesThePngUnderDcimAndReportsItsPath() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A one-slot array lets the anonymous callback hand the path back to the test.
        String[] saved = new String[1];
        ImageSaver.saveBitmap(RuntimeEnvironment.getApplication(), bitmap, ImageSaver.Directory.DCIM, Bitmap.CompressFormat.PNG, new SaveListener.Callback() {
            public void onProgress(int progress) {
            }

            public void onSaved(String path, Uri uri) {
                saved[0] = path;
            }

            public void onFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        // The save result reaches the callback only after this idle of the main looper, so
        // saved[0] stays null without it.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(saved[0]);
        // A non-empty file proves the PNG bytes were written, not just a path reported.
        assertTrue(file.length() > 0);
        assertTrue(saved[0].endsWith(".png"));
        // The file must sit under the public DCIM directory, as asked for with Directory.DCIM.
        assertTrue(file.getAbsolutePath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()));
    }

    @Test
    public void leavingTheEditorShowsTheAdScreenAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null second argument is accepted; the helper still starts the ad screen and finishes
        // this activity.
        InterstitialHelper.show(activity, null);
        assertEquals(PALoadingAdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
