/*
 * Builds the editor directly from the given files through CollageActivityTest.pick, runs the main
 * looper until the loading view is gone or the activity is finishing, then draws the window's
 * decor view into a bitmap and writes it as a PNG.
 */
package photogrid.collagemaker.photocollage.squarefit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.ui.CollageActivityTest;
import photogrid.collagemaker.photocollage.squarefit.ui.activity.CollageActivity;

/**
 * Not a test: the README's start command. Under Robolectric, the launcher takes the photos named
 * by -Dphotos (files or a folder, comma separated) as the user's pick, the editor opens with them,
 * and a PNG of its screen goes to -Dscreen (target/screen.png). Real pixels need Robolectric's
 * native graphics, which it has for x86_64 only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        List<Uri> uris = new ArrayList<>();
        for (String name : System.getProperty("photos", "").split(",")) {
            File file = new File(name.trim());
            // A folder adds its plain files sorted by path, so the order of the photos stays
            // stable from run to run.
            File[] files = file.isDirectory() ? file.listFiles(File::isFile) : new File[]{file};
            Arrays.sort(files);
            for (File photo : files) uris.add(Uri.fromFile(photo.getAbsoluteFile()));
        }
        Intent editor = CollageActivityTest.pick(uris);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, editor).setup().get();
        View loading = activity.findViewById(R.id.view_loading);
        // Waits at most 600 × 50 ms = 30 s, and stops early once loading is hidden or the activity
        // gives up.
        for (int i = 0; i < 600 && loading.getVisibility() != View.GONE && !activity.isFinishing(); i++) {
            // Sleeping gives background work real time, and idling then runs whatever it posted to
            // the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more second of looper time lets work posted after loading hides finish before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // The decor view's size follows the config qualifiers: 360 × 640 dp at xhdpi is 720 × 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // A finishing activity means the editor closed because no photo could be opened.
        System.out.println("Editor with " + uris.size() + " photos" + (activity.isFinishing() ? " (none could be opened)" : "") + "; screen written to " + out.getAbsolutePath());
    }
}
