/*
 * Declares the callback a save reports to: its progress, the saved path and uri, or a failure.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.net.Uri;

public class SaveListener {
    public interface Callback {
        void onProgress(int progress);

        void onSaved(String path, Uri uri);

        void onFailed(Exception e);
    }
}
