/*
 * saveBitmap creates the folder and encodes the image on the calling thread, and posts every
 * callback to the main looper. It posts progress 0 at the start, then either onFailed with the
 * IOException, or progress 100 followed by onSaved with the path and a file Uri. The file goes
 * into a Collage subfolder of the chosen public directory and is named from the current time in
 * milliseconds, with an extension matching the format.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as an image file into a public folder, makes it known to the media scanner and
 * reports the result on the main thread.
 */
public class ImageSaver {
    public enum Directory {
        /**
         * The only directory offered; its field holds the Environment name passed to
         * getExternalStoragePublicDirectory.
         */
        DCIM(Environment.DIRECTORY_DCIM);

        final String name;

        Directory(String name) {
            this.name = name;
        }
    }

    public static void saveBitmap(Context context, Bitmap bitmap, Directory directory, Bitmap.CompressFormat format, SaveListener.Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onProgress(0));
        File folder = new File(Environment.getExternalStoragePublicDirectory(directory.name), "Collage");
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + extension);
        try {
            // An existing folder is used as it is; only a failed mkdirs counts as an error.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // Asks for quality 100; the PNG format ignores the quality value.
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("cannot encode " + file);
                }
            }
        } catch (IOException e) {
            // After a failure nothing is scanned and no success callback follows.
            main.post(() -> callback.onFailed(e));
            return;
        }
        // The scan is requested without a callback, so onSaved is posted without waiting for the
        // scan to finish.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        main.post(() -> {
            callback.onProgress(100);
            callback.onSaved(file.getAbsolutePath(), Uri.fromFile(file));
        });
    }
}
