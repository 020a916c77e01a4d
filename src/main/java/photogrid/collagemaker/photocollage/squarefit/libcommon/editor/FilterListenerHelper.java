/*
 * Two static dispatch methods for filter progress; both bodies are empty, so a call changes
 * nothing and never reaches the listener.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;

public final class FilterListenerHelper {

    public static void dispatchProgressChanged(FilterPanel.FilterListener listener, FilterRes res, int progress) {
    }

    public static void dispatchProgressStopped(FilterPanel.FilterListener listener, FilterRes res, int progress) {
    }
}
