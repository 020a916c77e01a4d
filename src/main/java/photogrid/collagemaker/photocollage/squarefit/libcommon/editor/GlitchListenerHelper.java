/*
 * Two static dispatch methods for glitch progress; both bodies are empty, so a call changes
 * nothing and never reaches the listener.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.GlitchRes;

public final class GlitchListenerHelper {

    public static void dispatchProgressChanged(GlitchPanel.GlitchListener listener, GlitchRes res, int progress) {
    }

    public static void dispatchProgressStopped(GlitchPanel.GlitchListener listener, GlitchRes res, int progress) {
    }
}
