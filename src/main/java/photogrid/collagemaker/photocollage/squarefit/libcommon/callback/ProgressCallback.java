/*
 * Listener interface reporting progress through one float named percent.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.callback;

public interface ProgressCallback {
    void onProgress(float percent);
}
