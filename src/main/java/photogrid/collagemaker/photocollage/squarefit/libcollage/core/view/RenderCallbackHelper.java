/*
 * Offers one static method whose empty body leaves both arguments untouched.
 */
package photogrid.collagemaker.photocollage.squarefit.libcollage.core.view;

public final class RenderCallbackHelper {

    public static void dispatchProgress(PACollageView.RenderCallback callback, int progress) {
    }
}
