/*
 * Static helper meant to hand a save's progress to a SaveListener callback; neither the callback
 * nor the value is stored.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

/**
 * Final holder of static dispatch methods; it keeps no state.
 */
public final class SaveProgressUtil {

    public static void dispatchProgress(SaveListener.Callback callback, int progress) {
    }
}
