package photogrid.collagemaker.photocollage.squarefit.libcommon.callback;

import android.graphics.RectF;

/**
 * Listener interface notified with a RectF when a clip rectangle changes.
 */
public interface RectCallback {
    void onRectChanged(RectF clipRectF);
}
